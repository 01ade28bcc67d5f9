/*
 * Stand-in for com.zhy.http.okhttp.OkHttpUtils (the okhttputils wrapper around okhttp3), written
 * from the app's callers and built on the served okhttp3. It owns the app's OkHttpClient and the
 * server setting: when the system property "wknews.server" holds a base URL (such as
 * http://127.0.0.1:8080), every request through this client goes to that base with its own path
 * and query kept. Other HTTP clients of the app take the same client from getOkHttpClient(), or
 * pass a URL through serverUrl(String).
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    /** System property naming the base URL that all requests go to; unset, URLs stand as written. */
    public static final String SERVER_PROPERTY = "wknews.server";

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = serverUrl(request.url());
                        if (url != request.url()) {
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The app's client; requests made with it (or with its newBuilder()) follow the server setting. */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Cancels the queued and running calls whose request carries tag. */
    public void cancelTag(Object tag) {
        // Every request built here carries a tag; a null one matches none of them.
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * url moved to the base URL of the "wknews.server" property (scheme, host and port; path and
     * query kept), or url itself when the property is unset or empty.
     */
    public static HttpUrl serverUrl(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        HttpUrl base = HttpUrl.get(server);
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /** String form of serverUrl(HttpUrl), for clients that take a URL as text. */
    public static String serverUrl(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        HttpUrl moved = serverUrl(parsed);
        return moved == parsed ? url : moved.toString();
    }
}
