/*
 * Fetches a captcha image for this device and submits the user's answer for checking. loadCaptcha
 * makes its own OkHttp call on the shared client, decodes the body on OkHttp's background thread
 * and posts the bitmap through a main-looper Handler; network failures are only logged. verify
 * posts the form in the chosen sync or async mode and gives the reply to a ContentForwardCallback.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图形验证码:按设备 id 取验证码图片,再把用户填写的验证码连同表单提交校验。
 * 校验的返回内容交给 onSuccess。
 */
public abstract class CaptchaRequest extends BaseApi {

    /**
     * Bound to the main looper, so work posted from OkHttp's background threads runs on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CaptchaRequest(Context context) {
        super(context);
    }

    public abstract void onCaptchaLoaded(Bitmap bitmap);

    /**
     * 图片在后台线程下载并解码,在主线程交给 onCaptchaLoaded。下载失败时只记日志。
     */
    public void loadCaptcha() {
        // The device id from AppUtils is sent in the query string.
        String url = "https://api.news.example?m=mobile&c=captcha&a=index&deviceid=" + AppUtils.getDeviceId(context);
        Request request = new Request.Builder().url(url).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("CaptchaRequest", "loadCaptcha: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    Logger.error("CaptchaRequest", "loadCaptcha: HTTP " + response.code());
                }
                // Reads the whole stream before the body is closed; decodeStream returns null when
                // the bytes are not an image, and that null is posted too.
                Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                body.close();
                mainHandler.post(new BitmapDeliveryRunnable(CaptchaRequest.this, bitmap));
            }
        });
    }

    public void verify(boolean isAsync, Map<String, String> params) {
        httpClient.post("https://api.news.example?m=mobile&c=captcha&a=check", params, isAsync,
                new ContentForwardCallback(this));
    }
}
