/*
 * Maps RxJava's four Observer callbacks onto two abstract ones. Every emitted item goes to
 * onSuccess, and every error is logged and then passed to onFailed. Subscription and completion do
 * nothing here.
 */
package com.dradevia.wknews.http.retrofit.observer;

import com.dradevia.wknews.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口结果的订阅者。每个返回结果交给 onSuccess,由调用者自己判断 isOk;
 * 网络或解析出错交给 onFailed。
 */
public abstract class ResultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("ResultObserver", "request failed: " + e);
        onFailed(e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailed(Throwable e);
}
