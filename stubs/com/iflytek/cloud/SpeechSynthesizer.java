/*
 * Stand-in for com.iflytek.cloud.SpeechSynthesizer (iFlytek speech synthesis), written from the
 * app's callers. There is no audio: speaking a text takes a fixed time per character on the main
 * thread's clock, and the listener gets onSpeakBegin at once and onCompleted(null) when that
 * time has passed. Pause and resume hold and restart the clock; stopSpeaking, or a new
 * startSpeaking, ends the text being spoken without reporting completion. It is speaking from
 * startSpeaking until completion or stop, paused or not.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final long MILLIS_PER_CHAR = 200;

    private final Map<String, String> params = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static String lastSpoken;
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private long remaining;
    private long runningSince;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            SynthesizerListener l = listener;
            speaking = false;
            paused = false;
            listener = null;
            l.onCompleted(null);
        }
    };

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            initListener.onInit(ErrorCode.SUCCESS);
        }
        return synthesizer;
    }

    /** Sets one parameter; "params" with null clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        lastSpoken = text;
        this.listener = listener;
        speaking = true;
        remaining = text.length() * MILLIS_PER_CHAR;
        runningSince = SystemClock.uptimeMillis();
        handler.postDelayed(finish, remaining);
        listener.onSpeakBegin();
        return ErrorCode.SUCCESS;
    }

    /** What a run hears: the text last given to any synthesizer to speak. */
    public static String lastSpoken() {
        return lastSpoken;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (!speaking || paused) {
            return;
        }
        handler.removeCallbacks(finish);
        remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - runningSince));
        paused = true;
        listener.onSpeakPaused();
    }

    public void resumeSpeaking() {
        if (!speaking || !paused) {
            return;
        }
        paused = false;
        runningSince = SystemClock.uptimeMillis();
        handler.postDelayed(finish, remaining);
        listener.onSpeakResumed();
    }

    public void stopSpeaking() {
        handler.removeCallbacks(finish);
        speaking = false;
        paused = false;
        listener = null;
    }

    public void destroy() {
        stopSpeaking();
    }
}
