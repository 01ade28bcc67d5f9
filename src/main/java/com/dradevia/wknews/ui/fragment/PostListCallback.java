/*
 * Turns one post-list reply into adapter updates on DynamicListFragment, sharing its loading flag,
 * pageNum, adapter and refresh layout. The reply is parsed with the fragment's gson. A "1111" code
 * with posts fills the list. A "1111" code with no posts shows the empty view on page 1, or ends
 * load-more on a later page. Anything else goes to endLoading and shows a toast. Network failure
 * goes to endLoading too, so the same code restores the page after any failed request.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.DynamicDataResult;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * One page of posts. firstPage holds whether page 1 was asked for: it replaces the list and ends
 * the pull-down, later pages append and end the load-more. Every reply clears the loading flag.
 */
class PostListCallback implements HttpHelper.HttpCallback {
    final DynamicListFragment fragment;
    final boolean firstPage;

    PostListCallback(DynamicListFragment fragment, boolean firstPage) {
        this.fragment = fragment;
        this.firstPage = firstPage;
    }

    @Override
    public void onSuccess(String response) {
        fragment.loading = false;
        DynamicDataResult result = null;
        try {
            // A JsonSyntaxException leaves result null, which then takes the error branch below
            // instead of throwing.
            result = fragment.gson.fromJson(response, DynamicDataResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode().equals("1111")) {
            List<MultipleDynamicItem> posts = result.getData();
            if (posts != null && posts.size() > 0) {
                if (firstPage) {
                    fragment.dynamicAdapter.setNewData(posts);
                    fragment.refreshLayout.refreshComplete();
                } else {
                    fragment.dynamicAdapter.addData(posts);
                }
                // A page shorter than 10 posts is the last one.
                if (posts.size() < 10) {
                    fragment.dynamicAdapter.loadMoreEnd();
                } else {
                    fragment.dynamicAdapter.loadMoreComplete();
                }
            } else if (firstPage) {
                // Old rows are cleared before the empty view is set, so a refresh that finds
                // nothing leaves no earlier posts behind.
                fragment.dynamicAdapter.setNewData(new ArrayList<MultipleDynamicItem>());
                fragment.dynamicAdapter.setEmptyView(fragment.createEmptyView());
                fragment.refreshLayout.refreshComplete();
            } else {
                fragment.dynamicAdapter.loadMoreEnd();
            }
        } else {
            endLoading();
            ToastUtil.show(result == null ? "动态列表请求失败" : result.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        fragment.loading = false;
        endLoading();
    }

    private void endLoading() {
        if (firstPage) {
            fragment.refreshLayout.refreshComplete();
        } else {
            // Steps back the page that was advanced for this request, so a retry asks for it
            // again, e.g. a failed page 3 leaves pageNum at 2. The guard keeps pageNum at 1 or
            // more.
            if (fragment.pageNum > 1) {
                fragment.pageNum--;
            }
            fragment.dynamicAdapter.loadMoreFail();
        }
    }
}
