/*
 * Receives each Base64 string from an RxJava Observable and publishes it through
 * activity.topicListApi together with the video path and the location. Errors are logged, and
 * completion does nothing.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Publishes once per emitted Base64 string. The content is read from inputEdit when the string
 * arrives.
 */
class UploadTextSubscriber implements Observer {
    final UploadActivity activity;

    UploadTextSubscriber(UploadActivity uploadActivity) {
        this.activity = uploadActivity;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }
    @Override
    public void onNext(Object base64) {
        // The raw Object is cast, so an emission that is not a String throws a ClassCastException
        // here.
        sendUpload((String) base64);
    }

    public void sendUpload(String base64) {
        String content = activity.inputEdit.getText().toString();
        activity.topicListApi.publish(false, activity.videoPath, content, "1", activity.location, base64);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(UploadActivity.logTag, e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
