/*
 * Posts a subscribe toggle with the saved user's uid and the target's id, name and type. The
 * button passed in is not sent; it rides in UgcAttentionCallback and comes back with the response
 * to onUgcResult, which subclasses implement. Network failures end in that callback and never
 * reach onUgcResult.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;
import android.widget.TextView;

import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅或取消订阅一个号(服务器按当前状态切换)。返回内容连同发起时给出的按钮交给 onUgcResult,
 * 由调用者据返回的 isugc 更新按钮。
 */
public abstract class UgcIndexRequest extends BaseApi {

    public UgcIndexRequest(Context context) {
        super(context);
    }

    public abstract void onUgcResult(String response, TextView textView);

    /**
     * @param ugcid    被订阅的号的 id
     * @param name     被订阅的号的名字
     * @param type     订阅类型
     * @param textView 订阅按钮
     */
    public void requestUgcIndex(boolean isAsync, String ugcid, String name, String type, TextView textView) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("ugcid", ugcid);
        params.put("name", name);
        params.put("type", type);
        httpClient.post("https://api.news.example?m=mobile&c=userugc&a=ugc_attention", params, isAsync,
                new UgcAttentionCallback(this, textView));
    }
}
