/*
 * Fetches the list of profile background images, shows it in a list with pinned section headers,
 * lets the user preview a chosen image in a dialog and posts the choice to the server. onCreate
 * starts the GET for the list. initData builds the adapter, its select listener and the pinned
 * header on its first call; later calls only refresh that adapter. Helper listeners and callbacks
 * each receive this activity and reach back through showBackgroundDialog and uploadBackground.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.PinnedSectionAdapter;
import com.dradevia.wknews.ui.bean.UserInfoBg;
import com.dradevia.wknews.ui.widget.PhotoDialog;
import com.dradevia.wknews.ui.widget.PinnedHeaderListView;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoBgSelectorActivity extends BaseFragmentActivity implements View.OnClickListener {
    private PinnedHeaderListView listView;//列表
    private PinnedSectionAdapter adapter;//适配器


    private ImageView backButton;//返回键
    private TextView titleView;//标题
    /**
     * Built once with this activity and handed to every PhotoDialog this screen opens.
     */
    private Handler handler = new UserInfoBgHandler(this);//处理消息句柄

    /**
     * Package-private, so other classes in this package can reach it; initData passes this same
     * list to the adapter when it first creates it.
     */
    List<UserInfoBg.PostlistEntity> postList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_bg_selector;
    }

    @Override
    protected void initView() {
        initViews();
        backButton.setOnClickListener(this);
        titleView.setText("个人主页背景");
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_left);
        titleView = (TextView) findViewById(R.id.title_middle);
        listView = (PinnedHeaderListView) findViewById(R.id.section_list_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows a loading dialog while the background list is fetched; the reply goes to
        // UserInfoBgDataCallback.
        requestData(true);
    }

    @Override
    protected void initData() {
        if (adapter == null) {
            adapter = new PinnedSectionAdapter(context, getLayoutInflater(), postList);
            adapter.setListener(new UserInfoBgSelectListener(this));
            listView.setAdapter(adapter);
            // The adapter is also the list's scroll listener.
            listView.setOnScrollListener(adapter);
            listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.item_list_header, listView, false));
        } else {
            // Later calls only refresh the adapter built on the first call instead of creating a
            // new one.
            adapter.notifyDataSetChanged();
        }
    }

    // 显示自定义的背景
    final void showBackgroundDialog( String imageUrl) {
        PhotoDialog dialog = new PhotoDialog(context, handler, imageUrl);
        // The confirm listener gets the same imageUrl, so confirming acts on the image that was
        // previewed.
        dialog.setOnConfirmListener(new UserInfoBgConfirmListener(this, imageUrl));
        dialog.show();
    }

    // 保存用户背景
    final void uploadBackground(boolean showDialog, String filePath) {
        Map<String, String> params = new HashMap<String, String>();
        // The server receives the chosen image under background, together with the logged-in
        // user's uid from UserInfoPrefs.
        params.put("background", filePath);
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        // showDialog is passed through to the request manager, and the result goes to
        // UserInfoSaveCallback.
        requestManager.post("https://my.app-server.example?m=mobile&c=users&a=edit_background", params, showDialog, new UserInfoSaveCallback(this));
    }

    @Override
    protected void requestData(boolean showDialog) {
        requestManager.get("https://my.app-server.example?m=mobile&c=users&a=background", showDialog, new UserInfoBgDataCallback(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            default:
                break;
        }
    }

}
