/*
 * Handles the HTTP reply for one page of CommentPraiseFragment's praise list. The refresh flag is
 * fixed when loadData builds the callback. It decides whether rows replace the adapter data and
 * end pull-to-refresh, or are appended and end load-more. A parse failure or a code other than
 * "1111" stops the pending indicator and shows the reply's desc or a fallback message. A network
 * failure moves the fragment's page back, so the next load-more asks for the same page again.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.NoticeCommentPraiseResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import java.util.Collection;
import java.util.List;

import okhttp3.Call;

class CommentPraiseCallback implements HttpHelper.HttpCallback {
    private final CommentPraiseFragment owner;
    /**
     * True when the request was for page 1.
     */
    final boolean refresh;

    CommentPraiseCallback(CommentPraiseFragment ownerParam, boolean refreshParam) {
        owner = ownerParam;
        refresh = refreshParam;
    }

    @Override
    public void onSuccess(String json) {
        Logger.debug("FragmentPraiseEvent", "通知点赞界面请求结果" + json);
        NoticeCommentPraiseResult mRecommendResult = null;
        try {
            // A JsonSyntaxException leaves mRecommendResult null, which sends the reply to the
            // error branch below.
            mRecommendResult = owner.gson.fromJson(json, NoticeCommentPraiseResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (mRecommendResult != null && mRecommendResult.getCode().equals("1111")) {
            List<NoticeCommentPraiseResult.NoticeDataBean> list = mRecommendResult.getData();
            for (NoticeCommentPraiseResult.NoticeDataBean noticeDataBean : list) {
                // Every bean in the page is tagged with commentOrPraise 2 before it reaches the
                // adapter.
                noticeDataBean.setCommentOrPraise(2);
            }
            if (list.size() > 0) {
                // Ten rows are requested per page, so fewer means the last page. For example, 7
                // rows end load-more, with the true argument hiding the end footer, and those 7
                // rows are still shown below.
                if (list.size() < 10) {
                    //没有更多
                    owner.adapter.loadMoreEnd(true);
                }
                if (refresh) {
                    owner.adapter.setNewData(list);
                    owner.refreshLayout.refreshComplete();
                } else {
                    owner.adapter.addData((Collection<? extends NoticeCommentPraiseResult.NoticeDataBean>) list);
                    owner.adapter.loadMoreComplete();
                }
            }else{
                Logger.info("FragmentPraiseEvent","没有更多内容");
                // For an empty page, a placeholder with the no-data image and a "no praise
                // received yet" tip becomes the adapter's empty view.
                View view = owner.createEmptyView();
                ImageView iv = (ImageView) view.findViewById(R.id.iv_picture);
                TextView tv = (TextView) view.findViewById(R.id.tv_tip);
                iv.setImageResource(R.mipmap.ic_notice_no_data);
                tv.setText("暂时还没收到赞~");
                owner.adapter.setEmptyView(view);
                if (refresh) {
                    // On a refresh, setting the empty list clears the old rows, so the empty view
                    // can appear.
                    owner.adapter.setNewData(list);
                    owner.refreshLayout.refreshComplete();
                }else{
                    owner.adapter.loadMoreEnd();
                }
            }

        }else {
            // Reached when parsing failed or the code was not "1111"; the pending indicator is
            // stopped in both modes, so the list does not stay in a loading state.
            if (refresh) {
                owner.refreshLayout.refreshComplete();
            } else {
                owner.adapter.loadMoreEnd();
            }
            String description = "";
            if (mRecommendResult == null) {
                description = "通知中心评论页面请求出错";
            } else {
                description = mRecommendResult.getDesc();
            }
            Logger.debug("FragmentPraiseEvent", description);
            ToastUtil.show(description);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (refresh) {
            owner.refreshLayout.refreshComplete();
        } else {
            // Undoes the increment made by onLoadMoreRequested, so the next load-more retries this
            // page; the check keeps page from going below 1.
            if (owner.page > 1) {
                owner.page--;
            }
            owner.adapter.loadMoreFail();
        }
        ToastUtil.show(e.getMessage()+"请刷新重试");
        // After any failure a plain empty view is set, and it appears only while the adapter holds
        // no rows.
        View emptyView = owner.createEmptyView();
        owner.adapter.setEmptyView(emptyView);
    }
}
