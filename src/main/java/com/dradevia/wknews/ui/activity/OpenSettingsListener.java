/*
 * Confirm handler for the permission dialog built by CameraPermissionListener. Confirming opens
 * the system app-details settings screen for this package, and cancel and dismiss do nothing.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dradevia.wknews.ui.dialog.MessageDialog;

class OpenSettingsListener implements MessageDialog.MessageDialogListener {
    final CameraPermissionListener permissionListener;

    OpenSettingsListener(CameraPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onConfirm(int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from getPackageName() targets this app's own details page, and the
        // which argument is not used.
        intent.setData(Uri.fromParts("package", permissionListener.activity.getPackageName(), null));
        permissionListener.activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
