/*
 * Stand-in for cn.sharesdk.framework.PlatformActionListener (ShareSDK), written from the app's
 * callers: the result of a share or a sign-in on one platform.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
