/*
 * Submit handler for entering an invite code in InviteFriendActivity. It reads codeInput and
 * either submits it with the stored user's uid or shows a prompt in tipsView.
 */
package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;

class InviteCodeClickListener implements View.OnClickListener {
    final InviteFriendActivity activity;
    final EditText codeInput;

    InviteCodeClickListener(InviteFriendActivity activity, EditText codeInput) {
        this.activity = activity;
        this.codeInput = codeInput;
    }

    @Override
    public void onClick(View v) {
        String inviteCode = codeInput.getText().toString();
        // TextUtils.isEmpty treats null and "" as empty; input of only spaces still counts as
        // filled and is submitted.
        if (!TextUtils.isEmpty(inviteCode)) {
            activity.fillInviteCode(false, UserInfoPrefs.getUserInfo(activity.context).getUid(), inviteCode);
        } else {
            activity.tipsView.setVisibility(View.VISIBLE);
            activity.tipsView.setText(R.string.invite_friend_input_code_tips);
        }
    }
}
