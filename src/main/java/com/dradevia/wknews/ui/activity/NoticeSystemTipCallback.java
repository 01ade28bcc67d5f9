/*
 * Handles the server reply for the system reminder list and updates NoticeSystemTipsActivity's
 * adapter and pull-to-refresh layout. The body is parsed with the activity's Gson, and items come
 * from getList. A "1111" code with items replaces the list on refresh or appends a page on
 * load-more. An empty list installs a no-data view. Other replies and transport failures end the
 * pending refresh or load-more and show a toast.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.NoticeSystemTipResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import java.util.Collection;
import java.util.List;

import okhttp3.Call;

/** 通知系统提醒界面请求结果 */
class NoticeSystemTipCallback implements HttpHelper.HttpCallback {

    final NoticeSystemTipsActivity activity;
    final boolean refresh;

    NoticeSystemTipCallback(NoticeSystemTipsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(String response) {
        Logger.verbose(NoticeSystemTipsActivity.TAG, "通知系统提醒界面请求结果" + response);

        // The result stays null if the JSON cannot be parsed, which leads to the error branch.
        NoticeSystemTipResult result = null;
        try {
            result = activity.gson.fromJson(response, NoticeSystemTipResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (result != null && result.getCode().equals("1111")) {

            List<NoticeSystemTipResult.NoticeSystemTipBean> list = result.getList();
            if (list.size() > 0) {

                // Fewer than 10 items marks the last page; for example, 4 reminders end load-more.
                if (list.size() < 10) {
                    activity.adapter.loadMoreEnd(true);
                }

                if (refresh) {
                    activity.ptrLayout.refreshComplete();
                    activity.adapter.setNewData(list);
                    activity.adapter.disableLoadMoreIfNotFullPage(activity.recyclerView);
                } else {
                    activity.adapter.addData((Collection) list);
                    activity.adapter.loadMoreComplete();
                    // The under-10 check is repeated after loadMoreComplete, so on a short
                    // appended page the end state is the last call made.
                    if (list.size() < 10) {
                        activity.adapter.loadMoreEnd(true);
                    }
                }

            } else {

                Logger.debug(NoticeSystemTipsActivity.TAG, "没有更多内容");
                View emptyView = activity.createEmptyView();
                ImageView iv_picture = (ImageView) emptyView.findViewById(R.id.iv_picture);
                TextView tv_tip = (TextView) emptyView.findViewById(R.id.tv_tip);
                iv_picture.setImageResource(R.mipmap.ic_notice_no_data);
                tv_tip.setText("暂时还没收到系统提醒~");

                activity.adapter.setEmptyView(emptyView);

                // On refresh the empty list is set as the new data, which clears earlier rows so
                // the no-data view can show.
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

            // A null result (an unparseable body) uses the fixed message; otherwise the server's
            // desc is shown.
            String errorMsg = result == null ? "通知中心评论页面请求出错" : result.getDesc();
            Logger.verbose(NoticeSystemTipsActivity.TAG, errorMsg);
            ToastUtil.show(errorMsg);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (refresh) {
            activity.ptrLayout.refreshComplete();
        } else {
            // The page counter is stepped back on a failed load-more, so the same page is
            // requested again next time.
            activity.page--;
            activity.adapter.loadMoreFail();
        }
        ToastUtil.show(e.getMessage() + "请刷新重试");

        View emptyView = activity.createEmptyView();
        activity.adapter.setEmptyView(emptyView);
    }
}
