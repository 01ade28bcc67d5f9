package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.TopicAdapter;
import com.dradevia.wknews.ui.bean.ItemTopic;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题页: the paged list of hot topics in the discovery tabs, with pull-down refresh and load
 * more. A tap opens the topic's detail.
 */
public class TopicMainFragment extends BaseFragment {

    PtrListView2 refreshLayout;
    /** Shared with the adapter, so TopicListCallback changes it in place. */
    List<ItemTopic> items = new ArrayList<>();
    int page = 1;
    private TopicAdapter adapter;

    public static TopicMainFragment newInstance() {
        return new TopicMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_main;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout = (PtrListView2) view.findViewById(R.id.lv_common);
        refreshLayout.setMode(PtrListView2.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new PtrListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTopics(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadTopics(false);
            }
        });
        refreshLayout.setOnItemClickListener(new TopicItemClickListener(this));
        // The first page comes from the list's own refresh, started once the view is laid out.
        refreshLayout.postDelayed(new TopicAutoRefreshTask(this), 500);
    }

    /**
     * Creates the adapter over items on the first call and only notifies it afterwards.
     */
    void refreshAdapter() {
        if (adapter == null) {
            adapter = new TopicAdapter(context, items);
            refreshLayout.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    void loadTopics(boolean showDialog) {
        httpClient.get("https://api.news.example?m=mobile&c=postapi&a=getHotTopicList&uid="
                        + UserInfoPrefs.getUserInfo(context).getUid() + "&keywords=&page=" + page,
                showDialog, new TopicListCallback(this));
    }
}
