package com.dradevia.wknews.ui.fragment;

import android.support.v4.app.Fragment;

import com.dradevia.wknews.ui.bean.ChannelItem;

/**
 * Builds the page for one activity type in MainEventFragment: the list of that type, shown by
 * NewsFragment2 the way EventFragment shows the activity channel ("219").
 */
public class FragmentFactory {

    /**
     * id and name are the activity type's id and title. The id is the list's channel id, and the
     * type is "1" as for the activity channel.
     */
    public static Fragment create(String id, String name) {
        return NewsFragment2.newInstance(new ChannelItem(id, name, 0, 0, "1"));
    }
}
