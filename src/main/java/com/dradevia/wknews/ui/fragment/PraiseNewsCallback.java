/*
 * Handles the HTTP reply for one page of praise notices requested by PraiseNewsFragment. The page
 * is copied when loadData builds the callback, so the reply counts as a refresh or an append
 * according to the page it asked for, even after a later load-more or refresh. A non-empty page
 * with code "1111" fills the adapter. Other replies show a "no praise received yet" empty view and
 * end load-more, and network failures move page back.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.NoticePraiseNews;
import com.dradevia.wknews.util.Logger;

import java.util.Collection;
import java.util.List;

import okhttp3.Call;

class PraiseNewsCallback implements HttpHelper.HttpCallback {
    private final PraiseNewsFragment owner;
    /**
     * 1 means the rows replace the list; higher pages are appended.
     */
    private final int requestPage;

    PraiseNewsCallback(PraiseNewsFragment ownerParam) {
        owner = ownerParam;
        requestPage = ownerParam.page;
    }

    @Override
    public void onSuccess(String json) {
        Logger.debug("FragmentPraiseNews", "onSuccess: " + json);
        NoticePraiseNews mRecommendResult = null;
        try {
            mRecommendResult = owner.gson.fromJson(json, NoticePraiseNews.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A parse failure, empty data and a code other than "1111" share the empty-view branch.
        if (mRecommendResult != null && mRecommendResult.getData().size() > 0 &&
                mRecommendResult.getCode().equals("1111")) {
            List<NoticePraiseNews.DataBean> list = mRecommendResult.getData();
            // Last-page check against the 10 rows requested; 10 rows keep load-more open through
            // loadMoreComplete, while 3 rows end it.
            if (list.size() < 10)
                owner.adapter.loadMoreEnd();
            if (requestPage == 1) {
                owner.adapter.setNewData(list);
                // After a refresh, load-more is turned off if the rows do not fill the screen.
                owner.adapter.disableLoadMoreIfNotFullPage(owner.recyclerView);
                owner.refreshLayout.refreshComplete();
            } else
                owner.adapter.addData((Collection<? extends NoticePraiseNews.DataBean>) list);
            if (list.size() >= 10)
                owner.adapter.loadMoreComplete();
        } else {
            View view = owner.createEmptyView();
            ImageView iv = (ImageView) view.findViewById(R.id.iv_picture);
            TextView tv = (TextView) view.findViewById(R.id.tv_tip);
            iv.setImageResource(R.mipmap.ic_notice_no_data);
            tv.setText("暂时还没收到赞~");
            owner.adapter.setEmptyView(view);
            owner.refreshLayout.refreshComplete();
            owner.adapter.loadMoreEnd();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (requestPage == 1) {
            owner.refreshLayout.refreshComplete();
        } else {
            // Moved back only while page still equals the requested page, so a stale failure can't
            // undo a newer refresh. If page 4 fails with page at 4, it returns to 3; if a refresh
            // has set page to 1, it stays 1.
            if (owner.page == requestPage)
                owner.page--;
            owner.adapter.loadMoreFail();
        }
    }
}
