/*
 * Wraps the JPush SDK as a process-wide singleton. It initialises the SDK, saves in a preference
 * whether push is stopped, validates and sends aliases and tags, and forwards activity lifecycle
 * events. Alias and tag requests go as messages through a CallbackHandler. The SDK answers through
 * AliasCallback or TagCallback, which may repost the message to retry. Every method uses the
 * static context, so getInstance must first be called with a usable context.
 */
package com.dradevia.wknews.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dradevia.wknews.util.AppUtils;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 封装极光推送接口，包括初始化的设置、tag、alias、状态管理等等操作
 */
public class JPushManager {
    static JPushManager instance;
    static boolean debugMode = true;
    static Context context;

    /**
     * Uses double-checked creation of the single instance. The static context is replaced on every
     * call, even when the instance already exists, so the latest caller's context is used by every
     * later SDK call.
     */
    public static JPushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (JPushManager.class) {
                if (null == instance) {
                    instance = new JPushManager();
                }
            }
        }
        JPushManager.context = context;
        return instance;
    }

    public void init() {
        JPushInterface.setDebugMode(debugMode);
        JPushInterface.init(context);
        // A missing state resumes push, "1" stops it and "0" resumes it; any other stored value
        // leaves the SDK as init left it.
        String state = AppUtils.getPreference(context, stateFileName, stateKey);
        if (TextUtils.isEmpty(state)) {
            resumePush();
        } else {
            if (state.equals("1")) {
                stopPush();
            } else if (state.equals("0")) {
                resumePush();
            }
        }

    }


    public boolean isValidTag(String tag) {
        // Matches zero or more CJK ideographs, digits, ASCII letters, underscores or hyphens, so
        // an empty string also passes.
        String s = "^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$";
        return Pattern.compile(s).matcher(tag).matches();
    }

    final String appKeyName = "JPUSH_APPKEY";
    final String logTag = "JpushUtils";
    final String stateFileName = "jpush_state";
    final String stateKey = "jpush_state_key";

    final TagAliasCallback aliasCallback = new AliasCallback(this);
    final TagAliasCallback tagCallback = new TagCallback(this);


    public void onResume() {
        JPushInterface.onResume(context);
    }

    public void onPause() {
        JPushInterface.onPause(context);
    }

    /**
     * Created during construction, so the Handler binds to the Looper of the thread that first
     * calls getInstance.
     */
    final Handler handler = new CallbackHandler(this);

    public void setTags(String s) {
        if (!TextUtils.isEmpty(s)) {
            // Splits on commas, and one invalid piece rejects the whole call. The LinkedHashSet
            // drops duplicates and keeps first-seen order, so "news,sport,news" sends {news,
            // sport}.
            String str[] = s.split(",");
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItme : str) {
                if (!isValidTag(sTagItme)) {
                    Log.v(logTag, "error_tag_gs_empty");
                    return;
                }
                tagSet.add(sTagItme);
            }
            handler.sendMessage(handler.obtainMessage(CallbackHandler.MODE_SETTAGS, tagSet));
        }
    }

    public void setAlias(String s) {
        if (!TextUtils.isEmpty(s) && isValidTag(s)) {
            handler.sendMessage(handler.obtainMessage(CallbackHandler.MODE_SETALAIS, s));
        }

    }

    public void clearAlias() {
        // Posts an empty alias directly, without the non-empty check that setAlias applies.
        handler.sendMessage(handler.obtainMessage(CallbackHandler.MODE_SETALAIS, ""));
    }

    final boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }


    public void stopPush() {
        // The state is saved before the SDK call, so init restores the same choice on the next
        // launch.
        AppUtils.savePreference(context, stateFileName, stateKey, "1");
        JPushInterface.stopPush(context);

    }

    public void resumePush() {
        AppUtils.savePreference(context, stateFileName, stateKey, "0");
        JPushInterface.resumePush(context);

    }

    public boolean isPushEnabled() {
        String state = AppUtils.getPreference(context, stateFileName, stateKey);
        return TextUtils.isEmpty(state) || "0".equals(state);
    }


}
