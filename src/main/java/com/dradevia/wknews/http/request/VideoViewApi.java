/*
 * Reports a video view by posting its id, the current uid and a fixed device type "2". The region,
 * city, contry and isp keys are sent as empty strings. VideoViewCallback passes replies to
 * onSuccess and drops failures.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.HashMap;
import java.util.Map;

public abstract class VideoViewApi extends BaseApi {

  public VideoViewApi(Context context) {
    super(context);
  }

  public void postVideoView(boolean isAsync, String id) {
    Map<String, String> params = new HashMap<>();
    params.put("id", id);
    params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
    params.put("devicetype", "2");
    params.put("region", "");
    params.put("city", "");
    params.put("contry", "");
    params.put("isp", "");

    httpClient.post("https://api.portal.example?m=mobile&c=index&a=video_views", params, isAsync,
        new VideoViewCallback(this));
  }
}
