/*
 * Click listener that closes the owning CashGetActivity by calling its finish method and does
 * nothing else.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

class CashGetFinishListener implements View.OnClickListener {
     final CashGetActivity activity;

     CashGetFinishListener(CashGetActivity cashGetActivity) {
        this.activity = cashGetActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
