/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
 * (tab indicator library), written from the app's callers: a page title (a View) that a
 * CommonNavigator highlights as the pages scroll.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /**
     * The part of this title's width that the current page covers, from..to as fractions of its
     * width: 0..1 when its page shows, 0..0 when it is off screen, in between while scrolling.
     */
    void onHighlight(float from, float to);
}
