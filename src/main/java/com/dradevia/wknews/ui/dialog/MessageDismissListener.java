/*
 * Bridges the platform dialog's cancel event to MessageDialogListener.onDismiss; dismiss(), which
 * both button handlers use, does not trigger it.
 */
package com.dradevia.wknews.ui.dialog;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnCancelListener {
    final MessageDialog dialog;

    MessageDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (dialog.listener != null) {
            dialog.listener.onDismiss();
        }
    }
}
