/*
 * Receives the outcome of the phone-call permission request raised by the event web view client.
 * When permission is granted it asks that client to open the dialer with the stored number, and
 * when it is denied it only logs.
 */
package com.dradevia.wknews.ui.activity;

import java.util.List;

import com.dradevia.wknews.ui.listener.PermissionCallback;
import com.dradevia.wknews.util.Logger;

class WebEventPermissionCallback implements PermissionCallback {

    final WebEventViewClient outer;
    final String phone;

    WebEventPermissionCallback(WebEventViewClient outer, String phone) {
        this.outer = outer;
        this.phone = phone;
    }

    @Override
    public void onGranted() {
        // 拨打电话
        outer.dialPhone(phone);
    }

    @Override
    public void onDenied(List<String> permissions) {
        // 没有拨打电话权限
        Logger.error("WebEventActivity", "打电话权限被拒绝");
    }
}
