/*
 * Publishes a text or image post to the releaseCommon endpoint, with the uid read from
 * UserInfoPrefs. PostReleaseCallback delivers the reply to onSuccess or to the abstract onFailure.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class PostReleaseApi extends BaseApi {

    public PostReleaseApi(Context context) {
        super(context);
    }

    /**
     * 发布帖子
     *
     * @param isAsync     是否异步任务
     * @param contentType 内容类型，为"3"时附带图片列表
     * @param content
     * @param isRelease
     */
    public void publishPost(boolean isAsync, String contentType, String content, String isRelease, String location, List<String> urlArray) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("contentType", contentType);
        params.put("content", content);
        params.put("isRelease", isRelease);
        params.put("location", location);
        // Only contentType "3" adds the image list, as a JSON array string under img. A null
        // contentType throws NullPointerException here.
        if (contentType.equals("3")) {
            params.put("img", gson.toJson(urlArray));
        }
        // Coordinates are sent only when a location is available; otherwise lng and lat are
        // absent. The values are stringified doubles, so 116.4 becomes "116.4".
        if(MyApplication.getLocation()!=null){
            params.put("lng",MyApplication.getLocation().getLongitude()+"");
            params.put("lat",MyApplication.getLocation().getLatitude()+"");
        }


        Logger.info("zzs",params.toString());
        httpClient.post("https://api.portal.example?m=mobile&c=postapi&a=releaseCommon", params, isAsync, new PostReleaseCallback(this));
    }

    public abstract void onFailure(Call call, Exception e);
}
