/*
 * Logs the speech engine's init code and shows a toast with that code whenever it is not 0, which
 * this listener treats as failure.
 */
package com.dradevia.wknews.ui.fragment;

import com.iflytek.cloud.InitListener;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

/**
 * 语音识别初始化监听
 */
class SpeechInitListener implements InitListener {

    final NewsFragment2 fragment;

    SpeechInitListener(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInit(int i) {
        Logger.debug("NewsFragment", "InitListener init() code = " + i);
        if (i != 0) {
            ToastUtil.show("初始化失败,错误码：" + i);
        }
    }
}
