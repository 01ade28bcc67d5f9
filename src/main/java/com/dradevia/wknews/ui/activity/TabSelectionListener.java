package com.dradevia.wknews.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.dradevia.wknews.R;

/**
 * Keeps tab styling in step with the pager. Orange text and a visible tab_tab view mark one tab.
 */
class TabSelectionListener implements TabLayout.b {
    final BaseTabActivity activity;

    TabSelectionListener(BaseTabActivity baseTabActivity) {
        this.activity = baseTabActivity;
    }

    @Override
    public void a(TabLayout.e tab) {
        ((TextView) tab.a().findViewById(R.id.tab_text)).setTextColor(activity.context.getResources().getColor(R.color.orange));
        tab.a().findViewById(R.id.tab_tab).setVisibility(View.VISIBLE);
        activity.viewPager.setCurrentItem(tab.c());
    }

    @Override
    public void b(TabLayout.e tab) {
        ((TextView) tab.a().findViewById(R.id.tab_text)).setTextColor(activity.context.getResources().getColor(R.color.text_gray));
        // INVISIBLE, not GONE, keeps the view's space in the layout, so the tabs don't shift.
        tab.a().findViewById(R.id.tab_tab).setVisibility(View.INVISIBLE);
    }

    @Override
    public void c(TabLayout.e tab) {
        // nothing to do
    }
}
