/*
 * Drives getCodeView in FindPasswordActivity during a resend countdown: each tick shows the
 * remaining whole seconds, and finishing restores the resend text and re-enables the view.
 */
package com.dradevia.wknews.ui.activity;

import android.os.CountDownTimer;

import java.util.Locale;

class FindPasswordCountDownTimer extends CountDownTimer {
    final FindPasswordActivity activity;

    FindPasswordCountDownTimer(FindPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows 59 followed by the seconds suffix.
        activity.getCodeView.setText(String.format(Locale.CHINA, "%d%s", millisUntilFinished / 1000, "秒"));
    }

    @Override
    public void onFinish() {
        activity.countDownTimer.cancel();
        activity.getCodeView.setText("重新发送");
        activity.getCodeView.setEnabled(true);
    }
}
