package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;

import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.util.UuidStore;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Stores the device uuid handed out by the server on a first start. Replies without code "1111"
 * or without a uuid store nothing.
 */
class UuidCallback implements HttpHelper.HttpCallback {
    final StartActivity activity;

    UuidCallback(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject result = new JSONObject(response);
            String uuid = result.optString("uuid");
            if ("1111".equals(result.optString("code")) && !TextUtils.isEmpty(uuid)) {
                UuidStore.saveUuid(uuid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
