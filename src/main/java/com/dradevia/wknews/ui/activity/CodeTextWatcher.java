/*
 * Watches the code field of InviteFriendActivity's fill-code dialog and hides activity.tipsView
 * once the field holds any text.
 */
package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Fill-code dialog: once a code is typed, the tip under the field is hidden again.
 */
class CodeTextWatcher implements TextWatcher {
    final InviteFriendActivity activity;
    final EditText codeInput;

    CodeTextWatcher(InviteFriendActivity activity, EditText codeInput) {
        this.activity = activity;
        this.codeInput = codeInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads codeInput rather than s. Clearing the field leaves tipsView as it is, and spaces
        // count as text because nothing is trimmed.
        if (!TextUtils.isEmpty(codeInput.getText().toString())) {
            activity.tipsView.setVisibility(View.GONE);
        }
    }
}
