/*
 * Keeps the next button of the password-recovery screen in step with the phone field. It uses the
 * same enabled and disabled backgrounds as the other submit buttons.
 */
package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dradevia.wknews.R;

/**
 * Enables the next button while the phone field holds text. The number itself is checked on
 * click.
 */
class PhoneTextWatcher implements TextWatcher {
    final PassRecoverActivity activity;
    /**
     * Passed in rather than read from the activity, so the watcher acts on whichever TextView the
     * caller supplies.
     */
    final TextView nextButton;

    PhoneTextWatcher(PassRecoverActivity passRecoverActivity, TextView nextButton) {
        this.activity = passRecoverActivity;
        this.nextButton = nextButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Tests the Editable itself. Any character, even a space, enables the button, because the
        // text is not trimmed.
        if (!TextUtils.isEmpty(s.toString())) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.shape_corner_stroke_slide_orange_shallow);
        }
    }
}
