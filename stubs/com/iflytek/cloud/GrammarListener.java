/*
 * Stand-in for com.iflytek.cloud.GrammarListener (iFlytek speech service), written from the app's
 * callers: the id of a built grammar, or the error.
 */
package com.iflytek.cloud;

public interface GrammarListener {
    void onBuildFinish(String grammarId, SpeechError error);
}
