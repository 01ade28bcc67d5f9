/*
 * Stand-in for com.iflytek.cloud.InitListener (iFlytek speech service), written from the app's
 * callers: the result code of creating a recognizer or synthesizer.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
