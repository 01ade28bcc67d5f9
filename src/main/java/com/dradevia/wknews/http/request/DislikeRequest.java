/*
 * Posts a not-interested mark for one item, with the saved user's uid and the item id, and hands
 * the reply to onSuccess; failures stop in ResponseForwardCallback.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 对一条内容标记“不感兴趣”。
 */
public abstract class DislikeRequest extends BaseApi {

    public DislikeRequest(Context context) {
        super(context);
    }

    public void requestDislike(boolean isAsync, String nid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("nid", nid);
        httpClient.post("https://api.news.example?m=mobile&c=index&a=dislike", params, isAsync,
                new ResponseForwardCallback(this));
    }
}
