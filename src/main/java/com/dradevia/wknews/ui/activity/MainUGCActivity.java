/*
 * Shows a contributor's page: a pull-to-refresh list of posts topped by a header with avatar,
 * name, title, a subscribe toggle and a share button. onCreate stores the launching intent's "id"
 * and "value" extras. requestData sends those extras with the page number and the current uid to
 * the index endpoint, and MainUGCLoadCallback handles the reply. initData builds the adapter and
 * header on its first call and after that only refreshes the list. Tapping a post opens either a
 * special report or a web article, and leaving by the title button or the back key first sends an
 * update broadcast.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.request.NewsChannelRequest;
import com.dradevia.wknews.http.request.UgcIndexRequest;
import com.dradevia.wknews.http.request.VideoViewApi;
import com.dradevia.wknews.ui.adapter.NewsAdapter2;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainUGCActivity extends BaseFragmentActivity implements View.OnClickListener {

    //刷新
    PtrListView2 listView;
    //分页加载
    int page = 1;
    /**
     * Backing list handed to NewsAdapter2 in initData; the click listener indexes into it, so its
     * order must match the rows below the header.
     */
    List<PostFirst> posts;
    private String modelStatus;
    //参数
    String avatarUrl;//图片
    String userName;//昵称
    String ugcTitle;//ugc称谓
    String shareUrl;//分享地址

    //分享dialog的handler
    Handler handler;

    //标记关注标记
    int subscribeStatus;
    /**
     * Author id sent with the subscribe request from onClick.
     */
    String authorId;

    private LinearLayout ugcLinearLayout;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView isUgcView;
    private TextView titleView;
    TextView subscribeView;
    private TextView shareView;
    private ImageView leftButton;

    private NewsAdapter2 adapter;

    private String startTime = "";
    private String endTime = "";
    private String duration = "";
    private String progress = "";

    /**
     * Matches the case 100 handled in onRequestPermissionsResult.
     */
    private final int requestCode = 100;

    private String eventId;
    private String eventValue;

    private void initViews() {
        listView = (PtrListView2) findViewById(R.id.lv_common);
        ugcLinearLayout = (LinearLayout) findViewById(R.id.main_ugc_linear);
        leftButton = (ImageView) findViewById(R.id.title_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        posts = new ArrayList<PostFirst>();

        Intent intent = getIntent();
        // getExtras() is read without a null check, so the launching intent must carry extras;
        // "id" becomes both the type and event_id request parameters.
        eventId = intent.getExtras().getString("id");
        eventValue = intent.getExtras().getString("value");

        // Runs MainUGCShareHandler's callbacks on the main thread; this handler is later given to
        // each ShareDialog.
        handler = new Handler(getMainLooper(), new MainUGCShareHandler(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_ugc;
    }

    @Override
    protected void initView() {
        initViews();
        leftButton.setOnClickListener(this);
        setupListView();
    }

    private void setupListView() {
        // BOTH enables pull-down refresh and pull-up loading, both reported to the one
        // MainUGCRefreshListener.
        listView.setMode(PtrListView2.Mode.BOTH);
        listView.setOnRefreshListener(new MainUGCRefreshListener(this));
        // Starts the first load automatically half a second after setup, without the user pulling.
        listView.postDelayed(new MainUGCAutoRefreshTask(this), 500);
        listView.setOnItemClickListener(new PostItemClickListener());
    }

    class PostItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // 列表有一个头部视图，位置需减一
            int pos = position - 1;
            // Tapping the header gives position 0, so pos is -1 and nothing happens; the first
            // post, at position 1, maps to posts index 0.
            if (pos >= 0) {
                modelStatus = posts.get(pos).getModelstatus();
                String isSpecial = posts.get(pos).getIsspecial();
                // Only the exact string "1" marks a special report; null or any other value takes
                // the web-article branch.
                if (isSpecial != null && isSpecial.equals("1")) {
                    intent = new Intent(context, SpecialReportActivity.class);
                    intent.putExtra("new_id", posts.get(pos).getId());
                    intent.putExtra("new_title", posts.get(pos).getTitle());
                    startActivity(intent);

                    // After opening the special report, the post id is also reported through
                    // specialReportRequest with the loading indicator off.
                    specialReportRequest.postVideoView(false, posts.get(pos).getId());
                } else {
                    intent = new Intent(context, WebNewsActivity.class);
                    intent.putExtra("url", posts.get(pos).getUrl());
                    intent.putExtra("new_id", posts.get(pos).getId());

                    if (posts.get(pos) != null) {
                        // The cover image extra is added only when the post has at least one
                        // image, and it uses the first one.
                        if (posts.get(pos).getImglist().size() > 0) {
                            intent.putExtra("image_url", posts.get(pos).getImglist().get(0));
                        }
                    }
                    intent.putExtra("new_title", posts.get(pos).getTitle());
                    intent.putExtra("new_commend_count", posts.get(pos).getPl_counts());
                    intent.putExtra("new_iscommend", posts.get(pos).getIscomment());
                    intent.putExtra("url_inside", posts.get(pos).getInside());
                    intent.putExtra("new_ugcid", posts.get(pos).getUgcid());
                    intent.putExtra("new_vote", posts.get(pos).getIsvote());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // An empty result array, as when the permission request is interrupted, is treated
                // like a denial and shows the camera-permission toast.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "需要开通摄像头权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    private void addHeaderView2() {
        // Inflated with a null parent, so the header gets default list layout params.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_main_ugc, null);

        //初始投稿人信息
        avatarView = (CircleImageView) headerView.findViewById(R.id.ugc_image);
        // The launcher icon is shown as a placeholder while the avatar loads.
        ImageLoader2.getInstance().loadWithPlaceholder(context, avatarView, avatarUrl, R.mipmap.ic_launcher);

        nameView = (TextView) headerView.findViewById(R.id.ugc_name);
        nameView.setText(userName);

        isUgcView = (TextView) headerView.findViewById(R.id.ugc_isugc);

        titleView = (TextView) headerView.findViewById(R.id.ugc_title);
        titleView.setText(ugcTitle);

        subscribeView = (TextView) headerView.findViewById(R.id.ugc_subscribe);
        subscribeView.setOnClickListener(this);
        shareView = (TextView) headerView.findViewById(R.id.ugc_share);

        // A subscribeStatus of 0 shows the subscribe icon and label; any other value shows the
        // cancel icon and label.
        if (subscribeStatus == 0) {
            Drawable nav_up=getResources().getDrawable(R.mipmap.ic_ugc_main_submit);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not appear.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            subscribeView.setCompoundDrawables(nav_up, null, null, null);

            subscribeView.setText("订阅");
        } else {
            Drawable nav_up=getResources().getDrawable(R.mipmap.ic_ugc_main_cancle);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            subscribeView.setCompoundDrawables(nav_up, null, null, null);

            subscribeView.setText("取消");
        }

        shareView.setOnClickListener(this);

        // The header is added only once, on the first initData; as a list row it shifts every post
        // position by one, which the click listener offsets.
        listView.getRefreshableView().addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        if (adapter == null) {
            adapter = new NewsAdapter2(context, posts);
            listView.setAdapter(adapter);

            addHeaderView2();

            adapter.setActionListener(new MainUGCPostActionListener(this));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    NewsChannelRequest subscribeCallback = new MainUGCRequestCallback(this, this);
    UgcIndexRequest subscribeRequest = new MainUGCAttentionRequest(this, this);

    @Override
    protected void requestData(boolean showLoading) {
        // "type" and "event_id" both carry eventId; page 3 goes out as "p"="3", and newstype_type
        // is always "2".
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", eventId);//类型
        param.put("p", "" + page);//页码
        param.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        param.put("event_value", eventValue);
        param.put("event_id", eventId);
        param.put("newstype_type", "2");


        String url = "https://api.news.example?m=mobile&c=index&a=zhuye";
        // showLoading is passed through to the request manager.
        requestManager.post(url, param, showLoading, new MainUGCLoadCallback(this));
    }



    VideoViewApi specialReportRequest = new MainUGCSetValueRequest(this, this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                sendUpdateBroadcast();
                finish();
                break;
            case R.id.ugc_share:
                //分享文章
                ShareDialog shareDialog = new ShareDialog(context, handler);
                shareDialog.setImageUrl(avatarUrl);
                shareDialog.setTitle(userName);
                // With shareUrl "X", the link is "X&uid=&inside=0&deviceid=".
                shareDialog.setLink(shareUrl + "&uid=" + "&inside=" + 0 + "&deviceid=");
                shareDialog.show();
                break;
            case R.id.ugc_subscribe:
                // subscribeView is handed to the request along with the author id, user name and
                // the fixed type "2".
                subscribeRequest.requestUgcIndex(false, authorId, userName, "2", subscribeView);
                break;
        }
    }

    private void sendUpdateBroadcast() {
        // Sends a broadcast with this action; both exits, the title button and the back key, call
        // it before finish().
        Intent intent = new Intent();
        intent.setAction("com.cqtimes.cqtnews.action_update_channel");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed (true is returned) after broadcasting and finishing; every
        // other key gets super's result.
        boolean flag = true;

        switch (keyCode) {
            // 返回按钮的事件处理
            case KeyEvent.KEYCODE_BACK:
                sendUpdateBroadcast();
                finish();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

}
