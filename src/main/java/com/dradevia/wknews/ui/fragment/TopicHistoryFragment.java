/*
 * Offers topics to pick from: a header of recently used topics above a pull-to-refresh topic list.
 * initView builds the header and starts loadRecent, whose reply fills the header and attaches it.
 * The delayed auto refresh makes TopicHistoryRefreshListener call loadTopics, and
 * TopicListCallback2 fills topics and calls refreshList. A tap in either list returns the topic
 * name and resultType to the host activity and finishes it.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.TopicSearchAdapter;
import com.dradevia.wknews.ui.bean.ItemTopic;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;
import com.dradevia.wknews.ui.widget.NoScrollListview;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词，历史搜索记录
 */
public class TopicHistoryFragment extends BaseFragment {

    PtrListView2 listView;
    /**
     * Page that loadTopics asks for. It is reset to 1 on refresh and raised on load-more, and
     * TopicListCallback2 lowers it again when a later page fails.
     */
    int page = 1;
    List<ItemTopic> topics = new ArrayList<>();
    private TopicSearchAdapter adapter = null;
    /**
     * Inflated in initView; only RecentTopicCallback attaches it to the main list. lateLinear and
     * hotLinear are sections inside it.
     */
    View headerView;
    NoScrollListview headerListView;
    LinearLayout lateLinear;
    LinearLayout hotLinear;

    /**
     * Sent back as the "type" extra with every pick from this screen, and this class never changes
     * it.
     */
    String resultType = "topic_return";

    public TopicHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The header and its views must exist before initList and loadRecent run, because both
        // replies write to these views.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_search_topic, null);
        headerListView = (NoScrollListview) headerView.findViewById(R.id.header_topic_listview);
        lateLinear = (LinearLayout) headerView.findViewById(R.id.late_linear);
        hotLinear = (LinearLayout) headerView.findViewById(R.id.hot_linear);
        initList(view);
        loadRecent(false);
    }

    private void initList(View view) {
        listView = (PtrListView2) view.findViewById(R.id.lv_common);
        listView.setMode(PtrListView2.Mode.BOTH);
        listView.setOnRefreshListener(new TopicHistoryRefreshListener(this));
        listView.postDelayed(new TopicHistoryAutoRefreshTask(this), 500);
    }

    public void refreshList() {
        if (adapter == null) {
            // Built once over topics, which TopicListCallback2 fills, so later pages only need
            // notifyDataSetChanged.
            adapter = new TopicSearchAdapter(context, topics);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new TopicHistoryItemClickListener(this));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadRecent(boolean showDialog) {
        // The user id is appended to the query string, and RecentTopicCallback handles the reply.
        httpClient.get(
                "https://api.news.example?m=mobile&c=postapi&a=getTopicFotRecent&uid=" + UserInfoPrefs.getUserInfo(context).getUid(),
                showDialog, new RecentTopicCallback(this)
        );
    }


    public void loadTopics(boolean showDialog) {
        // keywords is sent empty, and only page differs between calls.
        httpClient.get(
                "https://api.news.example?m=mobile&c=postapi&a=getAndSearchTopicList&uid=" + UserInfoPrefs.getUserInfo(context).getUid() + "&keywords=&page=" + page,
                showDialog, new TopicListCallback2(this)
        );
    }
}
