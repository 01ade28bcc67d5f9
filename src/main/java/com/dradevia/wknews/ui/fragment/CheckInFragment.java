/*
 * Shows a paged, pull-to-refresh list of check-in entries fetched by an HTTP POST carrying the
 * user's uid, a fixed type value and the current page. initView wires the list view, its refresh
 * listener, a delayed auto-refresh and the empty layout. setupAdapter builds the adapter and
 * search header on its first call and only notifies the adapter after that. refresh asks
 * needsFetch whether to start a background cache-load task or send a network request. Clicks on
 * the empty layout or the header search row open UGCAllActivity, while list item clicks open
 * MainUGCActivity with that entry's id and name.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradevia.wknews.R;
import com.dradevia.wknews.cache.FileCache;
import com.dradevia.wknews.ui.activity.MainUGCActivity;
import com.dradevia.wknews.ui.activity.UGCAllActivity;
import com.dradevia.wknews.ui.adapter.CheckInAdapter;
import com.dradevia.wknews.ui.bean.ChannelItem;
import com.dradevia.wknews.ui.bean.CheckInCompany;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到列表
 */
public class CheckInFragment extends BaseFragment implements View.OnClickListener {

    PtrListView2 listView;

    /**
     * When 1, addHeaderView4 hides the list and shows the empty layout; any other value shows the
     * list and hides the empty layout.
     */
    int searchMode;


    private static String keyPrefix = "news_";
    private CheckInAdapter adapter;
    private RelativeLayout emptyLayout;

    /**
     * Starts at 1; it is sent as the "p" parameter and forms the last part of the page cache key.
     */
    int page = 1;// 请求页码
    private String channelCode = "16";//频道类型
    /**
     * Backing list handed to the adapter; the item click listener reads it by position, so it must
     * match what the adapter shows.
     */
    List<CheckInCompany> companies = new ArrayList<>();
    protected int channelIndex = 1;


    @Override
    public void initView(View root, Bundle savedInstanceState) {

        initListView(root);
        emptyLayout = (RelativeLayout) root.findViewById(R.id.check_in_norel);
        emptyLayout.setOnClickListener(this);
        // Clearing the adapter makes the next setupAdapter call build a new adapter and add the
        // header again for this root view.
        adapter = null;
    }

    public void setupAdapter() {
        if (adapter == null) {
            adapter = new CheckInAdapter(context, companies, false);
            listView.setAdapter(adapter);
            // The header is added only on the adapter's first build, which keeps it from being
            // added twice.
            addHeaderView4();
            listView.setOnItemClickListener(new CheckInItemClickListener());
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    public void loadData(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();

        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("newstype_type", "2");
        params.put("p", page + "");
        // isRefresh is passed straight to the HTTP client, and UgcDataCallback receives the
        // response.
        httpClient.post("https://api.newsapp.example?m=mobile&c=userugc&a=my_ugc", params, isRefresh, new UgcDataCallback(this));
    }

    @Override
    protected int getLayoutId() {
        Logger.info("NewsUGCFragment", "NewUGCFragment");
        return R.layout.fragment_check_in;
    }

    /**
     * 初始化列表
     */
    private void initListView(View root) {
        listView = (PtrListView2) root.findViewById(R.id.lv_common);
        // BOTH lets the list take both pull-down refresh and load-more gestures, which
        // UgcRefreshListener receives.
        listView.setMode(PtrListView2.Mode.BOTH);
        listView.setOnRefreshListener(new UgcRefreshListener(this));

        // Starts an automatic refresh 500 ms after the list is set up.
        listView.postDelayed(new AutoRefreshTask2(this), 500);
    }

    //刷新(是否下拉刷新)
    final void refresh(boolean isPullToRefresh) {
        // A true result loads from cache on a new thread, so file reading stays off the UI thread;
        // a false result posts a network request.
        if (needsFetch(isPullToRefresh)) {
            new Thread(new UgcCacheLoadTask(this)).start();
        } else {
            loadData(false);
        }
    }

    private void addHeaderView4() {
        View headerView = LayoutInflater.from(context).
                inflate(R.layout.header_check_in_search, null);
        LinearLayout searchEmpty = (LinearLayout) headerView.findViewById(R.id.check_in_search);
        LinearLayout searchNoly = (LinearLayout) headerView.findViewById(R.id.check_in_search_line);
        if (searchMode == 1) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        searchEmpty.setOnClickListener(this);
        // The header becomes position 0 of the inner list view, which is why item clicks subtract
        // one.
        listView.getRefreshableView().addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_in_norel:

                startActivity(new Intent(context, UGCAllActivity.class));
                break;
            case R.id.check_in_search:
                startActivity(new Intent(context, UGCAllActivity.class));
                break;
        }
    }

    public static CheckInFragment newInstance(ChannelItem item) {
        Bundle args = new Bundle();
        args.putString("title", item.getTitle());
        args.putString("id", item.getId());
        // "url" holds the item id, not a separate value.
        args.putString("url", item.getId());
        args.putString("value", item.getTitle());
        args.putString("type", item.getType());
        args.putInt("isnew", item.getIsnew());
        CheckInFragment fragment = new CheckInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //toRefresh: true 下拉刷新 false 普通请求
    protected boolean needsFetch(boolean toRefresh) {
        String key = getPageCacheKey();
        return !AppUtils.isNetworkAvailable(context)
                || (FileCache.exists(getActivity(), key) && !toRefresh && page == 1)
                || (FileCache.exists(getActivity(), key)
                && !FileCache.isCacheExpired(getActivity(), key) && page != 1);

    }

    /**
     * Example: page 2 gives "news_16_1_2".
     */
    final String getPageCacheKey() {
        return getCacheKeyPrefix() + "_" + page;
    }

    protected String getCacheKeyPrefix() {
        return keyPrefix + channelCode + "_" + channelIndex;
    }

    class CheckInItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header, so it becomes -1 and is ignored; position 1 maps to
            // companies[0].
            position -= 1;
            if (position >= 0) {
                intent = new Intent(context, MainUGCActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", companies.get(position).getId());
                bundle.putString("value", companies.get(position).getName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

}
