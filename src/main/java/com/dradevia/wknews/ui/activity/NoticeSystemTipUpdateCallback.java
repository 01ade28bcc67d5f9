/*
 * Update-check listener for the system reminder screen. Only onVersionChecked reacts, with a toast
 * saying the app is already up to date. The started, ignored and declined events are left empty.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UpdateChecker;

class NoticeSystemTipUpdateCallback implements UpdateChecker.UpdateListener {

    final NoticeSystemTipsActivity activity;

    NoticeSystemTipUpdateCallback(NoticeSystemTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateStarted(boolean isSilent) {

    }

    @Override
    public void onUpdateIgnored(boolean isSilent) {

    }

    @Override
    public void onUpdateDeclined(boolean isSilent) {

    }

    @Override
    public void onVersionChecked(String currentVersion) {
        ToastUtil.show("已是最新版本");
    }
}
