package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.dradevia.wknews.ui.bean.PostFirst;

/**
 * Forwards a click on the video row's delete ("不感兴趣") button to newsItemListener with the row
 * view, post and position captured at bind time. That listener must be non-null.
 */
class VideoDislikeClickListener implements View.OnClickListener {
    final MainNewListAdapter adapter;
    final View view;
    final PostFirst post;
    final int position;

    VideoDislikeClickListener(MainNewListAdapter mainNewListAdapter, View convertView, PostFirst post, int position) {
        adapter = mainNewListAdapter;

        view = convertView;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.newsItemListener.onNewsItemAction(view, post, position);
    }
}
