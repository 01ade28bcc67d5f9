/*
 * Click handler bound to one tab index of a CategoryTabStrip; it switches the strip's ViewPager to
 * that index before the tab-selected callback runs.
 */
package com.dradevia.wknews.ui.widget;

import android.view.View;

import com.dradevia.wknews.R;

class CategoryTabStripClickListener implements View.OnClickListener {

    final CategoryTabStrip strip;
    final int                    position;

    CategoryTabStripClickListener(CategoryTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        strip.viewPager.setCurrentItem(position);
        // notifies the listener if one is set, then hides the tab's "new" icon
        if (strip.tabSelectedListener != null) {
            strip.tabSelectedListener.onTabSelected(position);
        }
        // The tab view is looked up with the same index passed to setCurrentItem, so tabContainer
        // children and pager pages must line up one to one.
        strip.tabContainer.getChildAt(position).findViewById(R.id.icon_new).setVisibility(View.INVISIBLE);
    }
}
