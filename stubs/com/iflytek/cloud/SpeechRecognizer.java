/*
 * Stand-in for com.iflytek.cloud.SpeechRecognizer (iFlytek speech recognition), written from the
 * app's callers. There is no microphone or recognition server: it recognizes what a run feeds it
 * with feed(String). Fed text goes to the recognizer that is listening, as the last (and only)
 * result of that listening: onEndOfSpeech, then onResult with JSON of the form
 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"<text>","sc":100}]}]}. With none listening, the text waits
 * for the next startListening. stopListening with nothing fed ends the listening with error 10118
 * (no speech). feedVolume(int) hands the listening recognizer a volume level (0-100) as if the
 * microphone heard it; with none listening it is dropped. Listeners are called on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SpeechRecognizer {
    private static final int NO_SPEECH = 10118;

    private static final LinkedList<String> fedTexts = new LinkedList<String>();
    /** The recognizer that is listening now, if any. */
    private static SpeechRecognizer listening;

    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(ErrorCode.SUCCESS);
        }
        return recognizer;
    }

    /** Hands the recognizer text as if the user had said it. */
    public static void feed(final String text) {
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechRecognizer.class) {
                    fedTexts.add(text);
                }
                if (listening != null) {
                    listening.deliverFed();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }

    /** Reports a volume level to the listener of the recognizer that is listening, if any. */
    public static void feedVolume(final int volume) {
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (listening != null) {
                    listening.listener.onVolumeChanged(volume, new byte[0]);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listening = this;
        listener.onBeginOfSpeech();
        deliverFed();
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        if (listening != this) {
            return;
        }
        RecognizerListener l = endListening();
        l.onEndOfSpeech();
        l.onError(new SpeechError(NO_SPEECH, "no speech heard"));
    }

    public void cancel() {
        if (listening == this) {
            endListening();
        }
    }

    public void destroy() {
        cancel();
    }

    private RecognizerListener endListening() {
        RecognizerListener l = listener;
        listening = null;
        listener = null;
        return l;
    }

    private void deliverFed() {
        String text;
        synchronized (SpeechRecognizer.class) {
            if (listening != this || fedTexts.isEmpty()) {
                return;
            }
            text = fedTexts.removeFirst();
        }
        RecognizerListener l = endListening();
        l.onEndOfSpeech();
        l.onResult(new RecognizerResult(toResultJson(text)), true);
    }

    /** The fed text as one word, with full confidence since it is known exactly. */
    private static String toResultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text).put("sc", 100);
            JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true)
                    .put("ws", new JSONArray().put(segment)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
