/*
 * Listener for a confirmation dialog that closes UploadActivity when the user confirms, whatever
 * int the dialog passes; cancel and dismiss leave the screen open.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.dialog.MessageDialog;

class UploadCloseListener implements MessageDialog.MessageDialogListener {
    final UploadActivity activity;

    UploadCloseListener(UploadActivity uploadActivity) {
        this.activity = uploadActivity;
    }

    @Override
    public void onConfirm(int s) {
        activity.finish();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
