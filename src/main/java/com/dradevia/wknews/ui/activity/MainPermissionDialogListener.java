/*
 * Handles the buttons of a MessageDialog. Only confirm acts; cancel and dismiss are left empty.
 */
package com.dradevia.wknews.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dradevia.wknews.ui.dialog.MessageDialog;

/**
 * Storage permission dialog (main screen, voice chat): confirming opens this app's page in the
 * system settings.
 */
class MainPermissionDialogListener implements MessageDialog.MessageDialogListener {
    final Activity activity;

    MainPermissionDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int which) {
        // This action needs a package: URI that names the app. The name is read from the given
        // activity, so the same listener works on any screen.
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
