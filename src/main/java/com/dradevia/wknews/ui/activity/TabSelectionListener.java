/*
 * Keeps a tab strip and a view pager in step. Selecting a tab turns its text orange, shows its
 * tab_tab view and moves the pager to that tab's position. The tab that loses selection goes back
 * to gray, with its tab_tab view made invisible.
 */
package com.dradevia.wknews.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.dradevia.wknews.R;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final BaseTabActivity activity;

    TabSelectionListener(BaseTabActivity baseTabActivity) {
        this.activity = baseTabActivity;
    }

    /**
     * Each tab needs a custom view that holds both tab_text and tab_tab; a tab without a custom
     * view makes this throw.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(activity.context.getResources().getColor(R.color.orange));
        tab.getCustomView().findViewById(R.id.tab_tab).setVisibility(View.VISIBLE);
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(activity.context.getResources().getColor(R.color.text_gray));
        tab.getCustomView().findViewById(R.id.tab_tab).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // nothing to do
    }
}
