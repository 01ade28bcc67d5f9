/*
 * Replaces the last '/' of a path with a given segment.
 */
package com.dradevia.wknews.util;

import android.text.TextUtils;

public class UrlUtil {
    public static String insertPathSegment(String path, String segment) {
        String newPath;
        if (TextUtils.isEmpty(path)) {
            newPath = "";
        } else {
            // The last '/' itself is dropped: "img/a.jpg" with segment "_s/" gives "img_s/a.jpg";
            // a path without '/' makes substring(0, -1) throw.
            int index = path.lastIndexOf("/");
            String filename = path.substring(0, index);
            String endname = path.substring(index + 1, path.length());
            newPath = filename + segment + endname;
        }
        return newPath;
    }
}
