/*
 * Moves PublishActivity's capture flag through its values as the capture view reports events. A
 * value of 16 allows a new capture. A photo or recording start sets 32 and hides the controls. A
 * finished recording sets 48 and mediaType 2, then plays the clip.
 */
package com.dradevia.wknews.ui.activity;

import android.util.Log;

import com.dradevia.wknews.ui.widget.captureView.CaptureView;
import com.dradevia.wknews.util.Logger;

class PublishRecordCallback implements CaptureView.RecordListener {

    final PublishActivity activity;

    PublishRecordCallback(PublishActivity activity) {
        this.activity = activity;
    }

    /**
     * 拍照
     */
    @Override
    public void onRecordReady() {
        if (activity.flag != 16) {
            return;
        }
        activity.flag = 32;
        activity.hideControls();
        //拍照方法
        if (activity.recorder != null) {
            activity.recorder.takePicture(new PublishPhotoCallback(this));
        }
    }

    /**
     * 开始录制视频
     */
    @Override
    public void onRecordStart() {
        // The nested if without braces returns only when flag is not 16 and recording is already
        // true; otherwise the start goes ahead.
        if (activity.flag != 16)
            if (activity.recording) {
                return;
            }
        activity.flag = 32;
        activity.hideControls();
        activity.releaseCamera();
        Logger.debug("PublishActivity", "录制开始");
    }

    /**
     * 结束录制视频
     */
    @Override
    public void onRecordEnd(long recordTime) {
        activity.resetCamera();
        activity.flag = 48;
        activity.mediaType = 2;
        activity.playVideo();
        Logger.debug("PublishActivity", "录制结束");
    }

    @Override
    public void onRecording(long time) {
        // The recording check makes this body run once per recording, because recording stays true
        // until PublishStopRunnable clears it.
        if (activity.flag == 32 && !activity.recording) {
            activity.recording = true;
            Log.i("PublishActivity", "time = " + time);
            activity.captureLayout.setTextWithAnimation(); //设置提示文字的动画效果

            // The delay is 1500 ms minus the elapsed time. For example, at time 400 the stop runs
            // 1100 ms later.
            activity.captureLayout.postDelayed(new PublishStopRunnable(this), 1500L - time);  //录满1.5秒时停止录制
        }
    }
}
