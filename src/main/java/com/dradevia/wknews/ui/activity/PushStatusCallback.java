package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

/**
 * Reply to the push status update. The switch has already changed push locally, so only a
 * refused update is reported, with the server's desc.
 */
class PushStatusCallback implements HttpHelper.HttpCallback {
    final SettingActivity activity;

    PushStatusCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onSuccess(String response) {
        HttpResult result = null;
        try {
            result = activity.gson.fromJson(response, HttpResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && !result.getCode().equals("1111")) {
            ToastUtil.show(result.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
