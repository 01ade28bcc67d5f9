/*
 * Re-evaluates the activity's submit button whenever a message with code 1, 2 or 3 arrives,
 * reading the activity's amount, name and account validity flags as shared state; other message
 * codes are ignored.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.dradevia.wknews.R;

class CashGetHandler extends Handler {

    final CashGetActivity activity;

    CashGetHandler(CashGetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
            case 2:
            case 3:
                // Only when all three flags are true does the button get the full orange
                // background and become clickable; the next check is the exact negation, so
                // exactly one branch runs for each message.
                if (activity.amountValid && activity.nameValid && activity.accountValid) {
                    activity.submitButton.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
                    activity.submitButton.setEnabled(true);
                }
                if (!(activity.amountValid && activity.nameValid && activity.accountValid)) {
                    activity.submitButton.setBackgroundResource(R.drawable.shape_corner_stroke_slide_orange_shallow);
                    activity.submitButton.setEnabled(false);
                }
                break;
        }
    }
}
