/*
 * Stand-in for com.iflytek.aiui.AIUIMessage (iFlytek AIUI semantic service), written from the
 * app's callers: a message to the agent. Type 2 writes data to it (params "data_type=text" for
 * text), 5 starts it, 6 stops it.
 */
package com.iflytek.aiui;

public class AIUIMessage {
    final int msgType;
    final int arg1;
    final int arg2;
    final String params;
    final byte[] data;

    public AIUIMessage(int msgType, int arg1, int arg2, String params, byte[] data) {
        this.msgType = msgType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.params = params;
        this.data = data;
    }
}
