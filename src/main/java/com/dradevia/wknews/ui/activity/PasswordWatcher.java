/*
 * After each edit to a watched field, re-runs FindPasswordActivity.validateInput and sets
 * commitView to match. A pass gives an enabled view with the orange selector. A fail gives a
 * disabled view with the shallow orange shape.
 */
package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dradevia.wknews.R;

/**
 * Enables commit once the code and the new password are filled in.
 */
class PasswordWatcher implements TextWatcher {
    final FindPasswordActivity activity;

    PasswordWatcher(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, so a deletion that makes the input incomplete disables commitView
        // again.
        if (activity.validateInput()) {
            activity.commitView.setEnabled(true);
            activity.commitView.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
        } else {
            activity.commitView.setEnabled(false);
            activity.commitView.setBackgroundResource(R.drawable.shape_corner_stroke_slide_orange_shallow);
        }
    }
}
