/*
 * Handles every reply to CommentDetailActivity's CommentApi requests and dispatches on the request
 * tag to three paths: deleting a reply, loading the comment detail with its replies, and
 * submitting a reply. Each path parses the body with the activity's Gson and treats code "1111" as
 * success. A body Gson cannot parse is printed and then handled like a failure, with a fixed
 * failure message. The callback writes straight into the activity's fields, adapter and views, and
 * reads the activity's page counter to decide between replacing and appending. A tag that matches
 * no case falls through the switch with no effect.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.CommentApi;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.bean.CommentDetailResult;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.bean.SubmitCommentResult;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.SoftInputUtils;
import com.dradevia.wknews.util.ToastUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

class CommentDetailCallback extends CommentApi {
     final CommentDetailActivity activity;

     CommentDetailCallback(CommentDetailActivity commentDetailActivity, Context context) {
        super(context);
        this.activity = commentDetailActivity;
    }

    /**
     * A network failure only logs and toasts the exception message. The adapter's load-more state
     * is not touched here.
     */
    @Override
    public void onFailure(Call call, Exception e) {
        Logger.info("CommentDetailActivity", e.getMessage());
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onResult(String tag, String msg) {
        CommentDetailResult commentDetailResult;
        switch (tag) {
            case "deleteCommentType":
                // commentType is set to "1" before parsing, so it holds whether or not the delete
                // succeeds.
                activity.commentType = "1";
                HttpResult httpResult = null;
                try {
                    httpResult = activity.gson.fromJson(msg, HttpResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (httpResult != null && httpResult.getCode().equals("1111")) {
                    ToastUtil.show(httpResult.getDesc());
                    // On success the server's desc is shown and removeComment drops the comment
                    // from the activity's list.
                    activity.removeComment();
                } else {
                    String message = httpResult == null ? "删除评论失败" : httpResult.getDesc();
                    ToastUtil.show(message);
                }
                break;
            case "commentDetailType":
                Logger.info("CommentDetailActivity", "评论详情评论数据：" + msg);
                commentDetailResult = null;
                try {
                    commentDetailResult = activity.gson.fromJson(msg, CommentDetailResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (commentDetailResult != null && commentDetailResult.getCode().equals("1111")) {
                    CommentData commentData = commentDetailResult.getMainData();
                    if (commentData != null){
                        String username = commentData.getUsername();
                        String avatarUrl = commentData.getUserimg();
                        String createTime = commentData.getAddtime();
                        String content = commentData.getContent();
                        // The main comment's fields fill the header views. An empty username or
                        // content leaves whatever text the view already had.
                        activity.avatarUid = commentData.getUid();
                        if (!TextUtils.isEmpty(username))activity.usernameText.setText(username);
                        if (!TextUtils.isEmpty(content))activity.contentText.setText(content);
                        // Appending "000" scales a value in seconds to milliseconds for Date, for
                        // example "1500000000" becomes 1500000000000.
                        String relativeTime = DateUtils.formatRelativeTime(new Date(Long.valueOf(createTime+"000")));
                        activity.timeText.setText(relativeTime);
                        // A fixed placeholder image stands in for the avatar while the URL loads.
                        com.dradevia.wknews.http.Glide.ImageLoader2.getInstance().loadWithPlaceholder(activity.context,activity.avatar,avatarUrl,R.mipmap.ic_discover_user_avatar);
                    }
                    List<CommentData> commentList = commentDetailResult.getData();
                    if (commentList != null && commentList.size() > 0) {
                        // A page with fewer than 10 replies marks the last page. For example, 7
                        // replies end load-more and are still shown.
                        if (commentList.size() < 10) {
                            activity.commentAdapter.loadMoreEnd(true);
                        }
                        // Page 1 replaces the adapter's data and turns load-more off if the rows
                        // don't fill the RecyclerView. Later pages are appended.
                        if (activity.page == 1) {
                            activity.commentAdapter.setNewData(commentList);
                            activity.commentAdapter.disableLoadMoreIfNotFullPage(activity.recyclerView);
                        } else {
                            activity.commentAdapter.addData((Collection) commentList);
                            activity.commentAdapter.loadMoreComplete();
                        }
                    } else {
                        // A missing or empty reply list also ends load-more.
                        activity.commentAdapter.loadMoreEnd(true);

                    }
                } else {
                    String message = commentDetailResult == null ? "获取评论列表失败" : commentDetailResult.getDesc();
                    // On failure the page counter is lowered by one but never below 1. For
                    // example, a failed page 3 leaves page at 2, and a failed page 1 stays at 1.
                    if (activity.page > 1) {
                        activity.page--;
                    }
                    activity.commentAdapter.loadMoreFail();
                    Logger.info("CommentDetailActivity", message);
                    ToastUtil.show(message);
                }
                break;
            case "commentSubmitType":
                // commentType is reset here too, whatever the submit outcome.
                activity.commentType = "1";
                Logger.info("CommentDetailActivity", "提交评论返回结果：" + msg);
                SubmitCommentResult submitCommentResult = null;
                try {
                    submitCommentResult = activity.gson.fromJson(msg, SubmitCommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (submitCommentResult != null && submitCommentResult.getCode().equals("1111")) {
                    CommentData data = submitCommentResult.getData();
                    if (data != null) {
                        ToastUtil.show("评论成功");
                        // The new reply goes to the top of the list and the list scrolls there.
                        // Then the input is cleared and the keyboard hidden.
                        activity.commentAdapter.addData(0, data);
                        activity.layoutManager.scrollToPositionWithOffset(0, 0);
                        activity.inputEdit.getText().clear();
                        SoftInputUtils.hideKeyboard(activity.inputEdit, activity.context);
                    } else {
                        // Success with null data shows no toast and keeps the typed text.
                        Logger.info("CommentDetailActivity", "评论返回数据为空");
                    }
                } else {
                    String emptyMsg = submitCommentResult == null ? "评论提交失败" : submitCommentResult.getDesc();
                    ToastUtil.show(emptyMsg);
                    Logger.info("CommentDetailActivity", emptyMsg);
                }
                break;
        }
    }
}
