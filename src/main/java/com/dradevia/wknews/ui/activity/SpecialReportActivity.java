/*
 * Shows one topic: news items grouped by typename in a list with a header view, pull-to-refresh
 * and share buttons. onCreate reads the topic id and title from the intent, adds the header, wires
 * clicks and schedules an automatic refresh 500 ms later; requestData posts the id and
 * SpecialReportCallback handles the reply. initData turns listEntities into Category groups and
 * sets a new adapter. Item taps open either another instance of this activity for a nested topic
 * or WebNewsActivity, and share dialogs report back through the main-thread handler built from
 * ShareResultHandler.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.SpecialReportAdapter;
import com.dradevia.wknews.ui.bean.Category;
import com.dradevia.wknews.ui.bean.SpecialReport;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialReportActivity extends BaseFragmentActivity implements View.OnClickListener {

    ArrayList<Category> categories;
    private String newId;
    private String newTitle;
    ListView listView;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleView;
    private SpecialReportAdapter adapter; // 专题列表的adapter
    private String uid;
    private String modelStatus;

    PtrClassicFrameLayout ptrLayout;

    ImageView headerImage;
    TextView headerText;
    private Handler handler;

    /**
     * Starts empty in onCreate; initData reads it at call time, so with no entries the adapter
     * gets no categories.
     */
    List<SpecialReport.ListEntity> listEntities;
    /**
     * The request code matched in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 100;

    public SpecialReportActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so ShareResultHandler runs on the UI thread whatever thread a
        // ShareDialog posts from.
        handler = new Handler(context.getMainLooper(), new ShareResultHandler(this));

        listEntities = new ArrayList<>();

        Intent intent = getIntent();
        newId = intent.getStringExtra("new_id");
        newTitle = intent.getStringExtra("new_title");
        findViews();

        View headerView = createHeader();
        // The header takes list position 0 and shifts every adapter item down by one;
        // ListItemClickListener relies on that offset.
        listView.addHeaderView(headerView);

        listView.setOnItemClickListener(new ListItemClickListener());

        backButton.setOnClickListener(this);
        titleView.setText(newTitle);

        backButton.setOnClickListener(this);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.mipmap.ic_share);
        shareButton.setOnClickListener(this);
        initPtr();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_report;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a login made on another screen is picked up on return;
        // logged-out users get an empty uid.
        if (UserInfoPrefs.isLoggedIn(context)) {
            uid = UserInfoPrefs.getUserInfo(context).getUid();
        } else {
            uid = "";
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // Only the first permission result is checked; an empty array, as when the request
                // is cancelled, shows no toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "需要开通摄像头权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initPtr() {
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.disableWhenHorizontalMove(true);
        // Posted on the layout, the auto-refresh runs on the main thread 500 ms later, after
        // PtrRefreshHandler below has been set.
        ptrLayout.postDelayed(new SpecialReportAutoRefreshRunnable(this), 500);
        ptrLayout.setPtrHandler(new PtrRefreshHandler(this));
    }

    private View createHeader() {
        // Inflated without a parent; the ListView supplies layout parameters when it adds the view
        // as header.
        View headerView = View.inflate(this, R.layout.header_specail_report, null);
        headerImage = (ImageView) headerView.findViewById(R.id.header_special_report_image);
        headerText = (TextView) headerView.findViewById(R.id.header_special_report_text);

        return headerView;
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.special_report_listview);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.new_ptr);

        backButton = (ImageView) findViewById(R.id.title_left);
        titleView = (TextView) findViewById(R.id.title_middle);
        shareButton = (ImageView) findViewById(R.id.title_right);
    }

    @Override
    protected void initData() {

        // Each ListEntity becomes one Category named by its typename and holding its news in
        // order, so entries with 3 and 2 news give two categories of 3 and 2 items.
        categories = new ArrayList<>();
        for (int i = 0; i < listEntities.size(); i++) {
            Category category = new Category(listEntities.get(i).getTypename());
            for (int j = 0; j < listEntities.get(i).getNews().size(); j++) {
                category.addItem(listEntities.get(i).getNews().get(j));
            }
            categories.add(category);
        }

        // A new adapter replaces any earlier one on each call, and its share callback is the
        // NewsItemClickListener below.
        adapter = new SpecialReportAdapter(context, categories);
        adapter.setShareListener(new NewsItemClickListener());
        listView.setAdapter(adapter);
    }

    @Override
    protected void requestData(boolean showDialog) {
        Map<String, String> map = new HashMap<>();

        map.put("id", newId);

        requestManager.post("https://api.portal.example?m=mobile&c=special&a=index", map, showDialog, new SpecialReportCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // The topic share link carries newId, with empty uid and deviceid parameters and
                // an empty image URL.
                ShareDialog dialog = new ShareDialog(context, handler);
                dialog.setImageUrl("");
                dialog.setTitle(newTitle);
                dialog.setLink("https://api.portal.example/index.php?m=home&c=Specialnews&a=index&id=" + newId + "&uid=&inside=0" + "&deviceid=");
                dialog.show();
                break;
        }
    }

    class NewsItemClickListener implements SpecialReportAdapter.OnShareListener {

        @Override
        public void onShare(SpecialReport.ListEntity.NewsEntity newsEntity) {
            ShareDialog shareDialog = new ShareDialog(context, handler);
            shareDialog.setImageUrl("");
            shareDialog.setTitle(newsEntity.getTitle());
            // The parameters are appended with "&", so the item URL must already contain a query
            // string.
            shareDialog.setLink(newsEntity.getUrl() + "&uid=&inside=0" + "&deviceid=");
            shareDialog.show();
        }
    }

    /**
     * 点击item跳转到详情页
     */
    private class ListItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Position 0 is the header and position p reads adapter item p - 1, so position 2
            // reads item 1; positions 0 and 1 are ignored, and the upper bound keeps p - 1 below
            // getCount().
            if (position > 1 && position <= adapter.getCount()) {

                // The cast requires the adapter to return a NewsEntity at this index.
                SpecialReport.ListEntity.NewsEntity item = (SpecialReport.ListEntity.NewsEntity) adapter.getItem(position - 1);

                modelStatus = item.getModelstatus();
                // A null isspecial counts as ordinary news; "1" opens the nested topic with the
                // same extra keys onCreate reads.
                if (item.getIsspecial() != null && item.getIsspecial().equals("1")) {
                    intent = new Intent(context, SpecialReportActivity.class);
                    intent.putExtra("new_id", item.getId());
                    intent.putExtra("new_title", item.getTitle());

                    startActivity(intent);
                } else {
                    intent = new Intent(context, WebNewsActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("new_id", item.getId());

                    if (item != null) {
                        // Only the first image is passed, and only when the list has one.
                        if (item.getImglist().size() > 0) {
                            intent.putExtra("image_url", item.getImglist().get(0));
                        }
                    }
                    intent.putExtra("new_iscommend", item.getIscomment());
                    intent.putExtra("new_title", item.getTitle());
                    intent.putExtra("new_ugcid", item.getUgcid());
                    intent.putExtra("new_vote", item.getIsvote());

                    startActivity(intent);
                }
            }
        }
    }
}
