/*
 * Handles the result of a permission request made from MainActivity. A grant opens
 * PublishActivity. A denial shows a MessageDialog naming the app, and its confirm button leads
 * through OpenSettingsListener to this app's system settings page.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.listener.PermissionCallback;

import java.util.List;

class CameraPermissionListener implements PermissionCallback {
    final MainActivity activity;

    CameraPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.startActivity(new Intent(activity, PublishActivity.class));
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        // Passing this listener gives OpenSettingsListener access to activity, which it uses to
        // build and start the settings intent.
        new MessageDialog(activity, "权限申请", "在设置-应用-" + activity.getString(R.string
                .app_name) + "-权限中开启相机、录音权限，以正常使用App功能", "取消", "去设置", new
                OpenSettingsListener(this));
    }
}
