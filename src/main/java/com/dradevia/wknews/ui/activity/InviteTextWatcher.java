/*
 * Watches the invite-code field of MainActivity's dialog and hides activity.inviteTipsView once
 * the field holds text.
 */
package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Invite-code dialog: once a code is typed, the tip under the field is hidden again.
 */
class InviteTextWatcher implements TextWatcher {
    final MainActivity activity;
    final EditText editText;

    InviteTextWatcher(MainActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads editText rather than s. An empty field leaves the tip as it is, and spaces count
        // as text because nothing is trimmed.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            activity.inviteTipsView.setVisibility(View.GONE);
        }
    }
}
