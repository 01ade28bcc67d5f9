/*
 * Saves share content as one string by passing share_main_info and share_main_info_key to
 * AppUtils.savePreference.
 */
package com.dradevia.wknews.user;

import android.content.Context;

import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;

public class ShareMainPrefs {
    public static void saveShareInfo(Context context, String newContent) {
        Logger.log("sharedMainList","1111111111111111111111"+newContent);
        AppUtils.savePreference(context,SHARE_MAIN, SHARE_MAIN_KEY,newContent);
    }

    private static final String SHARE_MAIN = "share_main_info";
    private static final String SHARE_MAIN_KEY = "share_main_info_key";

}
