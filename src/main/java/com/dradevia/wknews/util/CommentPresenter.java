/*
 * Turns the comment edit box's text and selected media into a submit request, and sends delete
 * requests. submitComment reads the text and the current location fix once, then picks a sender by
 * selectType: text alone, images split by file header into GIFs and others with the others
 * compressed first, or a video that is uploaded with a token before the comment is posted. Every
 * path reports to the caller's observer. The video path also relays each of its subscriptions, so
 * the caller can cancel the upload as well as the post.
 */
package com.dradevia.wknews.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.CircleApi;
import com.dradevia.wknews.http.retrofit.observer.ApiObserver;
import com.dradevia.wknews.http.retrofit.observer.ResultObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.bean.SubmitCommentResult;
import com.dradevia.wknews.ui.bean.UpToken;
import com.dradevia.wknews.ui.bean.UploadVideoInfo;
import com.dradevia.wknews.ui.compressor.ImageCompressor;
import com.dradevia.wknews.ui.widget.CommentEditLinearLayout;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * 评论的提交和删除。提交的文字和所选的视频/图片取自评论编辑框;位置取自 MyApplication 的定位,
 * 没有定位时经纬度和地址为空串。
 */
public class CommentPresenter {
    /**
     * Used for every ApiClient and CircleApi call and for the image compressor.
     */
    private final Context context;
    /**
     * Gives the text and the selected paths at submit time, and receives the video upload
     * progress.
     */
    private final CommentEditLinearLayout commentEditLayout;

    /**
     * sourceType is the source code of the commented content; submitting and deleting do not
     * need it.
     */
    public CommentPresenter(Context context, String sourceType, CommentEditLinearLayout commentEditLayout) {
        this.context = context;
        this.commentEditLayout = commentEditLayout;
    }

