/*
 * Supplies NewsFragment's channel pages to its ViewPager by reading pages and tab titles straight
 * from the host's fragments and titles lists, so those two lists must have the same length and
 * order.
 */
package com.dradevia.wknews.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class ChannelPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
   final NewsFragment host;

   ChannelPagerAdapter(NewsFragment newsFragment, FragmentManager fragmentManager) {
      super(fragmentManager);
      this.host = newsFragment;
   }

   @Override
   public int getCount() {
      // A null list reports zero pages instead of failing.
      if (this.host.fragments == null) {
         return 0;
      } else {
         return this.host.fragments.size();
      }
   }

   @Override
   public Fragment getItem(int position) {
      return this.host.fragments.get(position);
   }

   // every page is treated as changed so the pages are rebuilt on refresh
   @Override
   public int getItemPosition(Object object) {
      // -2 is PagerAdapter.POSITION_NONE, so after NewsFragment rebuilds its lists,
      // notifyDataSetChanged drops the old page objects instead of keeping them at stale
      // positions.
      return -2;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return this.host.titles.get(position);
   }
}
