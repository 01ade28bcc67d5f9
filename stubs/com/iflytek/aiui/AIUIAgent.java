/*
 * Stand-in for com.iflytek.aiui.AIUIAgent (iFlytek AIUI semantic service), written from the app's
 * callers. There is no semantic server: the agent answers each text it is sent (a message of type
 * 2 with "data_type=text") at once with a result event (type 1) of sub "nlp" built from that
 * text, whose answer repeats the text:
 *   info: {"data":[{"params":{"sub":"nlp"},"content":[{"cnt_id":"0"}]}]}
 *   data: "0" -> UTF-8 of {"intent":{"text":"<text>","answer":{"text":"<text>"}}}
 * Other messages get no event.
 */
package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public class AIUIAgent {
    private static final int CMD_WRITE = 2;
    private static final int EVENT_RESULT = 1;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final AIUIListener listener;

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String config, AIUIListener listener) {
        return new AIUIAgent(listener);
    }

    public void sendMessage(AIUIMessage message) {
        if (message.msgType == CMD_WRITE && message.data != null && message.params != null
                && message.params.contains("data_type=text")) {
            listener.onEvent(answer(new String(message.data, UTF8)));
        }
    }

    public void destroy() {
    }

    private static AIUIEvent answer(String text) {
        try {
            String cntId = "0";
            JSONObject result = new JSONObject()
                    .put("params", new JSONObject().put("sub", "nlp"))
                    .put("content", new JSONArray().put(new JSONObject().put("cnt_id", cntId)));
            JSONObject info = new JSONObject().put("data", new JSONArray().put(result));
            JSONObject intent = new JSONObject().put("text", text)
                    .put("answer", new JSONObject().put("text", text));
            Bundle data = new Bundle();
            data.putByteArray(cntId, new JSONObject().put("intent", intent).toString().getBytes(UTF8));
            return new AIUIEvent(EVENT_RESULT, 0, 0, info.toString(), data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
