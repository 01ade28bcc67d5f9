/*
 * After each edit, re-runs PasswordActivity.checkInput and mirrors the answer on submitButton. A
 * pass gives an enabled button with the orange selector. A fail gives a disabled button with the
 * shallow orange shape.
 */
package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dradevia.wknews.R;

/**
 * Enables submit once the code and both password fields are filled in.
 */
class ConfirmPasswordTextWatcher implements TextWatcher {
    final PasswordActivity activity;

    ConfirmPasswordTextWatcher(PasswordActivity passwordActivity) {
        this.activity = passwordActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, so a deletion that leaves a field empty disables the button again.
        if (activity.checkInput()) {
            activity.submitButton.setEnabled(true);
            activity.submitButton.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
        } else {
            activity.submitButton.setEnabled(false);
            activity.submitButton.setBackgroundResource(R.drawable.shape_corner_stroke_slide_orange_shallow);
        }
    }
}
