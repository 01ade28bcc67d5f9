/*
 * Declares the community endpoints as Retrofit methods returning RxJava Observables, plus static
 * helpers that build a request, apply RxSchedulers.ioToMain and bind it to a page lifecycle. Every
 * relative path is only a query string, so Retrofit sends it to ApiClient's base URL with the
 * given query, form or multipart values added. GET methods take @Query values; POST methods take
 * form fields or multipart parts. uploadVideo works differently: it uploads through the Qiniu SDK,
 * not Retrofit, and reports progress as a stream of items.
 */
package com.dradevia.wknews.http.retrofit;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.bean.CommentDataResult;
import com.dradevia.wknews.ui.bean.CommentDetailResult;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.bean.SubmitCommentResult;
import com.dradevia.wknews.ui.bean.UpToken;
import com.dradevia.wknews.ui.bean.UploadResult;
import com.dradevia.wknews.ui.bean.UploadVideoInfo;
import com.dradevia.wknews.ui.bean.UserPraiseResult;
import com.dradevia.wknews.ui.circle.bean.CheckCircleNameResult;
import com.dradevia.wknews.ui.circle.bean.CircleCreateResult;
import com.dradevia.wknews.ui.circle.bean.CircleDetailResult;
import com.dradevia.wknews.ui.circle.bean.CircleInformationResult;
import com.dradevia.wknews.ui.circle.bean.CircleListResult;
import com.dradevia.wknews.ui.circle.bean.CircleMemberResult;
import com.dradevia.wknews.ui.circle.bean.CircleSortDetailListResult;
import com.dradevia.wknews.ui.circle.bean.CircleSortResult;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 社区(圈子、评论)接口。实例方法是 Retrofit 请求,由 ApiClient.getService 取得;
 * 静态方法把常用的请求连同线程切换和页面生命周期一起组装好。
 * 路径都相对于 ApiClient 的服务器地址,与其余接口一样以 m=mobile&c=模块&a=动作 命名。
 */
public interface CircleApi {

    ///////////////////////////// 评论 ///////////////////////////////

    @GET("?m=mobile&c=comment&a=getCommentList")
    Observable<CommentDataResult> getCommentList(@Query("uid") String uid, @Query("nid") String nid,
                                                 @Query("p") int page);

    /**
     * Query values follow the fixed ones, e.g. ...&a=getCommentDetail&uid=..&nid=..&cid=..&p=2;
     * Retrofit leaves out any null value.
     */
    @GET("?m=mobile&c=comment&a=getCommentDetail")
    Observable<CommentDetailResult> getCommentDetail(@Query("uid") String uid, @Query("nid") String nid,
                                                     @Query("cid") String cid, @Query("p") int page);

    /**
     * Form-encoded POST: the three values travel in the body, not the URL, and a null field is
     * omitted.
     */
    @FormUrlEncoded
    @POST("?m=mobile&c=comment&a=deleteComment")
    Observable<HttpResult> deleteComment(@Field("uid") String uid, @Field("nid") String nid,
                                         @Field("cid") String cid);

    /**
     * Used by praiseComment below, which passes its uid, sourcetype and cid straight through.
     */
    @FormUrlEncoded
    @POST("?m=mobile&c=comment&a=praiseComment")
    Observable<HttpResult> commentPraise(@Field("uid") String uid, @Field("sourcetype") String sourceType,
                                         @Field("cid") String cid);

    /**
     * 评论和回复提交,图片以 img[] 文件上传,视频以上传后的地址 videoUrl 提交。
     */
    @Multipart
    @POST("?m=mobile&c=comment&a=submitCommentData")
    Observable<SubmitCommentResult> submitCommentData(@PartMap Map<String, RequestBody> fields,
                                                      @Part List<MultipartBody.Part> files);

    ///////////////////////////// 帖子 ///////////////////////////////

    @GET("?m=mobile&c=postapi&a=releaseVideoGetToken")
    Observable<UpToken> getUploadToken(@Query("uid") String uid);

    /**
     * Both ids go in the form body; the reply is the generic HttpResult.
     */
    @FormUrlEncoded
    @POST("?m=mobile&c=postapi&a=delPost")
    Observable<HttpResult> deletePost(@Field("uid") String uid, @Field("nid") String nid);

    /**
     * Same action as PraiseRequest's form post, plus a type field, but the reply is parsed as
     * UserPraiseResult.
     */
    @FormUrlEncoded
    @POST("?m=mobile&c=postapi&a=Praisepost")
    Observable<UserPraiseResult> praise(@Field("uid") String uid, @Field("nid") String nid,
                                        @Field("type") String type);

