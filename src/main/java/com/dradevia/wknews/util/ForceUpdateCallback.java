/*
 * Handles the buttons of the update dialog shown when forceupdate is "2", reporting isForceUpdate
 * true to the checker's listener when one is set. Confirm starts the APK download; cancel reports
 * the update ignored and then ends the process with System.exit(0); dismiss reports it declined.
 */
package com.dradevia.wknews.util;

import com.dradevia.wknews.ui.dialog.UpdateDialog;

class ForceUpdateCallback implements UpdateDialog.UpdateDialogListener {
    final UpdateChecker checker;

    ForceUpdateCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onConfirm(int which) {
        checker.downloadApk();
        if (null != checker.listener) {
            checker.listener.onUpdateStarted(true);
        }
    }

    @Override
    public void onCancel() {
        if (null != checker.listener) {
            checker.listener.onUpdateIgnored(true);
        }
        System.exit(0);
    }

    @Override
    public void onDismiss() {
        if (null != checker.listener) {
            checker.listener.onUpdateDeclined(true);
        }
    }
}
