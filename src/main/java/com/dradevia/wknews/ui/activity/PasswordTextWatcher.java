/*
 * One watcher type serves two screens. Each constructor sets exactly one activity field and leaves
 * the other null, and afterTextChanged chooses its branch by which field is set. The login screen
 * keeps its button logic in updateLoginButton. For the register screen, the watcher itself toggles
 * registerButton from checkInput.
 */
package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dradevia.wknews.R;

/**
 * Watches the input fields of the login and the register screen and enables their submit
 * button once the input is complete.
 */
class PasswordTextWatcher implements TextWatcher {
    final LoginActivity loginActivity;
    final RegisterActivity registerActivity;

    PasswordTextWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
        this.registerActivity = null;
    }

    PasswordTextWatcher(RegisterActivity registerActivity) {
        this.loginActivity = null;
        this.registerActivity = registerActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Tested first. When loginActivity is null, the register constructor ran, so
        // registerActivity is non-null in the branches below.
        if (loginActivity != null) {
            loginActivity.updateLoginButton();
        } else if (registerActivity.checkInput()) {
            registerActivity.registerButton.setEnabled(true);
            registerActivity.registerButton.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
        } else {
            registerActivity.registerButton.setEnabled(false);
            registerActivity.registerButton.setBackgroundResource(R.drawable.shape_corner_stroke_slide_orange_shallow);
        }
    }
}
