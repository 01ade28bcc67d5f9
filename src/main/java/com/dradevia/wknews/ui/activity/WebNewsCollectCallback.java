/*
 * Processes the reply to a collect toggle for a news item. On a "1111" code it flips the
 * activity's collectStatus between 1 and 2, swaps the icon and shows a toast. A parse error or any
 * other code shows a failure toast and leaves the status unchanged.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.CollectUploadRequest;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class WebNewsCollectCallback extends CollectUploadRequest {

    final WebNewsActivity activity;

    WebNewsCollectCallback(WebNewsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("WebNewsActivity", "requestCollectData: " + response);
        BaseMode baseMode = null;
        try {
            baseMode = gson.fromJson(response, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (baseMode != null && baseMode.getCode().equals("1111")) {
            // Status 1 is treated as collected, so a success here means the item was removed and
            // the status becomes 2. Any other value, including 0, becomes 1.
            if (activity.collectStatus == 1) {
                activity.collectStatus = 2;
                activity.collectImage.setImageResource(R.mipmap.ic_new_collect);
                ToastUtil.show("取消收藏成功");
            } else {
                activity.collectStatus = 1;
                activity.collectImage.setImageResource(R.mipmap.ic_new_collected);
                ToastUtil.show("收藏成功");
            }
        } else {
            ToastUtil.show("收藏失败");
        }
    }
}
