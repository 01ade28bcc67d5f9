/*
 * Receives the result of building a speech-recognition grammar; on success a non-empty grammar id
 * is stored in preferences under grammar_abnf_id, and either outcome is logged.
 */
package com.dradevia.wknews.ui.fragment;

import android.text.TextUtils;

import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.SpeechError;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.PrefsUtils;

/**
 * 语法构建监听器
 */
class GrammarBuildListener implements GrammarListener {

    final NewsFragment2 fragment;

    GrammarBuildListener(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBuildFinish(String grammerId, SpeechError speechError) {
        if (speechError == null) {
            // An empty id still logs as success but leaves any stored id unchanged.
            if (!TextUtils.isEmpty(grammerId)) {
                PrefsUtils.putString("grammar_abnf_id", grammerId);
            }
            Logger.info("NewsFragment", "语法构建成功：" + grammerId);
        } else {
            Logger.info("NewsFragment", "语法构建失败,错误码：" + speechError.getErrorCode());
        }
    }
}
