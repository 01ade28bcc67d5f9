package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.http.config.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Caches the splash ad for the next start: on code "1111" the data object is stored as StartAds
 * JSON, or nothing when the reply carries no ad, so a withdrawn ad is not shown again.
 */
class StartAdsCallback implements HttpHelper.HttpCallback {
    final StartActivity activity;

    StartAdsCallback(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject result = new JSONObject(response);
            if ("1111".equals(result.optString("code"))) {
                JSONObject ads = result.optJSONObject("data");
                activity.saveImageUrl(ads == null ? "" : ads.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
