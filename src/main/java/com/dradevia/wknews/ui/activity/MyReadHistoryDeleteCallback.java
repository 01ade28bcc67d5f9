/*
 * Handles the reply to deleting read-history entries in MyReadHistoryActivity. On success it
 * redraws the adapter, and once the adapter is empty it reloads and resets select-all editing. On
 * failure it shows a toast and reloads from page 1.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class MyReadHistoryDeleteCallback implements HttpHelper.HttpCallback {
    final MyReadHistoryActivity activity;

    MyReadHistoryDeleteCallback(MyReadHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info("MyReadHistoryActivity", "requestControlDelete: " + result);
        activity.adapter.notifyDataSetChanged();

        // When no entries remain, the list reloads, and editState returns to 1 with the select-all
        // label.
        if (activity.adapter.getData().size() == 0) {
            activity.loadData(false);
            activity.editState = 1;
            activity.titleRight.setText("全选");
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        ToastUtil.show("删除失败");
        activity.pageIndex = 1;
        activity.loadData(false);
    }
}
