/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
 * (tab indicator library), written from the app's callers: gives a CommonNavigator its titles and
 * its indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /** The title of page index; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator drawn under the titles, a View, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
