/*
 * Keeps the user home page's tabs and view pager in step. The selected tab turns orange, shows its
 * tab_tab view and moves the pager. The deselected tab returns to black, and its tab_tab view is
 * removed from layout with GONE.
 */
package com.dradevia.wknews.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.dradevia.wknews.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

class UserPageTabListener implements TabLayout.OnTabSelectedListener {
    final UserHomePageActivity activity;

    UserPageTabListener(UserHomePageActivity userHomePageActivity) {
        this.activity = userHomePageActivity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(activity.context.getResources().getColor(R.color.orange));
        tab.getCustomView().findViewById(R.id.tab_tab).setVisibility(View.VISIBLE);
        activity.viewPager.setCurrentItem(tab.getPosition());
        // Releases every JCVideoPlayer instance, so playback from the previous page stops after a
        // tab switch.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(activity.context.getResources().getColor(R.color.text_black));
        tab.getCustomView().findViewById(R.id.tab_tab).setVisibility(View.GONE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // nothing to do
    }
}
