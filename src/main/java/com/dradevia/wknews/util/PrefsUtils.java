/*
 * Gives static access to one SharedPreferences file, fixed by the first init() call. Each getter
 * and setter opens that file in MODE_PRIVATE using the stored context. Writes use commit(), which
 * finishes the write to storage before it returns.
 */
package com.dradevia.wknews.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存配置文件
 * 
 *
 */
public class PrefsUtils {

	/**
	 * Stays set for the life of the process once init() has run.
	 */
	private static Context context;
	private static String prefName; 
	
	/**
	 * 初始化context
	 */
	public static void init(Context context, String prefName) {
		// Only the first call takes effect; later calls, even with another name, are ignored. The
		// accessors below use context, so init() must come first.
		if (PrefsUtils.context == null && PrefsUtils.prefName == null) {
			PrefsUtils.context = context;
			PrefsUtils.prefName = prefName;
		}
	}
	

	public static boolean getBoolean2(String key, boolean defaultValue) {
		return getPreferences(context, prefName).getBoolean(key, defaultValue);
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getEditor(context, prefName);
		editor.putBoolean(key, value);
		// commit() writes synchronously; its success flag is not checked.
		editor.commit();
	}

	public static String getString2(String key, String defaultValue) {
		return getPreferences(context, prefName).getString(key, defaultValue);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = getEditor(context, prefName);
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 获得SharedPreferences
	 */
	private static SharedPreferences getPreferences(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * 获得Editor
	 */
	private static SharedPreferences.Editor getEditor(Context context, String fileName) {
		return getPreferences(context, fileName).edit();
	}

}
