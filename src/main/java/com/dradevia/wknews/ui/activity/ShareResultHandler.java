/*
 * Turns the share outcome messages posted to the special report page's handler into short toasts;
 * messages with any other code show nothing.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Share outcome for the special report page: what 1 means success and 2 means failure.
 */
class ShareResultHandler implements Handler.Callback {
    final SpecialReportActivity activity;

    ShareResultHandler(SpecialReportActivity specialReportActivity) {
        this.activity = specialReportActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Toast.makeText(activity.context, "分享成功", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 2) {
            Toast.makeText(activity.context, "分享失败,请检查客户端是否安装", Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the message unhandled here, so the Handler's own handleMessage
        // still runs after this callback.
        return false;
    }
}
