package com.dradevia.wknews.http.retrofit.observer;

/**
 * ResultObserver 的另一个名字,用在已有同名内部类 ResultObserver 的页面里。
 */
public abstract class HttpObserver<T> extends ResultObserver<T> {
}
