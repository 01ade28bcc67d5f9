/*
 * Result handler for MainActivity's permission request. A grant moves on to checkUpdate, and a
 * denial shows the permission dialog only when WRITE_EXTERNAL_STORAGE is among the denied
 * permissions.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.listener.PermissionCallback;

import java.util.List;

class MainPermissionListener implements PermissionCallback {
    final MainActivity activity;

    MainPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.checkUpdate();
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        // Other denied permissions pass without any message.
        if (deniedPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            activity.showPermissionDialog();

        }
    }
}
