package com.dradevia.wknews.ui.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.activity.TopicDetailActivity;
import com.dradevia.wknews.ui.bean.MainListNews;
import com.dradevia.wknews.ui.bean.PostFirst;

import java.util.List;

/**
 * Opens the tapped row of the mixed home list: a "news" row like ItemClickListener does, then
 * tells the listener the news id; a "post" row in the post detail; a "topic" row in the topic
 * detail. hasHeader says whether the list has a header row ahead of the items.
 */
public class ItemClickListener2 implements AdapterView.OnItemClickListener {

    public interface ContentListener {
        void onContentLoaded(String id);
    }

    private final Context context;
    private final boolean hasHeader;
    private final List<MainListNews.PostFirstBean> items;
    private final ContentListener listener;

    public ItemClickListener2(Context context, boolean hasHeader, List<MainListNews.PostFirstBean> items, ContentListener listener) {
        this.context = context;
        this.hasHeader = hasHeader;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = hasHeader ? position - 1 : position;
        if (index < 0 || index >= items.size()) {
            return;
        }
        MainListNews.PostFirstBean item = items.get(index);
        String type = item.getType();
        if ("news".equals(type)) {
            PostFirst news = item.getNewsData();
            ItemClickListener.openNews(context, news);
            if (listener != null) {
                listener.onContentLoaded(news.getId());
            }
        } else if ("post".equals(type)) {
            DiscoveryDetailActivity.startDetail(context, item.getPostData().getNid());
        } else if ("topic".equals(type)) {
            TopicDetailActivity.launch(context, item.getTopicData().getId());
        }
    }
}
