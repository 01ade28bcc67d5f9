/*
 * Tracks speech synthesis for read-aloud. The start button's image follows begin, pause, resume
 * and completion, and the adapter is given currentIndex as its selected position when speaking
 * begins. On successful completion the listener advances to the next entry and reads it, stepping
 * over one entry whose type is not "news".
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.dradevia.wknews.R;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

/**
 * 语音合成监听器
 */
class SpeechSynthesizerListener implements SynthesizerListener {
    Message message;

    final NewsFragment2 fragment;

    SpeechSynthesizerListener(NewsFragment2 fragment) {
        this.fragment = fragment;
        message = new Message();
    }

    @Override
    public void onSpeakBegin() {
        fragment.startButton.setImageResource(R.drawable.selector_read_pause_bg);
        // Passes currentIndex to the adapter each time speaking begins, so the selection follows
        // automatic advances.
        fragment.adapter.setSelectedPosition(fragment.currentIndex);
    }

    @Override
    public void onSpeakPaused() {
        fragment.startButton.setImageResource(R.drawable.selector_read_start_bg);
    }

    @Override
    public void onSpeakResumed() {
        fragment.startButton.setImageResource(R.drawable.selector_read_pause_bg);
    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {
    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        Logger.info("NewsFragment", "onCompleted: readPosition  " + fragment.currentIndex + "  size:" + fragment.lists.size());
        if (speechError == null) {
            // Example with 5 entries: at index 2, index 3 is read if it is news, otherwise index
            // 4. At index 3, playback continues only if index 4 is news. At index 4 the list is
            // finished.
            if (fragment.currentIndex < fragment.lists.size() - 1
                    && (fragment.currentIndex < fragment.lists.size() - 2
                    || fragment.lists.get(fragment.currentIndex + 1).getType().equals("news"))) {
                if (fragment.lists.get(fragment.currentIndex + 1).getType().equals("news")) {
                    fragment.currentIndex++;
                } else {
                    fragment.currentIndex = fragment.currentIndex + 2;
                }
                fragment.markAsRead(fragment.lists.get(fragment.currentIndex).getNewsData().getId());
                // The button goes back to the start image here, and onSpeakBegin sets the pause
                // image again when the next entry starts.
                fragment.startButton.setImageResource(R.drawable.selector_read_start_bg);
                fragment.readCurrentNews();
            } else {
                // The last readable entry is done; currentIndex stays on it.
                ToastUtil.show("播放完成");
                fragment.startButton.setImageResource(R.drawable.selector_read_start_bg);
            }

        } else if (speechError != null) {
            // On an error the engine's plain description is shown and currentIndex is unchanged,
            // so the same entry is current if reading restarts.
            ToastUtil.show(speechError.getPlainDescription(true));
            fragment.startButton.setImageResource(R.drawable.selector_read_start_bg);
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }
}
