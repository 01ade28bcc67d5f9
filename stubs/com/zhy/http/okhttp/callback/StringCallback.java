/*
 * Stand-in for com.zhy.http.okhttp.callback.StringCallback (okhttputils), written from the app's
 * callers: the response body as a String. The callers override onResponse(Object, int) and cast,
 * so the type parameter is Object while the value handed over is always a String.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<Object> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
