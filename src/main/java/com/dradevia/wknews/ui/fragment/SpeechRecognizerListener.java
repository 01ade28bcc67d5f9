/*
 * Maps recognized phrases to read-aloud commands on the fragment: previous, next, louder, quieter,
 * pause or resume, stop, and male or female voice. After every command except stop, and after
 * unmatched text, recognition is restarted so listening continues.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.dradevia.wknews.util.Logger;

/**
 * 语音识别监听器
 */
class SpeechRecognizerListener implements RecognizerListener {

    final NewsFragment2 fragment;

    SpeechRecognizerListener(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        String json = result.getResultString();
        // Text is pulled from the result JSON and trimmed, so surrounding whitespace does not stop
        // a command from matching.
        String text = fragment.parseSpeechResult(json).trim();
        Logger.info("zzs", "json:" + json);
        Logger.info("zzs", text);
        if (text.equalsIgnoreCase("上一条")) {
            fragment.readPrevious();
            fragment.startRecognition();
        } else if (text.equalsIgnoreCase("下一条")) {
            fragment.readNext();
            fragment.startRecognition();
        } else if (text.equalsIgnoreCase("大声点")) {//大声点
            // Per the branch labels, 0 raises the volume and 1 lowers it.
            fragment.adjustVolume(0);
            fragment.startRecognition();
        } else if (text.equalsIgnoreCase("小声点")) {//小声点
            fragment.adjustVolume(1);
            fragment.startRecognition();
        } else if (text.equalsIgnoreCase("暂停播报") || text.equalsIgnoreCase("开始播报")) {//暂停或开始播放
            // Both phrases call the same toggle, so saying either one flips between speaking and
            // paused, whatever the current state.
            fragment.toggleSpeaking();
            fragment.startRecognition();
        } else if (text.equalsIgnoreCase("停止播报")) {//停止播放
            // Stop is the only matched command that does not restart recognition, so listening
            // ends here.
            fragment.stopReading();
        } else if (text.equalsIgnoreCase("男生")) {//男生
            // Per the branch labels, 1 selects the male voice and 0 the female voice.
            fragment.setVoice(1);
            fragment.startRecognition();
        } else if (text.equalsIgnoreCase("女生")) {//女生
            fragment.setVoice(0);
            fragment.startRecognition();
        } else {

            // Unmatched text is only logged, and listening resumes.
            Logger.info("NewsFragment", "无法匹配命令词，请重新发送命令");
            fragment.startRecognition();
        }

    }

    @Override
    public void onBeginOfSpeech() {
        Logger.info("NewsFragment", "开始说话");
    }

    @Override
    public void onEndOfSpeech() {
        Logger.info("NewsFragment", "结束说话");
    }

    @Override
    public void onError(SpeechError speechError) {
        // These three error codes restart recognition; any other error cancels the recognizer, and
        // listening stays off until it is started again.
        if (speechError.getErrorCode() == 10118
                || speechError.getErrorCode() == 10119 || speechError.getErrorCode() == 10703) {
            fragment.startRecognition();
        } else {
            fragment.speechRecognizer.cancel();
        }

        Logger.info("NewsFragment", "监听错误码: " + speechError.getErrorCode()
                + " " + speechError.getErrorDescription());
    }

    @Override
    public void onEvent(int eventType, int isLast, int eventData, Bundle obj) {
    }
}
