/*
 * Click handler that holds one tab's index and switches the indicator's pager to that page; it
 * needs pager to have been set through setViewPager.
 */
package com.dradevia.wknews.ui.widget;

import android.view.View;

class ViewPagerIndicatorTabClickListener
  implements View.OnClickListener
{
  final ViewPagerIndicator indicator;
  final int position;

  ViewPagerIndicatorTabClickListener(ViewPagerIndicator indicator, int position)
  {
    this.indicator = indicator;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    this.indicator.pager.setCurrentItem(this.position);
  }
}
