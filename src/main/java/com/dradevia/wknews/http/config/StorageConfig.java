/*
 * Holds app-wide static state: an enabled flag, a shared list of Activity instances, and four
 * directory paths under the external storage root. Each path is computed once, when the class is
 * first loaded.
 */
package com.dradevia.wknews.http.config;

import android.app.Activity;
import android.os.Environment;

import java.util.ArrayList;

/**
 * 存储路径
 */

public class StorageConfig {
    public static boolean enabled=true;
    public static ArrayList<Activity> activities =new ArrayList<>();
    public static final String imageCachePath= Environment.getExternalStorageDirectory().getPath()+"/cqtNews/cache/images/";
    public static final String infoPath= Environment.getExternalStorageDirectory().getPath()+"/cqtNews/info/";
    public static final String appPath= Environment.getExternalStorageDirectory().getPath()+"/cqtNews/app/";
    public static final String recordPath= Environment.getExternalStorageDirectory().getPath()+"/cqtNews/record/";
}
