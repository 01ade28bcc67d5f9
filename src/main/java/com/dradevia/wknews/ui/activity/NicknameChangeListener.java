/*
 * Receives a choice from a CategoryPopup as a display label and a value. When the label differs
 * from sexLabel, it shows the save button, updates the shown text and stores both the label and
 * the value in the activity.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.dradevia.wknews.ui.widget.CategoryPopup;

class NicknameChangeListener implements CategoryPopup.OnSelectListener {
    final UserInfoActivity activity;

    NicknameChangeListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onSelected(String s, String s1) {
        //选中值与当前值不同时才更新
        if (!activity.sexLabel.equals(s)) {
            activity.saveButton.setVisibility(View.VISIBLE);
            activity.sexLabel = s;
            activity.sexText.setText(activity.sexLabel);
            activity.sex = s1;
        }
    }
}
