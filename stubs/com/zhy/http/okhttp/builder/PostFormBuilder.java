/*
 * Stand-in for com.zhy.http.okhttp.builder.PostFormBuilder (okhttputils), written from the app's
 * callers: a POST of the added params as a url-encoded form, in the order they were added.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // okhttp refuses a null value; it goes as an empty field.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return new RequestCall(new Request.Builder().url(url).tag(tag).post(form.build()).build());
    }
}
