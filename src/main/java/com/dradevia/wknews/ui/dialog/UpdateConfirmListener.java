/*
 * Handles a tap on an UpdateDialog's confirm button by dismissing the platform dialog, then
 * calling onConfirm(-1) if a listener is set.
 */
package com.dradevia.wknews.ui.dialog;

import android.view.View;

class UpdateConfirmListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateConfirmListener(UpdateDialog dialog) {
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
