/*
 * RxJava error consumer for the message screen: accept() casts the raw item to Throwable and hands
 * it to logError(), which writes only the message text as a warning.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.util.Logger;

import io.reactivex.functions.Consumer;

class SendMessageErrorConsumer implements Consumer {
    final SendMessageActivity activity;

    SendMessageErrorConsumer(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }

    @Override
    public void accept(Object error) {
        logError((Throwable) error);
    }

    public void logError(Throwable error) {
        Logger.warn("SendMessageActivity", error.getMessage());
    }
}
