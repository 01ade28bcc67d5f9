/*
 * Publishes a video post in three chained steps: a GET for an upload token, an upload of the file
 * through the Qiniu UploadManager, and a POST of the release to releaseCommon with contentType
 * "2". VideoTokenCallback starts the upload, UploadCompletionCallback sends the release, and
 * VideoReleaseCallback delivers the final reply to onSuccess. A failure at any step calls
 * onFailure with a message; the Call is null when the failure comes from token parsing or from the
 * upload.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class VideoUploadApi extends BaseApi {

    /**
     * Log tag shared by the callback classes in this chain.
     */
    static final String tag = VideoUploadApi.class.getSimpleName();
    private Context context3;

    public VideoUploadApi(Context context) {
        super(context);
        context3 = context;
    }

    private void requestUploadToken(boolean isAsync, String videoPath,
                                    String postContent, String postTitle, String location, String urlArray) {
        //获取token
        String url = "https://api.portal.example?m=mobile&c=postapi&a=releaseVideoGetToken&uid=" + UserInfoPrefs.getUserInfo(context).getUid();
        // isAsync governs only this token request; the later release post is sent synchronously.
        httpClient.get(url, isAsync, new VideoTokenCallback(this, videoPath, postContent, postTitle, location, urlArray));
    }

    void uploadVideo(String token, String videoPath, String postContent,
                     String postTitle, String location, String urlArray) {

        UpProgressHandler upProgressHandler = new UploadProgressListener(this);

        // Passes no extra parameters and no MIME type, turns the CRC check off, sends progress to
        // UploadProgressListener and sets no cancellation signal.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, upProgressHandler, null);

        // Files above the 2 MiB threshold of 2,097,152 bytes go up in 256 KiB chunks, so a 5 MiB
        // file takes 20 chunks.
        Configuration configuration = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(2048 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时，秒
                .responseTimeout(60) // 服务器响应超时，秒
                .zone(FixedZone.zone1) // 设置上传区域
                .urlConverter(OkHttpUtils::serverUrl) // to the wknews.server base when it is set
                .build();
        UploadManager uploadManager = new UploadManager(configuration);

        // The key is null, so the stored name comes back in the response, where
        // UploadCompletionCallback reads it.
        uploadManager.put(videoPath, null, token, new UploadCompletionCallback(this, postContent, postTitle, location, urlArray), uploadOptions);
    }

    final void postVideoRelease(boolean isAsync, String postContent, String postTitle, String videoName,
                                String location, String urlArray) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserInfoPrefs.getUserInfo(context3).getUid());
        map.put("contentType", "2");
        map.put("content", postContent);
        map.put("isRelease", postTitle);
        // The URL is the preference value joined to the uploaded name by a slash; for example,
        // base B and name v1 give B/v1.
        String videoUrl = AppUtils.getPreference(context, "qiniu_video_name", "qiniu_video_url") + "/" + videoName;
        map.put("videoUrl", videoUrl);
        map.put("location", location);
        map.put("img", urlArray);
        //增加经纬度传回
        if(MyApplication.getLocation()!=null){
            map.put("lng",MyApplication.getLocation().getLongitude()+"");
            map.put("lat",MyApplication.getLocation().getLatitude()+"");
        }

        httpClient.post("https://api.portal.example?m=mobile&c=postapi&a=releaseCommon", map, isAsync,
                new VideoReleaseCallback(this));
    }

    public abstract void onFailure(Call call, String msg);

    public void publish(boolean isAsync, String post, String postContent, String file, String postTitle, String urlArray) {
        // Arguments shift position here: post becomes the video path, file becomes the isRelease
        // value and postTitle becomes location.
        requestUploadToken(isAsync, post, postContent, file, postTitle, urlArray);
    }
}
