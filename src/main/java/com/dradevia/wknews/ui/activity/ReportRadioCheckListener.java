/*
 * Reacts to a report reason being chosen: it enables the report button, darkens its text and
 * stores the chosen button's label on the activity.
 */
package com.dradevia.wknews.ui.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradevia.wknews.R;

class ReportRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ReportActivity activity;

    ReportRadioCheckListener(ReportActivity reportActivity) {
        activity = reportActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        activity.reportButton.setEnabled(true);
        activity.reportButton.setTextColor(activity.getResources().getColor(R.color.text_black));

        RadioButton radioButton = (RadioButton) activity.findViewById(i);
        // i is the checked button's view id; the stored label equals a key of reasonMap, since
        // buttons take their text from the same content.
        activity.selectedReasonId = (String) radioButton.getText();
    }
}
