/*
 * Passes a photo dialog's confirm action on to the background selector activity, carrying the text
 * given at construction into its upload call.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.widget.PhotoDialog;

class UserInfoBgConfirmListener implements PhotoDialog.OnConfirmListener {

    final UserInfoBgSelectorActivity outer;
    final String text;

    UserInfoBgConfirmListener(UserInfoBgSelectorActivity outer, String text) {
        this.outer = outer;
        this.text = text;
    }

    @Override
    public void onConfirm() {
        // The first argument is the literal true, and the stored text is passed through unchanged.
        outer.uploadBackground(true, text);
    }
}
