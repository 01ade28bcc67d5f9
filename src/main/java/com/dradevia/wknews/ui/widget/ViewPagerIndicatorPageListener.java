/*
 * Page listener installed by setViewPager. It updates the indicator first and then forwards each
 * callback to the indicator's optional PageChangeListener. Scrolling moves the bar through
 * scrollIndicator; selection recolours the tabs.
 */
package com.dradevia.wknews.ui.widget;

import android.support.v4.view.ViewPager;

class ViewPagerIndicatorPageListener
  implements ViewPager.OnPageChangeListener
{
  final ViewPagerIndicator indicator;

  ViewPagerIndicatorPageListener(ViewPagerIndicator indicator)
  {
    this.indicator = indicator;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
    if (this.indicator.pageChangeListener != null)
      this.indicator.pageChangeListener.onPageScrollStateChanged(state);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    this.indicator.scrollIndicator(position, positionOffset);
    if (this.indicator.pageChangeListener != null)
      this.indicator.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
  }

  @Override
  public void onPageSelected(int position)
  {
    // The reset has to come first; otherwise the tab highlighted before would keep its colour.
    this.indicator.resetTabColors();
    this.indicator.highlightTab(position);
    if (this.indicator.pageChangeListener != null)
      this.indicator.pageChangeListener.onPageSelected(position);
  }
}
