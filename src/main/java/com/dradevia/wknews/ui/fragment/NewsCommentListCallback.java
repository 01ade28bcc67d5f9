/*
 * Turns one reply from the comment list endpoint into adapter updates for NewsCommentFragment. The
 * fragment's page decides whether the rows replace the list (page 1) or are appended to it. A page
 * of fewer than 10 rows ends load-more. Any reply that fails the success check shows an empty view
 * with a no-comments tip and ends both refresh and load-more.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.MainNews;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.util.Logger;

import java.util.List;

import okhttp3.Call;

/**
 * Handles one page of the news comment list. Success requires code "1111" and a non-null, non-empty
 * postlist.
 */
class NewsCommentListCallback implements HttpHelper.HttpCallback {
    final NewsCommentFragment fragment;

    NewsCommentListCallback(NewsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String json) {
        Logger.error("MyCommentNews", "requestControlData: " + json);
        MainNews result = null;
        try {
            result = fragment.gson.fromJson(json, MainNews.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode().equals("1111") && result.getPostlist() != null && result.getPostlist().size() > 0) {
            List<PostFirst> data = result.getPostlist();
            if (fragment.page == 1) {
                fragment.commentAdapter.setNewData(data);
                // Turns load-more off when the first page does not fill the screen, so a short
                // list does not ask for page 2 at once.
                fragment.commentAdapter.disableLoadMoreIfNotFullPage(fragment.recyclerView);

                fragment.refreshLayout.refreshComplete();
            } else {
                fragment.commentAdapter.addData(data);
            }
            // For example, 7 rows end load-more, while 10 rows complete it so the next scroll
            // requests page + 1.
            if (data.size() < 10) {
                fragment.commentAdapter.loadMoreEnd();
            } else {
                fragment.commentAdapter.loadMoreComplete();
            }
        } else {
            // A later page that comes back empty also lands here, so reaching the end of the list
            // goes through this branch as well.
            View emptyView =  fragment.createEmptyView();
            ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_picture);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_tip);
            imageView.setImageResource(R.mipmap.ic_notice_no_data);
            textView.setText("暂时还没评论~");
            fragment.commentAdapter.setEmptyView(emptyView);
            fragment.refreshLayout.refreshComplete();
            fragment.commentAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // On network failure, page 1 stops the refresh and a later page marks load-more failed.
        // A failed later page steps page back so a retry requests the same page.
        if (fragment.page == 1) {
            fragment.refreshLayout.refreshComplete();
        } else {
            fragment.page--;
            fragment.commentAdapter.loadMoreFail();
        }
    }
}
