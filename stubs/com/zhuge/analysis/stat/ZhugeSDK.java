/*
 * Stand-in for com.zhuge.analysis.stat.ZhugeSDK (Zhuge analytics), written from the app's
 * callers. There is no analytics server: each tracked event is written to the log.
 */
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ZhugeSDK {
    private static ZhugeSDK instance;

    public static synchronized ZhugeSDK getInstance() {
        if (instance == null) {
            instance = new ZhugeSDK();
        }
        return instance;
    }

    public void track(Context context, String eventName, JSONObject properties) {
        Log.i("ZhugeSDK", eventName + " " + properties);
    }
}
