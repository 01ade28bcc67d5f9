/*
 * Consumes one page of the follow/fans list for FocusFansActivity. refresh chooses between the
 * refresh path and the load-more path. The refresh path replaces the adapter data and ends the
 * refresh animation. The load-more path appends rows and updates the adapter's load-more footer.
 * An empty successful page installs an empty view whose text depends on activity.pageType. A
 * server error or transport failure still ends whichever indicator the request started.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.FocusFansResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import java.util.Collection;
import java.util.List;

import okhttp3.Call;

class FocusFansListCallback implements HttpHelper.HttpCallback {
    final FocusFansActivity activity;
    /**
     * Set per request at construction; it must match how the request was started, or the wrong
     * indicator is ended.
     */
    final boolean refresh;

    FocusFansListCallback(FocusFansActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(String result) {
        Logger.error(FocusFansActivity.TAG, activity.pageType + "界面请求结果" + result);
        FocusFansResult focusFansResult = null;
        try {
            focusFansResult = activity.gson.fromJson(result, FocusFansResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A parse error leaves focusFansResult null, and that or any code other than "1111" goes
        // to the error branch at the bottom.
        if (null != focusFansResult && focusFansResult.getCode().equals("1111")) {
            //如果是推荐界面，添加头部
            if ("1".equals(focusFansResult.getIs_tuijian())) {
                activity.addRecommendHead();
            }
            List<FocusFansResult.FocusFansBean> list = focusFansResult.getList();
            // A null or empty list goes to the empty-view branch; 10 is the page-size cutoff, so 7
            // items ends loading while 10 items leaves more pages possible.
            if (null != list && list.size() > 0) {
                // A short page (under 10 items) also calls loadMoreEnd() before the rows are added.
                if (list.size() < 10) {
                    activity.adapter.loadMoreEnd();
                }
                // With refresh the list goes to setNewData(list). Otherwise it goes to
                // addData(Collection), followed by loadMoreComplete() for a full page.
                if (refresh) {
                    activity.refreshLayout.refreshComplete();
                    activity.adapter.setNewData(list);
                } else {
                    activity.adapter.addData((Collection) list);
                    if (list.size() >= 10) {
                        activity.adapter.loadMoreComplete();
                    }
                }
            } else {
                Logger.info(FocusFansActivity.TAG, "没有更多内容");
                View emptyView = activity.createEmptyView();
                ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_picture);
                TextView tv_tip = (TextView) emptyView.findViewById(R.id.tv_tip);
                imageView.setImageResource(R.mipmap.ic_smile);
                // Any pageType other than "my_guanzhu" gets the no-fans text.
                if (activity.pageType.equals("my_guanzhu")) {
                    tv_tip.setText("您~暂时没有关注任何人");
                } else {
                    tv_tip.setText("您~暂时没有粉丝");
                }
                // The empty view is set on both paths, but only the refresh path replaces the
                // existing rows.
                activity.adapter.setEmptyView(emptyView);
                if (refresh) {
                    // list is null or empty here, so the rows shown before the refresh are
                    // replaced with it.
                    activity.adapter.setNewData(list);
                    activity.refreshLayout.refreshComplete();
                } else {
                    activity.adapter.loadMoreEnd();
                }
            }
        } else {
            // Ending the indicator on a server error keeps the layout from staying in its
            // refreshing or loading state.
            if (refresh) {
                activity.refreshLayout.refreshComplete();
            } else {
                activity.adapter.loadMoreEnd();
            }
            // The server's desc is used when the body parsed; a parse failure falls back to a
            // fixed message.
            String s = null == focusFansResult ? "关注的人粉丝页面请求出错" : focusFansResult.getDesc();
            Logger.error(FocusFansActivity.TAG, s);
            ToastUtil.show(s);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // On a network failure the toast is the exception message plus a retry hint, and an empty
        // view is passed to setEmptyView().
        if (refresh) {
            activity.refreshLayout.refreshComplete();
        } else {
            // Only the load-more path decrements activity.page; a refresh leaves it as the caller
            // set it, and FocusFansRefreshHandler and FocusFansRetryListener both set it to 1.
            activity.page--;
            activity.adapter.loadMoreFail();
        }
        ToastUtil.show(e.getMessage()+"请刷新重试");
        View emptyView = activity.createEmptyView();
        activity.adapter.setEmptyView(emptyView);
    }
}
