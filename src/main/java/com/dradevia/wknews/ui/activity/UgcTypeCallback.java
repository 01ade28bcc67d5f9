/*
 * Fills UGCAllActivity's type list from a JSON reply and calls initData when the parsed code
 * equals 1111, compared here as a number. Any other code, a parse error or a network failure
 * leaves the list untouched and shows no message.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.UGCTypeResult;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class UgcTypeCallback implements HttpHelper.HttpCallback {
    final UGCAllActivity activity;

    UgcTypeCallback(UGCAllActivity ugcAllActivity) {
        this.activity = ugcAllActivity;
    }

    @Override
    public void onSuccess(String json) {
        Logger.info("CheckInAllActivity", "requestData-->" + json);
        UGCTypeResult result = null;
        try{
            result = activity.gson.fromJson(json, UGCTypeResult.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        if(result != null && result.getCode() == 1111){
            // The types are appended, so a repeated request adds them again after the existing
            // ones.
            activity.typeList.addAll(result.getUgctype());
            activity.initData();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
