/*
 * Callbacks for the phone-entry screen's captcha request. When the captcha bitmap arrives it is
 * shown and the loading bar is hidden. When the reply carries code "1111", the screen starts
 * PasswordActivity with the typed phone number and the activity's type, then finishes. Other
 * replies only show a toast.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.CaptchaRequest;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class PhoneCallback extends CaptchaRequest {

    final PhoneActivity activity;

    PhoneCallback(PhoneActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onCaptchaLoaded(Bitmap bitmap) {

        activity.captchaImage.setVisibility(View.VISIBLE);
        activity.captchaImage.setImageBitmap(bitmap);
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("PhoneActivity", "onSuccess: " + response);

        BaseMode mode;
        try {
            mode = gson.fromJson(response, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            mode = null;
        }

        if (mode != null && mode.getCode().equals("1111")) {

            ToastUtil.show(mode.getDesc());

            Intent intent = new Intent(activity, PasswordActivity.class);
            // The phone number is read from the edit field when the reply arrives, so it passes on
            // whatever is typed at that moment.
            intent.putExtra("intent_phone", activity.phoneEdit.getText().toString());
            intent.putExtra("intent_type", activity.type);
            activity.startActivity(intent);
            activity.finish();
        } else {
            ToastUtil.show(mode == null ? "请求失败" : mode.getDesc());
        }
    }
}
