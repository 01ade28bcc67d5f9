package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.util.ToastUtil;

import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Receives the compressed pictures as Base64 strings and posts them with the text, type "3". The
 * topic name is put in front of the text between two "#".
 */
class PublishTopicObserver implements SingleObserver<List<String>> {
    final TopicDetailActivity activity;

    PublishTopicObserver(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(List<String> images) {
        String text = "#" + activity.topicName + "#" + activity.topicEdit.getText().toString();
        activity.publishRequest.publishPost(false, "3", text, "2", "", images);
    }

    @Override
    public void onError(Throwable e) {
        // Nothing is posted; message 101 closes the posting spinner.
        activity.handler.sendEmptyMessage(101);
        ToastUtil.show(e.getMessage());
    }
}
