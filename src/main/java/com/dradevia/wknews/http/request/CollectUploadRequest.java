/*
 * Sends one collect toggle for a list of items as a form post, with the saved user's uid beside a
 * JSON body built by Gson, and hands the reply to onSuccess; network failures stop in
 * ResponseForwardCallback.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.dradevia.wknews.ui.bean.CollectUpdate;
import com.dradevia.wknews.ui.bean.NewId;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏或取消收藏。服务器按当前状态切换,调用者据返回的 code 更新图标。
 */
public abstract class CollectUploadRequest extends BaseApi {

    public CollectUploadRequest(Context context) {
        super(context);
    }

    /**
     * 条目以 CollectUpdate 的 JSON 放在 jsonstr 里,例如 {"date":[{"nid":"12","ugcid":"3"}]}。
     */
    public void uploadCollects(boolean isAsync, List<NewId> newIds) {
        CollectUpdate collects = new CollectUpdate();
        collects.setDate(newIds);
        Map<String, String> params = new HashMap<>();
        // The uid is read when the call is made, so it belongs to whoever is logged in at that
        // moment.
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("jsonstr", gson.toJson(collects));
        httpClient.post("https://api.news.example?m=mobile&c=collect&a=update_collect", params, isAsync,
                new ResponseForwardCallback(this));
    }
}
