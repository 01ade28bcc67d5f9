package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the save button when nameEdit's text differs from the stored nickname, and hides it again
 * when the text matches.
 */
class NicknameTextWatcher implements TextWatcher {
    final UserInfoActivity activity;

    NicknameTextWatcher(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentText = activity.nameEdit.getText().toString();
        if (!activity.nickname.equals(currentText)) {
            activity.saveButton.setVisibility(View.VISIBLE);
        } else {
            activity.saveButton.setVisibility(View.INVISIBLE);
        }
    }
}
