/*
 * Dialog listener whose confirm button stops the fragment's read-aloud playback; cancel and
 * dismiss do nothing.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.dialog.MessageDialog;

/**
 * 对话框确认后停止朗读
 */
class LoadStateListener implements MessageDialog.MessageDialogListener {

    final NewsFragment2 fragment;

    LoadStateListener(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(int i) {
        fragment.stopReading();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
