/*
 * Makes the JPush alias and tag calls for JPushManager on the thread whose Looper this handler was
 * created on. Messages come from JPushManager's setters and from the retry logic in AliasCallback
 * and TagCallback.
 */
package com.dradevia.wknews.jpush;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

class CallbackHandler extends Handler {
    final JPushManager manager;

    CallbackHandler(JPushManager manager) {
        this.manager = manager;
    }

    static final int MODE_SETALAIS = 1001;
    static final int MODE_SETTAGS = 1002;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MODE_SETALAIS:
                // msg.obj must be the alias String, and tags are passed as null. The context used
                // is whichever one was last given to getInstance.
                JPushInterface.setAliasAndTags(JPushManager.context, (String) msg.obj, null, manager.aliasCallback);
                break;
            case MODE_SETTAGS:
                // msg.obj must be a Set of tags; unknown message codes are ignored.
                JPushInterface.setAliasAndTags(JPushManager.context, null, (Set<String>) msg.obj, manager.tagCallback);
                break;
        }
    }
}
