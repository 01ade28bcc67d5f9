package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.http.config.StorageConfig;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.FileSizeTask;

import java.io.File;

/**
 * Ends the clearing step: closes the progress dialog and shows the cache size measured anew.
 */
class ClearCacheDoneTask implements Runnable {
    final SettingActivity activity;

    ClearCacheDoneTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void run() {
        AppUtils.dismissLoadingDialog();
        new FileSizeTask(activity.cacheSizeView).execute(new File(StorageConfig.imageCachePath));
    }
}
