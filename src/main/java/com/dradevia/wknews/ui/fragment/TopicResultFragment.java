/*
 * Searches topics for the keyword from its arguments and lists the hits once, with no paging or
 * refresh. onCreate starts the request, and TopicResultCallback fills topics and resultType and
 * then calls refreshList. TopicResultItemClickListener returns the tapped topic to the host
 * activity.
 */
package com.dradevia.wknews.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.TopicSearchAdapter;
import com.dradevia.wknews.ui.bean.ItemTopic;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果话题
 */
public class TopicResultFragment extends BaseFragment {

    List<ItemTopic> topics = new ArrayList<>();
    private ListView listView;
    private TopicSearchAdapter adapter;
    /**
     * Stays at 1, because nothing in this class changes it.
     */
    private int page = 1;
    String keyword = "";
    /**
     * TopicResultCallback sets this to "topic_creat" when the search has no hits; it is returned
     * as "type" with a pick.
     */
    String resultType = "topic_return";

    public TopicResultFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getArguments().getString("title");
        loadData(true);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        listView = (ListView) view.findViewById(R.id.search_listview);

    }


    public void refreshList() {
        if (adapter == null) {
            // Built once over topics, so a later call only has to notify the adapter.
            adapter = new TopicSearchAdapter(context, topics);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new TopicResultItemClickListener(this));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadData(boolean showDialog) {
        // The keyword is URI-encoded before it goes into the query, so spaces and non-ASCII text
        // survive; for example, "a b" is sent as a%20b.
        httpClient.get(
                "https://api.news.example?m=mobile&c=postapi&a=getAndSearchTopicList&uid=" + UserInfoPrefs.getUserInfo(context).getUid() + "&keywords=" + Uri.encode(keyword) + "&page=" + page,
                showDialog, new TopicResultCallback(this)
        );
    }

    /**
     * The key is stored as "title" and read back in onCreate as keyword.
     */
    public static TopicResultFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("title", key);
        TopicResultFragment fragment = new TopicResultFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
