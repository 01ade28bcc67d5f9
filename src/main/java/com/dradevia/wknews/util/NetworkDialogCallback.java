/*
 * Handles the Wi-Fi warning dialog that UpdateDialogCallback opens off Wi-Fi, reaching the
 * UpdateChecker through that parent. Confirm downloads anyway, and every outcome reports
 * isForceUpdate false to the listener when one is set.
 */
package com.dradevia.wknews.util;

import com.dradevia.wknews.ui.dialog.MessageDialog;

class NetworkDialogCallback implements MessageDialog.MessageDialogListener {
    final UpdateDialogCallback parent;

    NetworkDialogCallback(UpdateDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm(int which) {
        parent.checker.downloadApk();
        if (null != parent.checker.listener)
            parent.checker.listener.onUpdateStarted(false);
    }

    @Override
    public void onCancel() {
        if (null != parent.checker.listener)
            parent.checker.listener.onUpdateIgnored(false);
    }

    @Override
    public void onDismiss() {
        if (null != parent.checker.listener)
            parent.checker.listener.onUpdateDeclined(false);
    }
}
