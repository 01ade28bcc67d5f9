/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
 * (tab indicator library), written from the app's callers: the mark (a View laid over the titles'
 * strip) that a CommonNavigator moves under the current title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /** Bounds of each title, in this indicator's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);

    /** The pager shows page position, moved positionOffset (0..1) towards page position + 1. */
    void onPageScrolled(int position, float positionOffset);
}
