/*
 * Handles replies to the discovery detail screen's comment requests, keyed by tag: loading a page
 * of comments, submitting a comment and deleting one. Each reply is parsed with the activity's
 * Gson and counts as a success only with code "1111". Comments become list items of type 3. On the
 * first page they are collected into activity.items after the header rows already there, and the
 * whole list goes to the adapter at once. Later pages are appended. The comment count is kept as a
 * string in activity.postContent and is updated together with the count badge on submit and
 * delete.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.CommentApi;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.bean.CommentDataResult;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.bean.MultipleDisDetailItem;
import com.dradevia.wknews.ui.bean.SubmitCommentResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import java.util.List;

import okhttp3.Call;

class DiscoveryDetailCallback extends CommentApi {
	final DiscoveryDetailActivity activity;
	
	 DiscoveryDetailCallback(DiscoveryDetailActivity discoveryDetailActivity, Context context) {
		super(context);
		this.activity = discoveryDetailActivity;
	}

	@Override
	public void onResult(String tag, String msg) {
		SubmitCommentResult submitCommentResult;
		String message;
		// Bodies of every tag are logged under the same comment-list label.
		Logger.debug(DiscoveryDetailActivity.logTag, "获取评论列表："+msg);
		switch (tag) {
			case "commentListType":
				CommentDataResult commentDataResult = null;
				try {
					commentDataResult = activity.gson.fromJson(msg, CommentDataResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (commentDataResult != null && commentDataResult.getCode().equals("1111")) {
					List<CommentData> commentDataList = commentDataResult.getData();
					if (commentDataList != null && commentDataList.size()>0){
						// Fewer than 10 comments marks the last page. For example, 4 comments on
						// page 2 are appended and load-more ends without loadMoreComplete.
						if (commentDataList.size() < 10){
							activity.commentAdapter.loadMoreEnd();
						}
						for (CommentData data : commentDataList) {
							MultipleDisDetailItem item = new MultipleDisDetailItem(3, null, null, data);
							// On the first page comments are only collected, so the header rows
							// and comments reach the adapter in one setNewData call.
							if (activity.isFirstPage){
								activity.items.add(item);
							}else{
								activity.commentAdapter.addData(item);
							}
						}
						if (activity.isFirstPage){
							activity.commentAdapter.setNewData(activity.items);
							activity.commentAdapter.disableLoadMoreIfNotFullPage(activity.recyclerView);
						}else if (commentDataList.size() >= 10){
							activity.commentAdapter.loadMoreComplete();
						}
					}else{
						Logger.debug(DiscoveryDetailActivity.logTag, "没有更多内容");
						if(!activity.isFirstPage){
							activity.commentAdapter.loadMoreEnd();
						}else{
							// An empty first page still hands items to the adapter, so the header
							// rows show.
							activity.commentAdapter.setNewData(activity.items);
							activity.commentAdapter.disableLoadMoreIfNotFullPage(activity.recyclerView);
						}

					}
				}else{
					// A failed later page lowers page by one and flags load-more as failed. A
					// failed first page is only logged, with no toast.
					if(!activity.isFirstPage){
						activity.page--;
						activity.commentAdapter.loadMoreFail();
					}
					message = commentDataResult == null ? "获取评论列表失败" : commentDataResult.getDesc();
					Logger.info(DiscoveryDetailActivity.logTag, message);
				}

				break;
			case "commentSubmitType":
				Logger.info(DiscoveryDetailActivity.logTag, "提交评论返回结果："+msg);
				submitCommentResult = null;
				try {
					submitCommentResult = activity.gson.fromJson(msg, SubmitCommentResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if(submitCommentResult !=null && submitCommentResult.getCode().equals("1111")){
					CommentData data = submitCommentResult.getData();
					if (data != null){
						ToastUtil.show("评论成功");
						MultipleDisDetailItem item = new MultipleDisDetailItem(3, null, null, data);
						// Index 2 is the first slot after the info row and the content row, and
						// the list scrolls to it.
						activity.commentAdapter.addData(2, item);
						activity.layoutManager.scrollToPositionWithOffset(2,0);
						// postContent is parsed as an int, for example "5" becomes "6". If it
						// isn't numeric the exception is caught and the badge keeps its old text.
						try {
							int num = Integer.valueOf(activity.postContent)+1;
							activity.postContent =String.valueOf(num);
							activity.commentCountView.setText(activity.postContent);
							activity.commentCountView.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						Logger.info(DiscoveryDetailActivity.logTag, "评论返回数据为空");
					}
				}else{
					message = submitCommentResult == null ? "评论提交失败" : submitCommentResult.getDesc();
					ToastUtil.show(message);
					Logger.info(DiscoveryDetailActivity.logTag, message);
				}
				break;
			case "deleteCommentType":
				HttpResult httpResult = null;
				try {
					httpResult = activity.gson.fromJson(msg, HttpResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (httpResult!=null && httpResult.getCode().equals("1111")){
					ToastUtil.show(httpResult.getDesc());
					activity.removeComment();
					try {
						int n = Integer.valueOf(activity.postContent)-1;
						activity.postContent =String.valueOf(n);
						// A count that reaches 0 hides the badge instead of showing "0". For
						// example, "1" becomes "0" and the badge goes away.
						if (n!=0){
							activity.commentCountView.setText(activity.postContent);
						}else{
							activity.commentCountView.setVisibility(View.GONE);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					message = httpResult == null ? "删除评论失败" : httpResult.getDesc();
					ToastUtil.show(message);
				}
				break;
		}
	}

	@Override
	public void onFailure(Call call, Exception e) {
	    // A network failure only rolls back a later page's counter and flags load-more as failed.
	    // Nothing is shown for a first-page failure.
	    if (!activity.isFirstPage){
            activity.page--;
            activity.commentAdapter.loadMoreFail();
        }

	}
}
