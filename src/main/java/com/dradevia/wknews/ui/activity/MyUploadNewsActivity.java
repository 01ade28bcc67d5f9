/*
 * Lists the user's uploaded posts in an XListView with pull-to-refresh and load-more. onCreate
 * starts with an empty list, clears the adapter and requests the first page at once. requestData
 * posts the uid and page and hands the reply to MyUploadLoadCallback. initData creates the adapter
 * over uploads on its first call and afterwards only notifies it.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.PostUploadAdapter;
import com.dradevia.wknews.ui.bean.MyUpload;
import com.dradevia.wknews.ui.supports.xListview.XListView;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUploadNewsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout leftLayout;
    private TextView titleView;

    XListView listView;
    PostUploadAdapter adapter;

    /**
     * 1-based page number sent as "p".
     */
    int page = 1;

    /**
     * Shared with PostUploadAdapter; since the adapter is only notified and never rebuilt, changes
     * must be made in place in this same list.
     */
    List<MyUpload.PostlistEntity> uploads;

    private void initViews() {
        leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        titleView = (TextView) findViewById(R.id.title_middle);
        titleView.setText("我的传稿");
        listView = (XListView) findViewById(R.id.privider_listview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_upload_news;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploads = new ArrayList<MyUpload.PostlistEntity>();
        adapter = null;
        // The first page is requested with the loading indicator shown.
        requestData(true);
    }

    @Override
    protected void initView() {
        initViews();
        leftLayout.setOnClickListener(this);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Pull-to-refresh and load-more gestures go to MyUploadRefreshListener.
        listView.setXListViewListener(new MyUploadRefreshListener(this));
        listView.setOnItemClickListener(new MyUploadItemClickListener(this));
    }

    @Override
    protected void initData() {
        if (adapter == null) {
            adapter = new PostUploadAdapter(context, uploads);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void requestData(boolean showLoading) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        param.put("p", page + "");

        String url = "https://api.news.example?m=mobile&c=News&a=index";
        requestManager.post(url, param, showLoading, new MyUploadLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
        }
    }
}
