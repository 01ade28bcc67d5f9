/*
 * UpdateChecker.UpdateListener for MainActivity in which every callback, including
 * onVersionChecked, has an empty body, so update events cause no action through this listener.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.util.UpdateChecker;

class MainStatusListener implements UpdateChecker.UpdateListener {
    final MainActivity activity;

    MainStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateStarted(boolean showToast) {

    }

    @Override
    public void onUpdateIgnored(boolean showToast) {

    }

    @Override
    public void onUpdateDeclined(boolean showToast) {

    }

    @Override
    public void onVersionChecked(String result) {

    }
}
