/*
 * Counts down the registration get-code button: each tick shows the seconds left, and the finish
 * restores its label and re-enables it.
 */
package com.dradevia.wknews.ui.activity;

import android.os.CountDownTimer;

class RegisterCountDownTimer extends CountDownTimer {
    final RegisterActivity activity;

    RegisterCountDownTimer(RegisterActivity registerActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = registerActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds by integer division, e.g. 59999 ms left shows 59.
        activity.getCodeButton.setText((millisUntilFinished / 1000) + "秒");
    }

    @Override
    public void onFinish() {
        activity.codeCountDownTimer.cancel();
        activity.getCodeButton.setText("获取验证码");
        activity.getCodeButton.setEnabled(true);
    }
}
