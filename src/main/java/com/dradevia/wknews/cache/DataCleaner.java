package com.dradevia.wknews.cache;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存:应用的缓存目录和 FileCache 存放的缓存文件(files 目录)。
 */
public class DataCleaner {

    /**
     * Deletes what the two directories hold; the directories themselves stay.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getFilesDir());
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
