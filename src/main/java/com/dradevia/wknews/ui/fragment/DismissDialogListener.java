/*
 * Click listener that dismisses the dialog given to it; the fragment reference is stored but never
 * read by this class.
 */
package com.dradevia.wknews.ui.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 点击关闭对话框的监听器
 */
class DismissDialogListener implements View.OnClickListener {

    final NewsFragment2 fragment;
    final Dialog dialog;

    DismissDialogListener(NewsFragment2 fragment, Dialog dialog1) {
        this.fragment = fragment;
        this.dialog = dialog1;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
