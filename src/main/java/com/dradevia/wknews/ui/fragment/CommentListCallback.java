/*
 * Turns one page of the comment-notice response into adapter and pull-to-refresh updates for
 * CommentNoticeFragment. The response is parsed with the fragment's Gson. Code "1111" means
 * success; any other code, or a parse failure, ends the loading state and shows a toast. The
 * isRefresh field holds whether the request was for page 1, captured when the request was made,
 * and it chooses between replacing the list and appending to it.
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

class CommentListCallback implements HttpHelper.HttpCallback {
    final CommentNoticeFragment fragment;
    final boolean isRefresh;

    CommentListCallback(CommentNoticeFragment fragment, boolean isfirstPage) {
        this.fragment = fragment;
        this.isRefresh = isfirstPage;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info("FragmentCommentEvent", "通知评论界面请求结果"+ result);

        NoticeCommentPraiseResult commentResult = null;
        // A malformed body leaves commentResult null, which then takes the error branch below.
        try {
            commentResult = fragment.gson.fromJson(result,
                    NoticeCommentPraiseResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (null != commentResult && commentResult.getCode().equals("1111")) {
            List<NoticeCommentPraiseResult.NoticeDataBean> dataBeanList = commentResult.getData();
            for (NoticeCommentPraiseResult.NoticeDataBean dataBean : dataBeanList) {
                // Sets each item's comment-or-praise flag to 1 before any item reaches the
                // adapter.
                dataBean.setCommentOrPraise(1);
            }
            if (dataBeanList.size() > 0) {
                // Fewer items than the 10 requested through pageNum mark the last page, e.g. 7
                // items on page 1 end load-more and then replace the list.
                if (dataBeanList.size() < 10) {
                    fragment.adapter.loadMoreEnd(true);
                }
                if (isRefresh) {

                    fragment.adapter.setNewData(dataBeanList);
                    fragment.refreshLayout.refreshComplete();
                } else {
                    // A later page is appended, and the load-more footer is reset for the next
                    // page.
                    fragment.adapter.addData((Collection) dataBeanList);
                    fragment.adapter.loadMoreComplete();
                }

            } else {
                Logger.debug("FragmentCommentEvent", "没有更多内容");
                // An empty page shows a no-comments image and tip in place of the list.
                View emptyView = fragment.createEmptyView();

                ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_picture);
                TextView textView = (TextView) emptyView.findViewById(R.id.tv_tip);
                imageView.setImageResource(R.mipmap.ic_notice_no_data);
                textView.setText("暂时还没收到评论~");
                fragment.adapter.setEmptyView(emptyView);

                if (isRefresh) {
                    fragment.refreshLayout.refreshComplete();
                } else {
                    fragment.adapter.loadMoreEnd();
                }
            }
        } else {
            if (isRefresh) {
                fragment.refreshLayout.refreshComplete();
            } else {
                fragment.adapter.loadMoreEnd();
            }
            String desc = null;
            if (null == commentResult) {
                desc = "通知中心评论页面请求出错";
            } else {
                desc = commentResult.getDesc();
            }
            Logger.info("FragmentCommentEvent", desc);
            ToastUtil.show(desc);
        }

    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (isRefresh) {
            fragment.refreshLayout.refreshComplete();
        } else {
            // Undoes the increment made by onLoadMoreRequested without going below 1, e.g. a
            // failed request for page 3 sets page back to 2, so the next load-more asks for 3
            // again.
            if (fragment.page > 1) {
                fragment.page--;
            }
            fragment.adapter.loadMoreFail();

        }
        ToastUtil.show(e.getMessage() + "请刷新重试");
        View emptyView = fragment.createEmptyView();

        fragment.adapter.setEmptyView(emptyView);
    }
}
