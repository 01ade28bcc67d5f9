/*
 * Parses the reply for the user home page header with the activity's gson, and passes its data to
 * bindUserData when the code is "1111". Other codes, parse errors and network failures leave the
 * page as it is, with no message.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.UserHomeHeader;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class UserHomeCallback implements HttpHelper.HttpCallback {
    final UserHomePageActivity activity;

    UserHomeCallback(UserHomePageActivity userHomePageActivity) {
        this.activity = userHomePageActivity;
    }

    @Override
    public void onSuccess(String json) {
        Logger.error(UserHomePageActivity.TAG, "requestData-->" + json);
        UserHomeHeader result = null;
        try{
            result = activity.gson.fromJson(json, UserHomeHeader.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        // A parse error leaves result null, so the reply is dropped at this check.
        if(result != null && result.getCode().equals("1111")){
            activity.bindUserData(result.getData());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
