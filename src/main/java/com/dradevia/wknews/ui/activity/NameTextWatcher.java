/*
 * Shows the save button while the introduction box differs from the stored introduction, and hides
 * it with INVISIBLE, which keeps its space, when they match. It runs after every text change but
 * reads activity.detailEdit, not the Editable it is given.
 */
package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class NameTextWatcher implements TextWatcher {
    final UserInfoActivity activity;

    NameTextWatcher(UserInfoActivity userInfoActivity) {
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
        String currentText = activity.detailEdit.getText().toString();
        // With no stored introduction, any non-empty text counts as a change: typing "a" shows the
        // button, and clearing back to "" hides it.
        if (TextUtils.isEmpty(activity.introduction)) {
            if (!TextUtils.isEmpty(currentText)) {
                activity.saveButton.setVisibility(View.VISIBLE);
            } else {
                activity.saveButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(activity.introduction)) {
                // Example: with a stored "hi", typing "hi!" shows the button, and deleting back to
                // "hi" hides it again.
                if (!activity.introduction.equals(currentText)) {
                    activity.saveButton.setVisibility(View.VISIBLE);
                } else {
                    activity.saveButton.setVisibility(View.INVISIBLE);
                }
            } else {
                activity.saveButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
