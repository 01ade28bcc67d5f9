/*
 * Receives the version check reply, parses it into the checker's updateInfo and either shows a
 * toast or hands off to showUpdateDialog; request failures are ignored.
 */
package com.dradevia.wknews.util;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.UpdateBase;

import okhttp3.Call;

class UpdateResponseCallback implements HttpHelper.HttpCallback {
    final UpdateChecker checker;

    UpdateResponseCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onSuccess(String response) {
        Log.e("UpdateUtil", "onSuccess: " + response);
        // A JsonSyntaxException is caught and leaves updateInfo as it was, which may be null or an
        // earlier reply.
        try {
            checker.updateInfo = checker.gson.fromJson(response, UpdateBase.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Code 1111 is the only value that leads to the dialog; any other code shows the reply's
        // desc, and a null result shows a fixed message.
        if (checker.updateInfo == null || checker.updateInfo.getCode() != 1111) {
            String text = checker.updateInfo == null ? "检查跟新为空" : checker.updateInfo.getDesc();
            Toast.makeText(checker.context, text, Toast.LENGTH_SHORT).show();
        } else {
            checker.showUpdateDialog();
        }
    }

    @Override
    public void onFailure(Call call, Exception exception) {

    }
}
