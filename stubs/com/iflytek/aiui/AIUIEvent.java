/*
 * Stand-in for com.iflytek.aiui.AIUIEvent (iFlytek AIUI semantic service), written from the app's
 * callers: an event from the agent. Type 1 is a result: info is JSON naming, per result, its
 * params and the key (cnt_id) of its content in data.
 */
package com.iflytek.aiui;

import android.os.Bundle;

public class AIUIEvent {
    public final int eventType;
    public final int arg1;
    public final int arg2;
    public final String info;
    public final Bundle data;

    AIUIEvent(int eventType, int arg1, int arg2, String info, Bundle data) {
        this.eventType = eventType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.info = info;
        this.data = data;
    }
}
