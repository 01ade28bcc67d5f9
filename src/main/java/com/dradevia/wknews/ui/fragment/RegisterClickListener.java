package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.ui.activity.RegisterActivity;

/**
 * Register link on the logged-out views of the message and post pages. It opens RegisterActivity.
 */
class RegisterClickListener implements View.OnClickListener {

    final BaseFragment owner;

    RegisterClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner.context, RegisterActivity.class));
    }
}
