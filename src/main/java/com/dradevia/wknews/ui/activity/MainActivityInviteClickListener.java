/*
 * Click handler for the invite dialog's submit button that reads the typed code and either submits
 * it through MainActivity.fillInviteCode or shows an input prompt in the dialog's tip view.
 */
package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;

class MainActivityInviteClickListener implements View.OnClickListener {
    final MainActivity activity;
    final EditText editText;

    MainActivityInviteClickListener(MainActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        String code = editText.getText().toString();

        // An empty field is never submitted; the tip view is made visible with a prompt string
        // instead.
        if (!TextUtils.isEmpty(code)){
            activity.fillInviteCode(false,UserInfoPrefs.getUserInfo(activity.context).getUid(),code);
        }else{
            activity.inviteTipsView.setVisibility(View.VISIBLE);
            activity.inviteTipsView.setText(R.string.invite_friend_input_code_tips);
        }
    }
}
