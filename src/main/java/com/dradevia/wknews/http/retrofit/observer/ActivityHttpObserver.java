/*
 * Ties a loading dialog to one Activity around ResultObserver's flow. The dialog opens at
 * subscription and closes before the result or error is passed on to onSuccess or onFailed.
 */
package com.dradevia.wknews.http.retrofit.observer;

import android.app.Activity;

import com.dradevia.wknews.util.AppUtils;

import io.reactivex.disposables.Disposable;

/**
 * 页面里发起的提交请求:订阅时在该页面上显示加载框,收到结果或出错时关闭。
 */
public abstract class ActivityHttpObserver<T> extends ResultObserver<T> {

    private final Activity activity;

    public ActivityHttpObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        AppUtils.showLoadingDialog(activity, "正在加载……", true);
    }

    @Override
    public void onNext(T t) {
        // Closed before super.onNext, so the dialog is already gone by the time the subclass's
        // onSuccess runs.
        AppUtils.dismissLoadingDialog();
        super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        AppUtils.dismissLoadingDialog();
        super.onError(e);
    }
}
