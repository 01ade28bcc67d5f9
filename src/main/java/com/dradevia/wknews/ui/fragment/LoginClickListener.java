package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.ui.activity.LoginActivity;

/**
 * Login link on the logged-out views of the message and post pages. It opens LoginActivity.
 */
class LoginClickListener implements View.OnClickListener {

    final BaseFragment owner;

    LoginClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner.context, LoginActivity.class));
    }
}
