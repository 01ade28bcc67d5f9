/*
 * Handles a tap on a MessageDialog's confirm button: dismisses the platform dialog, then calls
 * onConfirm with the fixed id -1 if a listener is set.
 */
package com.dradevia.wknews.ui.dialog;

import android.view.View;

class MessageConfirmListener implements View.OnClickListener {
    final MessageDialog dialog;

    MessageConfirmListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm(-1);
        }
    }
}
