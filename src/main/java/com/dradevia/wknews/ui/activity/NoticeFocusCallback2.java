/*
 * Handles the server reply for the notice focus list and updates the owning NoticeFocusActivity's
 * adapter and pull-to-refresh layout. The body is parsed with the activity's Gson. A "1111" code
 * with items either replaces the list when the request was a refresh, or appends a page for
 * load-more. A "1111" code with an empty list installs a no-data view. Any other reply, and any
 * transport failure, ends the pending refresh or load-more and shows a toast.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.NoticeFocusResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import java.util.Collection;
import java.util.List;

import okhttp3.Call;

/** 通知关注页面请求结果 */
class NoticeFocusCallback2 implements HttpHelper.HttpCallback {

    final NoticeFocusActivity activity;
    /**
     * When true, results replace the adapter's data and end the pull-to-refresh; when false, they
     * are appended as a load-more page.
     */
    final boolean refresh;

    NoticeFocusCallback2(NoticeFocusActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(String response) {
        Logger.verbose(NoticeFocusActivity.TAG, "通知关注界面请求结果" + response);

        // The result stays null when the body is not valid JSON, which sends control to the error
        // branch below.
        NoticeFocusResult result = null;
        try {
            result = activity.gson.fromJson(response, NoticeFocusResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (result != null && result.getCode().equals("1111")) {
            List<NoticeFocusResult.NoticeFocus> list = result.getData();
            if (list.size() > 0) {

                // A page with fewer than 10 items counts as the last page. For example, 7 items
                // ends load-more here and still adds or sets those 7 rows below.
                if (list.size() < 10) {
                    activity.adapter.loadMoreEnd(true);
                }

                if (refresh) {
                    activity.adapter.setNewData(list);
                    activity.adapter.disableLoadMoreIfNotFullPage(activity.recyclerView);
                    activity.ptrLayout.refreshComplete();
                } else {
                    activity.adapter.addData((Collection) list);
                    activity.adapter.loadMoreComplete();
                }

            } else {

                Logger.debug(NoticeFocusActivity.TAG, "没有更多内容");
                View emptyView = activity.createEmptyView();
                ImageView iv_picture = (ImageView) emptyView.findViewById(R.id.iv_picture);
                TextView tv_tip = (TextView) emptyView.findViewById(R.id.tv_tip);
                iv_picture.setImageResource(R.mipmap.ic_notice_no_data);
                tv_tip.setText("暂时还没收到关注~");

                activity.adapter.setEmptyView(emptyView);

                if (refresh) {
                    activity.adapter.setNewData(list);
                    activity.ptrLayout.refreshComplete();
                } else {
                    activity.adapter.loadMoreEnd();
                }
            }
        } else {

            if (refresh) {
                activity.ptrLayout.refreshComplete();
            } else {
                activity.adapter.loadMoreEnd();
            }

            String errorMsg = result == null ? "通知中心评论页面请求出错" : result.getDesc();
            Logger.verbose(NoticeFocusActivity.TAG, errorMsg);
            ToastUtil.show(errorMsg);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (refresh) {
            activity.ptrLayout.refreshComplete();
        } else {
            // On a failed load-more the activity's page counter is stepped back, so the next
            // load-more asks again for the page that failed.
            activity.page--;
            activity.adapter.loadMoreFail();
        }
        ToastUtil.show(e.getMessage() + "请刷新重试");

        View emptyView = activity.createEmptyView();
        activity.adapter.setEmptyView(emptyView);
    }
}
