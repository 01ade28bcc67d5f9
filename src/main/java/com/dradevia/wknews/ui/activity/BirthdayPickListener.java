/*
 * Turns a date picked as text in the "yyyy年MM月dd日" pattern into Unix seconds. When that differs
 * from the stored birthday, it shows the save button and stores both the text and the seconds in
 * the activity.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.dradevia.office.weight.BirthdayPicker;
import com.dradevia.wknews.util.DateUtils;

class BirthdayPickListener implements BirthdayPicker.DatePickListener {
    final UserInfoActivity activity;

    BirthdayPickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onDatePicked(String s) {
        // Converted to a string because birthdayValue holds a string, so the comparison below is
        // between strings.
        String value = DateUtils.toUnixSeconds(DateUtils.parseDate(s, "yyyy年MM月dd日")) + "";
        //选中值与当前值不同时才更新
        if (!activity.birthdayValue.equals(value)) {
            activity.saveButton.setVisibility(View.VISIBLE);
            activity.birthdayText.setText(s);
            activity.birthdayValue = value;
        }
    }

}
