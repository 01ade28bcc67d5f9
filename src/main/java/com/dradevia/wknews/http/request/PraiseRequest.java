/*
 * Posts a like for the given item, using its nid and the saved user's uid, and hands the reply to
 * onSuccess; a network failure ends in ResponseForwardCallback, so onSuccess never hears of it.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 给一条帖子点赞,结果在 onSuccess 中处理。
 */
public abstract class PraiseRequest extends BaseApi {

    public PraiseRequest(Context context) {
        super(context);
    }

    public void requestPraise(boolean isAsync, MultipleDynamicItem item) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("nid", item.getNid());
        httpClient.post("https://api.news.example?m=mobile&c=postapi&a=Praisepost", params, isAsync,
                new ResponseForwardCallback(this));
    }
}
