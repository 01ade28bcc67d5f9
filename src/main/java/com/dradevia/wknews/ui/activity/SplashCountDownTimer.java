package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;

/**
 * Drives the skip ring over the splash ad. The ring fills with the elapsed share of the time; at
 * the end the main screen opens and the splash closes.
 */
class SplashCountDownTimer extends CountDownTimer {
    final StartActivity activity;
    final long millisInFuture;

    SplashCountDownTimer(StartActivity startActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = startActivity;
        this.millisInFuture = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example 1250 ms left of 5000 ms gives 75.
        activity.circleProgress.setPercent((int) ((millisInFuture - millisUntilFinished) * 100 / millisInFuture));
    }

    @Override
    public void onFinish() {
        activity.circleProgress.setPercent(100);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
