/*
 * Sits at the end of an RxJava Single that produces a list of tag strings, and turns that list
 * into a post through activity.postApi using the current location.
 */
package com.dradevia.wknews.ui.activity;

import java.util.List;

import com.dradevia.wknews.util.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Receives one list of strings and publishes it with type "3". inputEdit is read when the list
 * arrives.
 */
class TagSubscriber implements SingleObserver {
    final UploadActivity activity;

    TagSubscriber(UploadActivity uploadActivity) {
        this.activity = uploadActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object strings) {
        // The raw SingleObserver type means the value is cast, so a value that is not a List
        // throws a ClassCastException here.
        submitTags((List<String>) strings);
    }

    public void submitTags(List<String> strings) {
        String content = activity.inputEdit.getText().toString();
        activity.postApi.publishPost(false, "3", content, "1", activity.location, strings);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(UploadActivity.logTag, e.getMessage());
    }
}
