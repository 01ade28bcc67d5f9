package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dradevia.wknews.ui.dialog.MessageDialog;

/**
 * Storage permission dialog of the main screen: confirming opens this app's page in the system
 * settings.
 */
class MainPermissionDialogListener implements MessageDialog.MessageDialogListener {
    final MainActivity activity;

    MainPermissionDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
