/*
 * Receives ShareSDK action results and, for user-info requests only, hands them to
 * ShareLoginManager by sending a Message to its handler, which runs on the main looper; results of
 * other actions are only logged.
 */
package com.dradevia.wknews.ui.supports.shareLogin;

import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class PlatformListener implements PlatformActionListener {
    final ShareLoginManager manager;

    PlatformListener(ShareLoginManager manager) {
        this.manager = manager;
    }

    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // Logs every returned key and value, whatever the action.
        for (String s:res.keySet()) {
            Log.e("LoginApi", "-----string----"+s+"------value-------"+ res.get(s));
        }
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            // Code 3 tells ShareLoginManager.handleMessage to unpack obj as the platform name and
            // then the result map.
            msg.what = 3;
            msg.arg2 = action;
            msg.obj = new Object[] {plat.getName(), res};
            manager.handler.sendMessage(msg);
        }
    }

    public void onError(Platform palt, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            // Code 2 carries the Throwable; code 1 below carries the platform.
            msg.what = 2;
            msg.arg2 = action;
            msg.obj = t;
            manager.handler.sendMessage(msg);
        }
        Log.e("LoginApi", "-----error----");
        t.printStackTrace();
    }

    public void onCancel(Platform palt, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = action;
            msg.obj = palt;
            manager.handler.sendMessage(msg);
        }
        Log.e("LoginApi", "-----onCancel----");
    }

}
