/*
 * Runs a third-party login through ShareSDK. login() asks the named platform for the user's
 * profile with a PlatformListener attached. That listener's results come back as Messages to
 * handleMessage, which shows toasts for cancel and error and passes profile data to the
 * LoginCallback. setPlatformName must be called before login(), or login() does nothing.
 */
package com.dradevia.wknews.ui.supports.shareLogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * ShareSDK第三方登录
 */
public class ShareLoginManager implements Handler.Callback{
    /**
     * Bound to the main looper, so the toasts and the callback run on the main thread whatever
     * thread sends the messages.
     */
    Handler handler = new Handler(Looper.getMainLooper(), this);
    private String platformName;
    private com.dradevia.wknews.ui.supports.shareLogin.LoginCallback listener;
    private Context context;

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setListener(com.dradevia.wknews.ui.supports.shareLogin.LoginCallback listener) {
        this.listener = listener;
    }

    public void login(Context context) {
        // Kept for the toasts shown later in handleMessage.
        this.context = context;
        if (platformName != null) {
            Platform plat;
            ShareSDK.initSDK(context);

            plat = ShareSDK.getPlatform(platformName);
            if (plat != null) {
                // An already valid authorization is only cleared here; no profile request is made
                // in this call.
                if (plat.isAuthValid()) {
                    plat.removeAccount(true);
                } else {
                    plat.SSOSetting(false);
                    plat.setPlatformActionListener(new PlatformListener(this));
                    plat.showUser(null);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // 取消
                Toast.makeText(context, "canceled", Toast.LENGTH_SHORT).show();
            }
            break;
            case 2: {
                // 失败
                Throwable t = (Throwable) msg.obj;
                String err = "caught error: " + t.getMessage();
                Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
            break;
            case 3: {
                // 登录
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> map = (HashMap<String, Object>) objs[1];
                if (listener != null && listener.onLogin(platform, map)) {
                    // 登录成功
                }

            }
            break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage see the message too; this plain
        // Handler adds nothing there.
        return false;
    }
}
