/*
 * Keeps the signed-in user's profile as one JSON string in the private preference file user_info
 * and maps it to and from UserInfos with Gson. Each field setter reads the current object through
 * getUserInfo, changes one field, serializes it with the static gson that getUserInfo has just
 * assigned, and writes it back with apply. isLoggedIn counts the user as signed in only when the
 * stored JSON parses to an object with a non-empty uid.
 */
package com.dradevia.wknews.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.ui.bean.UserInfos;

public class UserInfoPrefs {
    private static Gson gson;
    public static void saveUserInfoJson(Context context, String json) {
        getPrefs(context, USER_INFO).edit().
                putString(USER_INFO_KEY, json).apply();
    }

    public static String getUserInfoJson(Context context) {
        // Returns "" when nothing has been saved.
        return getPrefs(context, USER_INFO).getString(USER_INFO_KEY, "");
    }


    public synchronized static UserInfos getUserInfo(Context context) {
        gson = new Gson();
        String json = getUserInfoJson(context);
        // An empty stored string gives a fresh UserInfos instead of null; malformed JSON lets
        // JsonSyntaxException reach the caller.
        if (TextUtils.isEmpty(json)) {
            return new UserInfos();
        }
        return gson.fromJson(json, UserInfos.class);
    }


    public static void saveNickname(Context context, String newContent) {
        // Relies on getUserInfo running first, because that call creates the gson used for toJson
        // below.
        UserInfos userinfo = getUserInfo(context);
        userinfo.setNickname(newContent);
        String userinfoJson = gson.toJson(userinfo);
        Log.e("SharedUserInfo", "用户名:  " + userinfoJson);
        saveUserInfoJson(context, userinfoJson);
    }

    public static void saveIntroduction(Context context, String newContent) {
        UserInfos userinfo = getUserInfo(context);
        userinfo.setIntroduction(newContent);
        String userinfoJson = gson.toJson(userinfo);
        Log.e("SharedUserInfo", "用户名:  " + userinfoJson);
        saveUserInfoJson(context, userinfoJson);
    }

    public static void saveAvatar(Context context, String newContent) {
        UserInfos userinfo = getUserInfo(context);
        userinfo.setImg(newContent);
        String userinfoJson = gson.toJson(userinfo);
        Log.e("SharedUserInfo", "用户名:  " + userinfoJson);
        saveUserInfoJson(context, userinfoJson);
    }

    public static boolean isLoggedIn(Context context) {
        String json = getUserInfoJson(context);
        gson = new Gson();
        UserInfos info = null;
        // A parse error is caught and leaves info null, so unreadable JSON counts as logged out.
        try {
            info = gson.fromJson(json, UserInfos.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (info == null) {
            return false;
        }
        if (TextUtils.isEmpty(info.getUid()) ) {
            return false;
        }
        return true;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 以下是私有方法和常量
    ///////////////////////////////////////////////////////////////////////////


    private static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static final String USER_INFO = "user_info";
    private static final String USER_INFO_KEY = "user_info_key";

}
