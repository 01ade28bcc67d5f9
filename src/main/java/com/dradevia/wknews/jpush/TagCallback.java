/*
 * Receives JPush tag-setting results for JPushManager and logs them. When the service reports a
 * timeout, it reschedules the same tag set through the manager's handler.
 */
package com.dradevia.wknews.jpush;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagCallback implements TagAliasCallback {
    final JPushManager manager;

    TagCallback(JPushManager manager) {
        this.manager = manager;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs ;
        switch (code) {
            case 0:
                logs = "Set tag and alias success";
                break;
            // On timeout code 6002, the tag set is re-sent after 60 000 ms if a network is
            // connected; other nonzero codes are only logged.
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                if (manager.isNetworkAvailable()) {
                    manager.handler.sendMessageDelayed(manager.handler.obtainMessage(CallbackHandler.MODE_SETTAGS, tags), 1000 * 60);
                }
                break;
            default:
                logs = "Failed with errorCode = " + code;
        }
        Log.e("Jpush", logs);

    }
}
