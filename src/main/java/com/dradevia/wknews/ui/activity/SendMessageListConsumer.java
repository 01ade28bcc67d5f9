/*
 * RxJava consumer that receives a list of strings, stores it as uploadImagePaths, then calls
 * sendMessage(true), so the paths are in place before sending.
 */
package com.dradevia.wknews.ui.activity;

import java.util.List;

import io.reactivex.functions.Consumer;

class SendMessageListConsumer implements Consumer {
    final SendMessageActivity activity;

    SendMessageListConsumer(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }

    @Override
    public void accept(Object applys) {
        applyList((List) applys);
    }


    public void applyList(List<String> applys) {
        this.activity.uploadImagePaths = applys;
        this.activity.sendMessage(true);
    }
}
