/*
 * Builds a circle post request for text, a video or images and runs each through one submit step.
 * That step disables the submit button, applies RxSchedulers.ioToMain, binds the request to the
 * page lifecycle and subscribes the caller's observer. Every request carries form fields from
 * fields(), with a contentType code of 1 for text, 2 for video and 3 for images. The button stays
 * disabled until release, which also clears the disposables the caller registered with
 * addDisposable.
 */
package com.dradevia.wknews.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.CircleApi;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.bean.UpToken;
import com.dradevia.wknews.ui.bean.UploadResult;
import com.dradevia.wknews.ui.bean.UploadVideoInfo;
import com.dradevia.wknews.ui.compressor.ImageCompressor;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 在圈子里发帖:纯文字、一个视频(先取七牛凭证上传,再提交视频地址)或多张图片
 * (普通图片压缩后上传,GIF 原样上传)。发帖期间通过 OnSubmitEnableListener 禁用提交按钮,
 * release 后恢复。请求绑定在构造时给出的页面生命周期上。
 */
public class UploadTool {

    public interface OnSubmitEnableListener {
        void onSubmitEnable(boolean isSubmitAble);
    }

    private final Context context;
    private final LifecycleTransformer<UploadResult> lifecycle;
    /**
     * Holds only what callers pass to addDisposable; the subscription made in submit is not added
     * here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Optional; without it the enable and disable calls do nothing.
     */
    private OnSubmitEnableListener submitEnableListener;

    public UploadTool(Context context, LifecycleTransformer<UploadResult> lifecycle) {
        this.context = context;
        this.lifecycle = lifecycle;
    }

    public void setSubmitEnableListener(OnSubmitEnableListener listener) {
        this.submitEnableListener = listener;
    }

    public void uploadText(String content, String location, String circleId, Observer<UploadResult> observer) {
        // Text posts send no file parts and an empty video url.
        submit(ApiClient.getService(context).releasePost(fields("1", content, location, circleId, ""),
                new ArrayList<MultipartBody.Part>()), observer);
    }

    public void uploadVideo(final String filePath, final String content, final String location,
                            final String circleId, Observer<UploadResult> observer) {
        Observable<UploadResult> request = ApiClient.getService(context)
                .getUploadToken(UserInfoPrefs.getUserInfo(context).getUid())
                .flatMap(new Function<UpToken, ObservableSource<UploadVideoInfo>>() {
                    @Override
                    public ObservableSource<UploadVideoInfo> apply(UpToken upToken) {
                        if (upToken != null && upToken.isOk()) {
                            return CircleApi.uploadVideo(upToken.getToken(), filePath);
                        }
                        // A missing token fails with a fixed message and a refused one with the
                        // server's desc; either reaches the observer's onError.
                        return Observable.error(new Throwable(upToken == null ? "请求token失败" : upToken.getDesc()));
                    }
                })
                .filter(new Predicate<UploadVideoInfo>() {
                    @Override
                    public boolean test(UploadVideoInfo info) {
                        // Progress events are dropped, so the post goes out once the upload
                        // reports its end, and the caller sees no progress.
                        return info.getUploadState() == UploadVideoInfo.UPLOADEND;
                    }
                })
                .flatMap(new Function<UploadVideoInfo, ObservableSource<UploadResult>>() {
                    @Override
                    public ObservableSource<UploadResult> apply(UploadVideoInfo info) {
                        // The post carries the returned video url and no file parts.
                        return ApiClient.getService(context).releasePost(
                                fields("2", content, location, circleId, info.getVideoUrl()),
                                new ArrayList<MultipartBody.Part>());
                    }
                });
        submit(request, observer);
    }

    public void uploadImages(final List<File> imageFiles, final List<File> gifFiles, final String content,
                             final String location, final String circleId, Observer<UploadResult> observer) {
        Observable<UploadResult> request = Observable
                .fromCallable(new Callable<List<MultipartBody.Part>>() {
                    @Override
                    public List<MultipartBody.Part> call() {
                        List<MultipartBody.Part> parts = new ArrayList<>();
                        for (File file : imageFiles) {
                            // Each image is decoded through the compressor and re-encoded as JPEG
                            // at quality 85, whatever its original format.
                            Bitmap bitmap = ImageCompressor.getInstance(context).compressFile(file);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                            // Every part uses the field name img[], with images first and then
                            // GIFs.
                            parts.add(MultipartBody.Part.createFormData("img[]", file.getName(),
                                    RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray())));
                        }
                        for (File file : gifFiles) {
                            // GIFs are sent as the raw file bytes, because re-encoding them to
                            // JPEG would keep only one frame.
                            parts.add(MultipartBody.Part.createFormData("img[]", file.getName(),
                                    RequestBody.create(MediaType.parse("image/gif"), file)));
                        }
                        return parts;
                    }
                })
                .flatMap(new Function<List<MultipartBody.Part>, ObservableSource<UploadResult>>() {
                    @Override
                    public ObservableSource<UploadResult> apply(List<MultipartBody.Part> parts) {
                        return ApiClient.getService(context).releasePost(
                                fields("3", content, location, circleId, ""), parts);
                    }
                });
        submit(request, observer);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * 结束本次发帖:取消仍在进行的请求,恢复提交按钮。
     */
    public void release() {
        // clear cancels the held disposables but leaves the container usable for the next post.
        disposables.clear();
        setSubmitEnable(true);
    }

    private void submit(Observable<UploadResult> request, Observer<UploadResult> observer) {
        // Only release turns the button back on, so callers must call it when a post ends, whether
        // it succeeded or not.
        setSubmitEnable(false);
        // Scheduling is applied before the lifecycle binding.
        request.compose(RxSchedulers.<UploadResult>ioToMain())
                .compose(lifecycle)
                .subscribe(observer);
    }

    private void setSubmitEnable(boolean enable) {
        if (submitEnableListener != null) {
            submitEnableListener.onSubmitEnable(enable);
        }
    }

    /**
     * 发帖的文字字段。lng 和 lat 只在已有定位时发送。
     */
    private Map<String, RequestBody> fields(String contentType, String content, String location,
                                            String circleId, String videoUrl) {
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> fields = new HashMap<>();
        // The uid is read from the saved user info on each call.
        fields.put("uid", RequestBody.create(text, UserInfoPrefs.getUserInfo(context).getUid()));
        fields.put("circleid", RequestBody.create(text, circleId));
        fields.put("contentType", RequestBody.create(text, contentType));
        fields.put("content", RequestBody.create(text, content));
        fields.put("location", RequestBody.create(text, location));
        fields.put("videoUrl", RequestBody.create(text, videoUrl));
        // Coordinates are sent as the plain string form of the double, so 116.4 gives "116.4".
        if (MyApplication.getLocation() != null) {
            fields.put("lng", RequestBody.create(text, MyApplication.getLocation().getLongitude() + ""));
            fields.put("lat", RequestBody.create(text, MyApplication.getLocation().getLatitude() + ""));
        }
        return fields;
    }
}
