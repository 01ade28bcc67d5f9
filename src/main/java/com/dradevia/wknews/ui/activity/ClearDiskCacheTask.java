package com.dradevia.wknews.ui.activity;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's disk cache. Glide requires this off the main thread, so it runs on its own
 * thread.
 */
class ClearDiskCacheTask implements Runnable {
    final SettingActivity activity;

    ClearDiskCacheTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void run() {
        Glide.get(activity.context).clearDiskCache();
    }
}
