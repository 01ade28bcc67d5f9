package com.dradevia.wknews.http.request;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.dradevia.wknews.util.Logger;

import org.json.JSONObject;

/**
 * Handles the end of a video upload. On success it reads the stored name from the response's key
 * field and posts the release with the carried content, isRelease, location and img values.
 * Otherwise it reports the upload error to onFailure with a null call.
 */
class UploadCompletionCallback implements UpCompletionHandler {
    final VideoUploadApi api;

    final String content;
    final String isRelease;
    final String location;
    final String img;

    UploadCompletionCallback(VideoUploadApi api, String content, String isRelease,
                             String location, String img) {
        this.api = api;
        this.content = content;
        this.isRelease = isRelease;
        this.location = location;
        this.img = img;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject res) {
        Logger.info(VideoUploadApi.tag, key + ",\r\n " + info + ",\r\n " + res);
        if (info.isOK()) {
            String videoName = res.optString("key");
            Logger.verbose(VideoUploadApi.tag, "视频上传成功，视频名字：" + videoName);

            // The release post is always sent with isAsync false, whatever the caller chose for
            // the token request.
            api.postVideoRelease(false, content, isRelease, videoName, location, img);
        } else {
            api.onFailure(null, info.error);
        }
    }
}
