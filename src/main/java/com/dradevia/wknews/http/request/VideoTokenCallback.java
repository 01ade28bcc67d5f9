/*
 * Receives the upload-token response and parses it with Gson into an UpToken. When the code
 * matches the value checked below, it starts the video upload with the carried path and post
 * fields. Any other outcome ends the chain at VideoUploadApi.onFailure.
 */
package com.dradevia.wknews.http.request;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.UpToken;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class VideoTokenCallback implements HttpHelper.HttpCallback {

    final VideoUploadApi api;

    final String filePath;
    final String content;
    final String isRelease;
    final String location;
    final String img;

    VideoTokenCallback(VideoUploadApi api, String filePath,
                       String content, String isRelease, String location, String img) {
        this.api = api;
        this.filePath = filePath;
        this.content = content;
        this.isRelease = isRelease;
        this.location = location;
        this.img = img;
    }

    @Override
    public void onSuccess(String response) {
        Logger.debug(VideoUploadApi.tag, "onSuccess");
        UpToken upToken = null;
        // A malformed body is caught here and leaves upToken null, which sends it into the failure
        // branch below.
        try {
            upToken = api.gson.fromJson(response, UpToken.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (upToken != null && upToken.getCode().equals("1111")) {
            String token = upToken.getToken();
            api.uploadVideo(token, filePath, content, isRelease, location, img);
        } else {
            String msg;
            //为了防止空指针
            if (upToken == null) {
                msg = "获取token失败";
            } else {
                msg = upToken.getDesc();
            }
            // Failures detected here pass a null Call, because the HTTP call itself succeeded.
            api.onFailure(null, msg);
            Logger.info(VideoUploadApi.tag, "获取token失败");
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // Unlike VideoReleaseCallback, the message here is the exception's toString, which
        // includes its class name.
        api.onFailure(call, e.toString());
    }
}
