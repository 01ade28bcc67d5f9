/*
 * Handles a tap on an UpdateDialog's cancel button by dismissing the platform dialog, then calling
 * onCancel if a listener is set.
 */
package com.dradevia.wknews.ui.dialog;

import android.view.View;

class UpdateCancelListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
