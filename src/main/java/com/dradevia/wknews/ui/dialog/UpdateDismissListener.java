/*
 * Forwards the platform dialog's cancel event to UpdateDialogListener.onDismiss when a listener is
 * set; dismiss() from the buttons does not reach it.
 */
package com.dradevia.wknews.ui.dialog;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnCancelListener {
    final UpdateDialog dialog;

    UpdateDismissListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (dialog.listener != null) {
            dialog.listener.onDismiss();
        }
    }
}