    /**
     * 在圈子里发帖。contentType 1 为纯文字,2 为视频(videoUrl),3 为图片(img[] 文件)。
     */
    @Multipart
    @POST("?m=mobile&c=circle&a=releasePost")
    Observable<UploadResult> releasePost(@PartMap Map<String, RequestBody> fields,
                                         @Part List<MultipartBody.Part> files);

    ///////////////////////////// 关注用户 ///////////////////////////////

    /**
     * status 为 "2" 关注,"1" 取消关注。
     */
    @GET("?m=mobile&c=fans&a=update_fans")
    Observable<HttpResult> followUser(@Query("uid") String uid, @Query("fans_uid") String fansUid,
                                      @Query("status") String status);

    /**
     * 当前用户关注的人。
     */
    @GET("?m=mobile&c=circle&a=getAttentionPeople")
    Observable<CircleMemberResult> getCircleMembers(@Query("uid") String uid, @Query("p") int page);

    ///////////////////////////// 圈子 ///////////////////////////////

    @GET("?m=mobile&c=circle&a=getCircleList")
    Observable<CircleListResult> getCircleList(@Query("uid") String uid, @Query("p") int page);

    /**
     * Paged by p like the other list calls; flag is sent as given.
     */
    @GET("?m=mobile&c=circle&a=getCircleSortList")
    Observable<CircleSortResult> getCircleSortList(@Query("uid") String uid, @Query("p") int page,
                                                   @Query("flag") String flag);

    /**
     * Five query values, sent under the lower-case names sortid and lookuid beside uid, p and
     * flag.
     */
    @GET("?m=mobile&c=circle&a=getCircleSortDetailList")
    Observable<CircleSortDetailListResult> getCircleSortDetailList(@Query("uid") String uid,
                                                                   @Query("sortid") String sortId,
                                                                   @Query("p") int page,
                                                                   @Query("flag") String flag,
                                                                   @Query("lookuid") String lookUid);

    /**
     * circleid picks the circle and p the page; both go in the query string.
     */
    @GET("?m=mobile&c=circle&a=getCircleDetail")
    Observable<CircleDetailResult> getCircleDetail(@Query("uid") String uid, @Query("circleid") String circleId,
                                                   @Query("p") int page);

    /**
     * No page parameter; one reply per circle.
     */
    @GET("?m=mobile&c=circle&a=getCircleInformation")
    Observable<CircleInformationResult> getCircleInformation(@Query("uid") String uid,
                                                             @Query("circleid") String circleId);

    /**
     * Paged by p like getCircleMembers, but for the members of the circle given by circleid.
     */
    @GET("?m=mobile&c=circle&a=getCircleMember")
    Observable<CircleMemberResult> getCircleMember(@Query("uid") String uid, @Query("circleid") String circleId,
                                                   @Query("p") int page);

    /**
     * title is a query value, so Retrofit URL-encodes it, including spaces and Chinese characters.
     */
    @GET("?m=mobile&c=circle&a=checkCircleName")
    Observable<CheckCircleNameResult> checkCircleName(@Query("uid") String uid, @Query("title") String title);

    /**
     * status 为 "2" 关注,"1" 取消关注。
     */
    @FormUrlEncoded
    @POST("?m=mobile&c=circle&a=attentionCircle")
    Observable<HttpResult> attentionCircle(@Field("uid") String uid, @Field("circleid") String circleId,
                                           @Field("status") String status);

    /**
     * flag is sent as given in the form body; the reply is only the generic HttpResult.
     */
    @FormUrlEncoded
    @POST("?m=mobile&c=circle&a=exitOrDeleteCircle")
    Observable<HttpResult> exitOrDeleteCircle(@Field("uid") String uid, @Field("circleid") String circleId,
                                              @Field("flag") String flag);

    /**
     * 创建圈子(handle 为 "add",id 为空)或编辑圈子(handle 为 "edit",id 为圈子 id)。
     * 头像文件可以不传。
     */
    @Multipart
    @POST("?m=mobile&c=circle&a=createCircle")
    Observable<CircleCreateResult> createCircle(@Part("uid") RequestBody uid, @Part("sortid") RequestBody sortId,
                                                @Part("title") RequestBody title, @Part("intro") RequestBody intro,
                                                @Part MultipartBody.Part file, @Part("handle") RequestBody handle,
                                                @Part("id") RequestBody id);

    ///////////////////////////// 组装好的请求 ///////////////////////////////

    /**
     * 当前用户关注(status "2")或取消关注(status "1")圈子。
     */
    static Observable<HttpResult> attention(Context context, String circleId, String status,
                                            LifecycleTransformer<HttpResult> lifecycle) {
        // The uid is read from saved user info at call time; ioToMain is applied before the
        // lifecycle transformer, so the latter works on the already switched stream.
        return ApiClient.getService(context)
                .attentionCircle(UserInfoPrefs.getUserInfo(context).getUid(), circleId, status)
                .compose(RxSchedulers.<HttpResult>ioToMain())
                .compose(lifecycle);
    }

