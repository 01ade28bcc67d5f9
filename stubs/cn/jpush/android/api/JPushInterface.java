/*
 * Stand-in for cn.jpush.android.api.JPushInterface (the JPush push service), written from the
 * app's callers. There is no push server: it keeps the device's alias, tags and on/off state and
 * reports each alias/tag request to its callback. The ACTION_ and EXTRA_ names are those of the
 * broadcasts a push receiver gets; a run may send such an Intent to the receiver itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<String>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        log("init");
    }

    public static void onResume(Context context) {
        log("onResume " + context);
    }

    public static void onPause(Context context) {
        log("onPause " + context);
    }

    public static void stopPush(Context context) {
        stopped = true;
        log("push stopped");
    }

    public static void resumePush(Context context) {
        stopped = false;
        log("push resumed");
    }

    /**
     * Sets the alias and the tags; a null part is left as it was, "" clears the alias. The result
     * (0) goes to the callback with what was asked for.
     */
    public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = new LinkedHashSet<String>(tags);
        }
        log("alias=" + JPushInterface.alias + " tags=" + JPushInterface.tags);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
