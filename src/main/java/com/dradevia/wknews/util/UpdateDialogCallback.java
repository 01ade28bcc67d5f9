/*
 * Handles the update dialog for forceupdate "1". Confirm downloads at once on Wi-Fi, otherwise
 * opens a MessageDialog whose NetworkDialogCallback decides. Cancel copies the lowest version into
 * MyApplication.channel, so the next showUpdateDialog in this process compares equal and calls
 * onVersionChecked instead of prompting.
 */
package com.dradevia.wknews.util;

import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.dialog.UpdateDialog;

class UpdateDialogCallback implements UpdateDialog.UpdateDialogListener {
    final UpdateChecker checker;

    UpdateDialogCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onConfirm(int which) {
        if (AppUtils.isWifiConnected(checker.context)) {
            checker.downloadApk();
            if (null != checker.listener) {
                checker.listener.onUpdateStarted(false);
            }
        } else {
            new MessageDialog(checker.context, "",
                    "建议在WIFI模式下升级",
                    "暂不更新", "现在更新",
                    new NetworkDialogCallback(this));
        }
    }

    @Override
    public void onCancel() {
        MyApplication.channel =
                checker.updateInfo.getLowestversion();
        if (null != checker.listener) {
            checker.listener.onUpdateIgnored(false);
        }
    }

    @Override
    public void onDismiss() {
        if (null != checker.listener) {
            checker.listener.onUpdateDeclined(false);
        }
    }
}
