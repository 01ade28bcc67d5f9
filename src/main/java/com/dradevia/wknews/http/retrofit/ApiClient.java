/*
 * Lazily builds one Retrofit CircleApi on the first getService call and returns that same instance
 * afterwards; the method is synchronized, so two threads cannot build it twice.
 */
package com.dradevia.wknews.http.retrofit;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端。与 HttpHelper 共用 OkHttpUtils 的 OkHttpClient,
 * 因此服务器地址的设置对两者同样有效。返回结果由 Gson 解析。
 */
public class ApiClient {

    /**
     * Retrofit requires a base URL ending in "/"; CircleApi's "?m=..." paths are resolved against
     * it.
     */
    private static final String BASE_URL = "https://api.news.example/";

    private static CircleApi service;

    public static synchronized CircleApi getService(Context context) {
        if (service == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(OkHttpUtils.getInstance().getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            service = retrofit.create(CircleApi.class);
        }
        return service;
    }
}
