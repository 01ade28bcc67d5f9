/*
 * Keeps strings as Java-serialized objects in app-private files named by their key. saveObject
 * writes one and reports success, and readObject reads it back, giving null when it is missing or
 * unreadable. isCacheExpired compares the file's age with a three-hour limit, 10,800,000 ms = 3 ×
 * 3600 × 1000; network type 1 uses the wifi limit and any other type uses the other limit, though
 * both limits are equal.
 */
package com.dradevia.wknews.cache;

import android.content.Context;

import com.dradevia.wknews.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地文件缓存
 */
public class FileCache {
  /**
   * wifi 默认是3小时的缓存时间
   */
  private static long wifiCacheExpiry = 10800000;
  /**
   * 非wifi 默认是3小时的缓存时间
   */
  private static long otherCacheExpiry = 10800000;

  /**
   * 判断缓存是否存在
   */
  public static boolean exists(Context context, String key) {
    // Stays false when the context is null or getFileStreamPath throws, which it does for a key
    // containing a path separator.
    boolean result = false;
    if (context != null) {
      File f = null;
      try {
        f = context.getFileStreamPath(key);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (f != null && f.exists())
        result = true;
    }
    return result;
  }

  /**
   * 保存对象
   */
  public static boolean saveObject(Context context, String ser, String key) {
    FileOutputStream fos = null;
    ObjectOutputStream oos = null;
    boolean flag=false;
    try {
      // MODE_PRIVATE replaces any file already saved under the same key.
      fos = context.openFileOutput(key, Context.MODE_PRIVATE);
      oos = new ObjectOutputStream(fos);
      oos.writeObject(ser);
      oos.flush();
      // Returns true only after the write and flush succeed; on any exception flag stays false.
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // When a stream is null, close throws and the empty catch swallows it.
      try {
        oos.close();
      } catch (Exception e) {
      }
      try {
        fos.close();
      } catch (Exception e) {
      }
    }
    return flag;
  }

  /**
   * 读取对象
   */
  public static String readObject(Context context, String key) {
    if (!FileCache.exists(context, key))
      return null;
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    try {
      fis = context.openFileInput(key);
      ois = new ObjectInputStream(fis);
      return (String) ois.readObject();
    } catch (FileNotFoundException e) {
    } catch (Exception e) {
      e.printStackTrace();
      // A stored object whose class no longer matches cannot be read, so its file is deleted and
      // later reads return null at once.
      if (e instanceof InvalidClassException) {
        File data = context.getFileStreamPath(key);
        data.delete();
      }
    } finally {
      try {
        ois.close();
      } catch (Exception e) {
      }
      try {
        fis.close();
      } catch (Exception e) {
      }
    }
    return null;
  }

  /**
   * 判断缓存是否过期
   */
  public static boolean isCacheExpired(Context context, String key) {
    boolean result = true;

    File data = null;
    try {
      data = context.getFileStreamPath(key);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (data == null) {
      return result;
    } else if (!data.exists()) {
      result = false;
    } else {
      // For example, a file changed four hours ago has an age of 14,400,000, which exceeds
      // 10,800,000, so it is expired.
      long existTime = System.currentTimeMillis() - data.lastModified();

      if (AppUtils.getNetworkType(context) == 1) {
        if (existTime > wifiCacheExpiry)
          return true;
        return false;
      }

      if (existTime > otherCacheExpiry) {
        return true;
      }
      return false;
    }
    return result;
  }
  
}
