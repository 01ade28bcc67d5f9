/*
 * Stand-in for com.iflytek.aiui.AIUIListener (iFlytek AIUI semantic service), written from the
 * app's callers.
 */
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
