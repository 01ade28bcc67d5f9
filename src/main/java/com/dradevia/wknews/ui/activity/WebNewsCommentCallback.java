/*
 * Handles the server reply to submitting a comment on the news page, and only the
 * "commentSubmitType" result is processed. On success with data it refreshes the comments, reports
 * a comment action with the new comment id, raises the shown count, clears the input and hides the
 * keyboard. A failure shows a toast with the server's description, and network errors are only
 * logged.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.CommentApi;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.bean.SubmitCommentResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.SoftInputUtils;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class WebNewsCommentCallback extends CommentApi {

    final WebNewsActivity activity;

    WebNewsCommentCallback(WebNewsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        Logger.error("WebNewsActivity", e.getMessage());
    }

    @Override
    public void onResult(String type, String response) {
        switch (type) {
            case "commentSubmitType":
                Logger.debug("WebNewsActivity", "提交评论返回结果：" + response);
                SubmitCommentResult result = null;
                try {
                    result = activity.gson.fromJson(response, SubmitCommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (result != null && result.getCode().equals("1111")) {
                    CommentData data = result.getData();
                    // A success code with no data object only logs; there is no toast, count
                    // change or clearing of the input.
                    if (data != null) {
                        ToastUtil.show("评论成功");
                        activity.refreshComment2();
                        String cid = data.getCid();
                        String actionTime =
                                String.valueOf(System.currentTimeMillis());
                        // Action type "5" is reported with the current time in milliseconds as the
                        // action time and the new comment id as the last argument.
                        activity.newsReadReporter.reportNewsAction(activity.newsId, actionTime, "5", "", cid);
                        try {
                            // newsType holds the comment count as a string, so "7" becomes "8". A
                            // non-numeric value throws, is caught, and the old text is shown
                            // unchanged.
                            int commentCount =
                                    Integer.valueOf(activity.newsType).intValue() + 1;
                            activity.newsType = String.valueOf(commentCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.readCountView.setText(activity.newsType);
                        // The count view is made visible here because the detail callback hides it
                        // when the count is empty or "0".
                        activity.readCountView.setVisibility(View.VISIBLE);

                        activity.commentInput.getText().clear();
                        SoftInputUtils.hideKeyboard(activity.commentInput,
                                activity.context);
                    } else {
                        Logger.error("WebNewsActivity", "评论返回数据为空");
                    }
                } else {
                    // With a parsed result the server's desc text is shown; only an unparseable
                    // reply gets the fixed failure message.
                    ToastUtil.show(result == null ? "评论提交失败" : result.getDesc());
                    Logger.error("WebNewsActivity", result == null ? "评论提交失败" : result.getDesc());
                }
                break;
        }
    }
}
