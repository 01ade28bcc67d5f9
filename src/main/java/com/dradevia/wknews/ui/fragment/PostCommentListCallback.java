/*
 * Applies one reply of the post-comment list to CommentListFragment, whose page field decides
 * whether rows replace the list (page 1) or are appended. Each returned item is tagged with
 * setCommentOrPraise(2) before it reaches the adapter. An empty page only settles the refresh or
 * load-more state. A parse failure or a code other than "1111" also shows a toast with the
 * server's desc or a fixed message.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.NoticeCommentPraiseResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import java.util.List;

import okhttp3.Call;

/**
 * Handles one page of the post comments for CommentListFragment. "1111" is the success
 * code.
 */
class PostCommentListCallback implements HttpHelper.HttpCallback {
    final CommentListFragment fragment;

    PostCommentListCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String json) {
        NoticeCommentPraiseResult result = null;
        try {
            result = fragment.gson.fromJson(json, NoticeCommentPraiseResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode().equals("1111")) {
            List<NoticeCommentPraiseResult.NoticeDataBean> data = result.getData();
            for (NoticeCommentPraiseResult.NoticeDataBean item : data) {
                item.setCommentOrPraise(2);
            }
            if (data.size() > 0) {
                // A page of 1 to 9 rows ends load-more before the rows are added. For example, 4
                // rows on page 2 call loadMoreEnd(true), then addData, then loadMoreComplete.
                if (data.size() < 10) {
                    fragment.commentAdapter.loadMoreEnd(true);
                }
                if (fragment.page == 1) {
                    fragment.commentAdapter.setNewData(data);
                    fragment.refreshLayout.refreshComplete();
                } else {
                    fragment.commentAdapter.addData(data);
                    fragment.commentAdapter.loadMoreComplete();
                }
            } else {
                Logger.info("MyCommentEvent", "没有更多内容");
                if (fragment.page == 1) {
                    fragment.refreshLayout.refreshComplete();
                } else {
                    fragment.commentAdapter.loadMoreEnd();
                }
            }
        } else {
            if (fragment.page == 1) {
                fragment.refreshLayout.refreshComplete();
            } else {
                fragment.commentAdapter.loadMoreEnd();
            }
            // result is null only when parsing threw or the body was empty; otherwise the server's
            // desc is logged and shown.
            String msg = (result == null) ? "通知中心评论页面请求出错" : result.getDesc();
            Logger.error("MyCommentEvent", msg);
            ToastUtil.show(msg);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (fragment.page == 1) {
            fragment.refreshLayout.refreshComplete();
        } else {
            // The page number is stepped back so that the next load-more asks for the same page
            // again. For example, a failed page 3 leaves page at 2, and the retry requests 3.
            fragment.page--;
            fragment.commentAdapter.loadMoreFail();
        }
        ToastUtil.show(e.getMessage() + "请刷新重试");
    }
}
