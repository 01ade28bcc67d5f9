package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the amount on every change; checkAmount shows the warnings and tells the handler.
 */
class BalanceTextWatcher implements TextWatcher {
    final CashGetActivity activity;

    BalanceTextWatcher(CashGetActivity cashGetActivity) {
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
        activity.checkAmount();
    }
}
