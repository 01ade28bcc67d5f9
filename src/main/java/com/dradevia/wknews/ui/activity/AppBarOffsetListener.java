/*
 * Shows the home page's toolbar title only while the app bar is fully collapsed, filling it with
 * the viewed user's name at that moment; in the expanded and idle states the title is removed from
 * layout.
 */
package com.dradevia.wknews.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.dradevia.wknews.ui.listener.AppBarStateChangeListener;

class AppBarOffsetListener extends AppBarStateChangeListener {
    final UserHomePageActivity activity;

    AppBarOffsetListener(UserHomePageActivity userHomePageActivity) {
        this.activity = userHomePageActivity;
    }

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, State state) {
        switch (state) {
            case EXPANDED:
                activity.titleText.setVisibility(View.GONE);
                break;
            case COLLAPSED:
                activity.titleText.setVisibility(View.VISIBLE);
                // The text is set again on every collapse, so a new viewedName shows the next time
                // the bar collapses.
                activity.titleText.setText(activity.viewedName);
                break;
            case IDLE:
                activity.titleText.setVisibility(View.GONE);
                break;
        }
    }
}
