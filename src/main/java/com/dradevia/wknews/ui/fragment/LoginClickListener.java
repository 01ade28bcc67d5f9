package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.ui.activity.LoginActivity;

/**
 * Login link on the logged-out message view. It opens LoginActivity.
 */
class LoginClickListener implements View.OnClickListener {

    final MessageFragment owner;

    LoginClickListener(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner.context, LoginActivity.class));
    }
}
