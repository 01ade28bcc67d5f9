/*
 * Hands each subscription's Disposable to the subclass. Results and errors still flow through
 * ResultObserver's onSuccess and onFailed.
 */
package com.dradevia.wknews.http.retrofit.observer;

import io.reactivex.disposables.Disposable;

/**
 * 在订阅时把 Disposable 交给 onDisposable,调用者保存它以便中途取消请求。
 */
public abstract class ApiObserver<T> extends ResultObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onDisposable(d);
    }

    public abstract void onDisposable(Disposable d);
}
