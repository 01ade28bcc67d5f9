/*
 * Wraps three channel calls that use the uid from saved user info. uploadChannels reads the local
 * channel table through ChannelDbHelper and posts it as JSON; requestNavChannels forwards its
 * reply straight to onSuccess, while requestDefaultChannels goes through DefaultChannelsCallback,
 * which first writes the channels into that same table. Network failures reach no caller.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.dradevia.wknews.data.ChannelDbHelper;
import com.dradevia.wknews.ui.bean.ChannelItem;
import com.dradevia.wknews.ui.bean.ChannelUpdate;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻频道:上传本地保存的频道、取全部频道、取默认频道。返回内容交给 onSuccess。
 */
public abstract class NewsChannelRequest extends BaseApi {

    public NewsChannelRequest(Context context) {
        super(context);
    }

    /**
     * 把本地频道表按顺序上传,格式与登录、注册后的频道上传相同。
     */
    public void uploadChannels(boolean isAsync) {
        ChannelUpdate channels = new ChannelUpdate();
        channels.setUid(UserInfoPrefs.getUserInfo(context).getUid());
        List<ChannelUpdate.DateEntity> list = new ArrayList<>();
        // Rows keep the order getChannels returns; the uid travels inside the JSON, not as its own
        // form field.
        for (ChannelItem item : ChannelDbHelper.getInstance(context).getChannels()) {
            ChannelUpdate.DateEntity entity = new ChannelUpdate.DateEntity();
            entity.setNid(item.getId());
            entity.setTitle(item.getTitle());
            // The table keeps isnew as an int; only 1 becomes true, any other value false.
            entity.setIsnew(item.getIsnew() == 1);
            list.add(entity);
        }
        channels.setDate(list);
        Map<String, String> params = new HashMap<>();
        params.put("jsonstr", gson.toJson(channels));
        httpClient.post("https://api.news.example?m=mobile&c=newstype&a=add_nave", params, isAsync,
                new ResponseForwardCallback(this));
    }

    /**
     * 全部可选频道(NaveList)。
     */
    public void requestNavChannels(boolean isAsync) {
        // The uid is appended to the URL as it is, without encoding.
        String url = "https://api.news.example?m=mobile&c=newstype&a=nave_list&uid="
                + UserInfoPrefs.getUserInfo(context).getUid();
        httpClient.get(url, isAsync, new ResponseForwardCallback(this));
    }

    /**
     * 默认频道(NaveList)。code 为 "1111" 时先按返回顺序存入本地频道表,再交给 onSuccess。
     */
    public void requestDefaultChannels(boolean isAsync) {
        String url = "https://api.news.example?m=mobile&c=newstype&a=default_nave&uid="
                + UserInfoPrefs.getUserInfo(context).getUid();
        httpClient.get(url, isAsync, new DefaultChannelsCallback(this));
    }
}