    /**
     * Unlike attention, the uid comes from the caller, not from saved user info.
     */
    static Observable<HttpResult> praiseComment(Context context, String uid, String sourceType, String cid,
                                                LifecycleTransformer<HttpResult> lifecycle) {
        return ApiClient.getService(context)
                .commentPraise(uid, sourceType, cid)
                .compose(RxSchedulers.<HttpResult>ioToMain())
                .compose(lifecycle);
    }

    /**
     * 以当前用户提交评论。files 为 null 或空时不带图片;videoUrl 为已上传视频的地址,没有时为空串。
     */
    static Observable<SubmitCommentResult> submitComment(Context context, String nid, String type, String content,
                                                         String cid, List<File> files, String videoUrl,
                                                         String latitude, String longitude, String address,
                                                         LifecycleTransformer<SubmitCommentResult> lifecycle) {
        // Every text field becomes a text/plain part; RequestBody.create reads its string, so null
        // in any of these throws NullPointerException, and "" must be passed instead.
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("uid", RequestBody.create(text, UserInfoPrefs.getUserInfo(context).getUid()));
        fields.put("nid", RequestBody.create(text, nid));
        fields.put("type", RequestBody.create(text, type));
        fields.put("content", RequestBody.create(text, content));
        fields.put("cid", RequestBody.create(text, cid));
        fields.put("videoUrl", RequestBody.create(text, videoUrl));
        fields.put("lat", RequestBody.create(text, latitude));
        fields.put("lng", RequestBody.create(text, longitude));
        fields.put("address", RequestBody.create(text, address));
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                parts.add(MultipartBody.Part.createFormData("img[]", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file)));
            }
        }
        // Same order as attention: thread switching first, then the page lifecycle.
        return ApiClient.getService(context)
                .submitCommentData(fields, parts)
                .compose(RxSchedulers.<SubmitCommentResult>ioToMain())
                .compose(lifecycle);
    }

    /**
     * 用七牛上传凭证 token 上传视频文件。上传中发出 UPLOADING 和进度(0 到 1),
     * 完成后发出 UPLOADEND 和视频地址(地址前缀与 VideoUploadApi 相同),然后结束;失败时以七牛的错误结束。
     * 取消订阅会取消上传。
     */
    static Observable<UploadVideoInfo> uploadVideo(final String token, final String path) {
        // Observable.create is cold: every subscription starts a new upload of the same file.
        return Observable.create(new ObservableOnSubscribe<UploadVideoInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UploadVideoInfo> source) {
                // serialize() lets onNext, onComplete and onError be called from the SDK's
                // progress and completion threads, which may differ.
                final ObservableEmitter<UploadVideoInfo> emitter = source.serialize();
                // No extra parameters, no MIME type and no CRC check; progress and cancellation
                // are tied to the emitter.
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        UploadVideoInfo info = new UploadVideoInfo();
                        info.setUploadState(UploadVideoInfo.UPLOADING);
                        info.setPercent(percent);
                        emitter.onNext(info);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Polled by the SDK; disposing the subscription makes this return true and
                        // the upload stops.
                        return emitter.isDisposed();
                    }
                });
                // Files above 2048 KB are sent in 256 KB chunks, smaller ones in a single request;
                // connect timeout 10 s, response timeout 60 s, and the upload zone is fixed to
                // FixedZone.zone1.
                Configuration configuration = new Configuration.Builder()
                        .chunkSize(256 * 1024)
                        .putThreshhold(2048 * 1024)
                        .connectTimeout(10)
                        .responseTimeout(60)
                        .zone(FixedZone.zone1)
                        .urlConverter(OkHttpUtils::serverUrl) // to the wknews.server base when it is set
                        .build();
                // A null key lets the server name the file; the name it chose comes back as "key"
                // in res.
                new UploadManager(configuration).put(path, null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            UploadVideoInfo done = new UploadVideoInfo();
                            done.setUploadState(UploadVideoInfo.UPLOADEND);
                            // The last item always reports full progress, even if no progress
                            // callback reached 1.
                            done.setPercent(1.0);
                            // The address is the stored prefix, a slash and the key, e.g. prefix P
                            // and key abc give P/abc; a missing key gives P/, since optString
                            // returns "".
                            done.setVideoUrl(AppUtils.getPreference(MyApplication.getInstance(),
                                    "qiniu_video_name", "qiniu_video_url") + "/" + res.optString("key"));
                            emitter.onNext(done);
                            emitter.onComplete();
                        } else {
                            // info.error becomes the Throwable's message, and no UPLOADEND item is
                            // sent.
                            emitter.onError(new Throwable(info.error));
                        }
                    }
                }, options);
            }
        });
    }
}
