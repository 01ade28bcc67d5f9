/*
 * Handles the reply to the discovery detail request and builds the header rows of the list from
 * it. On code "1111" with data, it fills the activity's share fields and comment count badge. It
 * adds an info row (type 0) to activity.items, plus a content row (type 1) when a content URL is
 * present. It then requests the comment list for activity.page, whose reply
 * DiscoveryDetailCallback handles by adding comments after these rows. Whenever isFirstPage is
 * set, the pull-to-refresh indicator is stopped on each path, success or failure.
 */
package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.DynamicDetailResult;
import com.dradevia.wknews.ui.bean.MultipleDisDetailItem;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class DiscoveryDetailLoadCallback implements HttpHelper.HttpCallback {
     final DiscoveryDetailActivity activity;

     DiscoveryDetailLoadCallback(DiscoveryDetailActivity discoveryDetailActivity) {
        this.activity = discoveryDetailActivity;
    }

    @Override
    public void onSuccess(String msg) {
        DynamicDetailResult dynamicDetailResult = null;
        try {
            dynamicDetailResult = activity.gson.fromJson(msg, DynamicDetailResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (dynamicDetailResult != null && dynamicDetailResult.getCode().equals("1111")) {
            DynamicDetailResult.DataBean dataBean = dynamicDetailResult.getData();
            // A first-page load starts from an empty items list, so a refresh does not duplicate
            // header rows or old comments.
            if (activity.isFirstPage) {
                activity.items.clear();
            }
            if (dataBean != null) {
                String username = dataBean.getUsername();
                String userPhotoUrl = dataBean.getUserimg();
                String releaseTime = dataBean.getAddtime();
                String viewNum = dataBean.getViews();
                String praiseNum = dataBean.getPraises();
                String isPraise = dataBean.getIsPraise();
                String uid = dataBean.getUid();
                activity.postContent = dataBean.getComments();
                // The badge is hidden for an empty count or "0" and otherwise shows the raw
                // string, for example "12".
                if (!TextUtils.isEmpty(activity.postContent)) {
                    if ("0".equals(activity.postContent)) {
                        activity.commentCountView.setVisibility(View.GONE);
                    } else {
                        activity.commentCountView.setVisibility(View.VISIBLE);
                        activity.commentCountView.setText(activity.postContent);
                    }
                } else {
                    activity.commentCountView.setVisibility(View.GONE);
                }
                // The share URL, title and content are stored on the activity for its share
                // action.
                activity.shareUrl = dataBean.getShareUrl();
                activity.shareTitle = dataBean.getShareTitle();
                activity.shareContent = dataBean.getShareContent();
                MultipleDisDetailItem.PersonInfoData personInfoData = new MultipleDisDetailItem.PersonInfoData(username, userPhotoUrl, uid, releaseTime, viewNum, praiseNum, isPraise);
                MultipleDisDetailItem infoItem = new MultipleDisDetailItem(0, personInfoData, null, null);
                activity.items.add(infoItem);
                String contentUrl = dataBean.getContentUrl();
                if (contentUrl != null && contentUrl.length() > 0) {
                    MultipleDisDetailItem contentItem = new MultipleDisDetailItem(1, null, contentUrl, null);
                    activity.items.add(contentItem);
                }
                // refreshComplete runs before the comment request, so the spinner stops while
                // comments are still loading.
                if (activity.isFirstPage){
                    activity.refreshLayout.refreshComplete();
                }
                // The comment request is sent only after the header rows are in items, so comments
                // land after them.
                activity.commentRequest.getCommentList(false,activity.userId,activity.postId,activity.page);
            } else {
                if (activity.isFirstPage){
                    activity.refreshLayout.refreshComplete();
                }
                ToastUtil.show("请刷新重试");
            }
        } else {
            if (activity.isFirstPage){
                activity.refreshLayout.refreshComplete();
            }
            // The server's desc is only logged. The user sees a fixed retry prompt.
            String msgContent = dynamicDetailResult == null ? "获取详情失败" : dynamicDetailResult.getDesc();
            Logger.info(DiscoveryDetailActivity.logTag, msgContent);
            ToastUtil.show("请刷新重试");
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (activity.isFirstPage){
            activity.refreshLayout.refreshComplete();
        }
        Logger.info(DiscoveryDetailActivity.logTag, e.getMessage());
        ToastUtil.show(e.getMessage()+"请刷新重试");
        // On network failure the adapter gets the activity's empty view, shown while the adapter
        // has no items.
        View emptyView = activity.createEmptyView();
        activity.commentAdapter.setEmptyView(emptyView);
    }
}
