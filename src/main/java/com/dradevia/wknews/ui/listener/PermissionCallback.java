package com.dradevia.wknews.ui.listener;

import java.util.List;

/**
 * Result of a runtime permission request: onGranted when every permission was granted,
 * otherwise onDenied with the ones that were refused.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