    /**
     * 提交评论:selectType 1 为视频(先上传到七牛,再带视频地址提交),2 为图片(GIF 原样,其余压缩),
     * 其他值只提交文字。The observer gets the submit result and every subscription (for
     * cancelling), the video upload included.
     */
    public void submitComment(int selectType, String nid, String type, String replyCid,
                              LifecycleTransformer<SubmitCommentResult> lifecycle,
                              ApiObserver<SubmitCommentResult> observer) {
        String content = commentEditLayout.getText();
        // Location fields start as empty strings, so each request carries them even with no fix.
        String latitude = "";
        String longitude = "";
        String address = "";
        AMapLocation location = MyApplication.getLocation();
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            // String.valueOf turns a null address into the text "null" rather than an empty
            // string.
            address = String.valueOf(location.getAddress());
        }
        switch (selectType) {
            case 1:
                // Only the first selected path is uploaded, so the selection must hold at least
                // one path here.
                submitVideoComment(commentEditLayout.getmSelectPaths().get(0), nid, type, content, replyCid,
                        latitude, longitude, address, lifecycle, observer);
                break;
            case 2:
                List<File> gifFiles = new ArrayList<>();
                List<File> imageFiles = new ArrayList<>();
                for (String path : commentEditLayout.getmSelectPaths()) {
                    try {
                        // The type comes from the file header, so a GIF named .jpg still goes
                        // uncompressed and a .gif file holding PNG data is compressed.
                        if ("gif".equalsIgnoreCase(FileTypeUtils.getFileType(path))) {
                            gifFiles.add(new File(path));
                        } else {
                            imageFiles.add(new File(path));
                        }
                    } catch (IOException e) {
                        // A file whose type cannot be read is sent as an ordinary image.
                        e.printStackTrace();
                        imageFiles.add(new File(path));
                    }
                }
                submitImageComment(gifFiles, imageFiles, nid, type, content, replyCid,
                        latitude, longitude, address, lifecycle, observer);
                break;
            default:
                // Text only: null files and an empty video url.
                CircleApi.submitComment(context, nid, type, content, replyCid, null, "",
                        latitude, longitude, address, lifecycle).subscribe(observer);
                break;
        }
    }

    /**
     * Images are sent before GIFs.
     */
    private void submitImageComment(List<File> gifFiles, List<File> imageFiles, final String nid,
                                    final String type, final String content, final String replyCid,
                                    final String latitude, final String longitude, final String address,
                                    final LifecycleTransformer<SubmitCommentResult> lifecycle,
                                    ApiObserver<SubmitCommentResult> observer) {
        // An empty image list skips the compressor and goes on as an empty list, so concat still
        // gets a second list to pair with the GIFs.
        Observable<List<File>> images = imageFiles.isEmpty() ? Observable.just(imageFiles)
                : ImageCompressor.getInstance(context).compress(imageFiles);
        // concat keeps the order, so the pair holds the GIFs at 0 and the compressed images at 1.
        Observable.concat(Observable.just(gifFiles), images)
                .buffer(2)
                .flatMap(new Function<List<List<File>>, ObservableSource<SubmitCommentResult>>() {
                    @Override
                    public ObservableSource<SubmitCommentResult> apply(List<List<File>> pair) {
                        // Compressed images come first in the uploaded list, then GIFs; for
                        // example a.jpg, b.gif, c.png upload in the order a, c, b.
                        List<File> files = new ArrayList<>();
                        files.addAll(pair.get(1));
                        files.addAll(pair.get(0));
                        return CircleApi.submitComment(context, nid, type, content, replyCid, files, "",
                                latitude, longitude, address, lifecycle);
                    }
                })
                .compose(RxSchedulers.<SubmitCommentResult>ioToMain())
                .subscribe(observer);
    }

    /**
     * Upload progress shows in the edit layout's dialog up to 96; it reaches 100 only when the
     * comment is accepted.
     */
    private void submitVideoComment(final String videoPath, final String nid, final String type,
                                    final String content, final String replyCid, final String latitude,
                                    final String longitude, final String address,
                                    final LifecycleTransformer<SubmitCommentResult> lifecycle,
                                    final ApiObserver<SubmitCommentResult> observer) {
        // The video file is sent with the comment as well as being uploaded beforehand.
        final List<File> files = new ArrayList<>();
        files.add(FileUtils.getFile(videoPath));
        ApiClient.getService(context)
                .getUploadToken(UserInfoPrefs.getUserInfo(context).getUid())
                .flatMap(new Function<UpToken, ObservableSource<UploadVideoInfo>>() {
                    @Override
                    public ObservableSource<UploadVideoInfo> apply(UpToken upToken) {
                        if (upToken != null && upToken.isOk()) {
                            return CircleApi.uploadVideo(upToken.getToken(), videoPath);
                        }
                        // A missing token fails with a fixed message and a refused one with the
                        // server's desc; either reaches the caller through onFailed below.
                        String error = upToken == null ? "请求token失败" : upToken.getDesc();
                        return Observable.error(new Throwable(error));
                    }
                })
                .compose(RxSchedulers.<UploadVideoInfo>ioToMain())
                .subscribe(new ApiObserver<UploadVideoInfo>() {
                    @Override
                    protected void onSuccess(UploadVideoInfo info) {
                        if (info.getUploadState() == UploadVideoInfo.UPLOADING) {
                            // percent is a fraction: 0.965 gives 96 and is shown, while 0.97 gives
                            // 97 and is held back.
                            int progress = (int) (info.getPercent() * 100.0);
                            if (progress < 97) {
                                commentEditLayout.setProgress(progress);
                            }
                        } else if (info.getUploadState() == UploadVideoInfo.UPLOADEND) {
                            // The comment is posted only once the upload reports its end, carrying
                            // the video url the upload returned.
                            CircleApi.submitComment(context, nid, type, content, replyCid, files,
                                    info.getVideoUrl(), latitude, longitude, address, lifecycle)
                                    .subscribe(new ApiObserver<SubmitCommentResult>() {
                                        @Override
                                        protected void onSuccess(SubmitCommentResult result) {
                                            // The bar is set to 100 only for a result that is
                                            // present and ok, but any result, null included, still
                                            // goes to the caller.
                                            if (result != null && result.isOk()) {
                                                commentEditLayout.setProgress(100);
                                            }
                                            observer.onNext(result);
                                        }

                                        @Override
                                        protected void onFailed(Throwable e) {
                                            // Errors from the post and from the upload both end at
                                            // the caller's onError.
                                            observer.onError(e);
                                        }

                                        @Override
                                        public void onDisposable(Disposable d) {
                                            // The post's subscription is passed on like the
                                            // upload's, so the caller can cancel both.
                                            observer.onDisposable(d);
                                        }
                                    });
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onDisposable(Disposable d) {
                        observer.onDisposable(d);
                    }
                });
    }

    /**
     * 删除评论
     */
    public void deleteComment(String uid, String nid, String cid, LifecycleTransformer<HttpResult> lifecycle,
                              ResultObserver<HttpResult> observer) {
        // Here the lifecycle transformer is composed onto the request directly, after the
        // scheduler transformer, instead of being passed to CircleApi.
        ApiClient.getService(context)
                .deleteComment(uid, nid, cid)
                .compose(RxSchedulers.<HttpResult>ioToMain())
                .compose(lifecycle)
                .subscribe(observer);
    }
}
