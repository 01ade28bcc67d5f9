package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The name counts as valid once it holds non-blank text. Message 1 or 2 makes the handler update
 * the submit button.
 */
class NameTextWatcher2 implements TextWatcher {
    final CashGetActivity activity;

    NameTextWatcher2(CashGetActivity cashGetActivity) {
        this.activity = cashGetActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.nameValid = !TextUtils.isEmpty(s.toString().trim());
        activity.handler.sendEmptyMessage(activity.nameValid ? 1 : 2);
    }
}
