/*
 * Sends form POSTs and query-string GETs through OkHttpUtils and reports the result to a
 * caller-supplied HttpCallback. Every request carries the device id, the app version, an MD5 of
 * the MAC address and a stored UUID. Each request is tagged with the helper's context. A
 * ResponseCallback carries the loading-dialog flag, so a dialog opened before sending is dismissed
 * on both success and error.
 */
package com.dradevia.wknews.http.config;

import android.content.Context;

import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.MacAddressUtils;
import com.dradevia.wknews.util.UuidStore;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import okhttp3.Call;

/**
 * Http请求服务类
 */
public class HttpHelper {
    /**
     * Used for the loading dialog, for the device and version lookups, and as the request tag so
     * requests can be cancelled per context.
     */
    private Context context;

    public HttpHelper(Context context) {
        this.context = context;
    }

    public void post(String url, Map<String, String> params, boolean isShowLoading, HttpCallback callback) {
        if(isShowLoading){
            AppUtils.showLoadingDialog(context, "正在加载……", true);
        }
        if (context == null) {
            OkHttpUtils.getInstance().cancelTag(context);
        } else {
            PostFormBuilder builder = OkHttpUtils.post().url(url)
                    .addParams("deviceid", AppUtils.getDeviceId(context))
                    .addParams("version", AppUtils.getVersionName(context))
                    .addParams("app_type", "dradevia")
                    .addParams("mac", md5(MacAddressUtils.getMacAddress()))
                    .addParams("uuid", UuidStore.getUuid())
                    .tag(context);
            // Copies each caller parameter into the form after the common fields; params must be
            // non-null here because its keySet is read directly.
            for (String key : params.keySet()) {
                builder.addParams(key, params.get(key));
            }
            for (String key : params.keySet()) {
                Logger.debug("HttpHelp", key + "---->" + params.get(key));
            }
            Logger.debug("HttpHelp", "url:  " + url);
            // The params map is handed to the callback only so that onError can log what was sent.
            builder.build().execute(new ResponseCallback(isShowLoading, callback, url, params));
        }
    }


    public void get(String url, boolean isShowLoading, HttpCallback callback) {
        if (isShowLoading)
            AppUtils.showLoadingDialog(context, "正在加载……", true);
        if (context == null) {
            OkHttpUtils.getInstance().cancelTag(context);
        } else {
            String uuid = UuidStore.getUuid();
            StringBuilder urlBuilder = new StringBuilder(url);
            // Fields are appended with "&", so url must already contain "?" and at least one pair;
            // for example "list?page=1" becomes
            // "list?page=1&deviceid=...&version=...&mac=...&uuid=...".
            urlBuilder.append("&deviceid=").append(AppUtils.getDeviceId(context))
                    .append("&version=").append(AppUtils.getVersionName(context))
                    .append("&mac=").append(md5(MacAddressUtils.getMacAddress()))
                    .append("&uuid=").append(uuid);
            // The callback gets the url without the appended fields and with no params, so a GET
            // error logs only the base url.
            OkHttpUtils.get().url(urlBuilder.toString()).tag(context).build().execute(new ResponseCallback(isShowLoading, callback, url));
        }
    }


    /**
     * Non-static inner class that passes OkHttpUtils string results on to HttpCallback; it holds
     * the loading flag so it dismisses only a dialog its own request opened.
     */
    class ResponseCallback extends StringCallback {
        HttpCallback callback;
        boolean showLoading;
        String url;
        /**
         * Null for GET requests, which onError checks before logging.
         */
        Map<String, String> params;

        ResponseCallback(boolean showLoading, HttpCallback callback, String url) {
            this.callback = callback;
            this.showLoading = showLoading;
            this.url = url;
        }

        @Override
        public void onResponse(String response, int id) {
            // Delegates to handleResponse, which dismisses the dialog before handing the raw body
            // on.
            handleResponse(response, id);
        }

        ResponseCallback(boolean showLoading, HttpCallback callback, String url, Map<String, String> params) {
            this.callback = callback;
            this.showLoading = showLoading;
            this.url = url;
            this.params = params;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Logger.debug("HttpHelp", "url: " + url + "\n" + e.toString());
            if (params != null) {
                for (String key : params.keySet()) {
                    Logger.debug("HttpHelp", "key:  " + key + "    calue:  " + params.get(key));
                }
            }
            // Dismisses the dialog before notifying, so the callback can show its own UI without
            // the dialog on top.
            if (showLoading)
                AppUtils.dismissLoadingDialog();
            // The callback may be null, in which case the failure is only logged.
            if (callback != null)
                callback.onFailure(call, e);
        }


        public void handleResponse(String response, int id) {
            if (showLoading)
                AppUtils.dismissLoadingDialog();
            Logger.info("result", "result:" + response);

            if (callback != null)
                callback.onSuccess(response);

        }
    }

    /**
     * Receives either the raw response string on success or the failed call and its exception.
     */
    public interface HttpCallback {
        void onFailure(final Call call, final Exception e);

        void onSuccess(String response);
    }

    public void release() {

    }

    /**
     * Returns the 32-character lowercase hex MD5 of s, encoded with the platform default charset,
     * or an empty string if MD5 is unavailable.
     */
    public static String md5(String s) {
        String str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte tmpd[] = md.digest();
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < tmpd.length; offset++) {
                // Java bytes are signed, so adding 256 maps them to 0..255: byte -1 becomes 255
                // and prints "ff". Values under 16 get a leading zero, so 10 prints "0a" rather
                // than "a", which keeps two digits per byte.
                int i = tmpd[offset];
                if (i < 0) i += 256;
                if (i < 16) buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            str = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return str;
    }
}
