/*
 * Handles the default-channel reply: parses it with the requester's Gson, writes each channel to
 * the local channel table in reply order when the code matches, and always passes the raw response
 * on to onSuccess. A parse error is printed and then handled like a wrong code.
 */
package com.dradevia.wknews.http.request;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.data.ChannelDbHelper;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.NaveList;
import com.dradevia.wknews.util.Logger;

import java.util.List;

import okhttp3.Call;

/**
 * 默认频道的返回:code 为 "1111" 时把每个频道存入本地频道表(不是新加,序号为返回中的位置),
 * 然后交给 onSuccess。网络失败在这里结束。
 */
class DefaultChannelsCallback implements HttpHelper.HttpCallback {

    final NewsChannelRequest api;

    DefaultChannelsCallback(NewsChannelRequest api) {
        this.api = api;
    }

    @Override
    public void onSuccess(String response) {
        // Stays null when the JSON is malformed, which leads to the error log below.
        NaveList naveList = null;
        try {
            naveList = api.gson.fromJson(response, NaveList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (naveList != null && "1111".equals(naveList.getCode()) && naveList.getPostlist() != null) {
            ChannelDbHelper dbHelper = ChannelDbHelper.getInstance(api.context);
            List<NaveList.PostlistEntity> channels = naveList.getPostlist();
            for (int i = 0; i < channels.size(); i++) {
                NaveList.PostlistEntity channel = channels.get(i);
                // The loop index becomes the stored order, e.g. the third channel gets 2; an id
                // that is not a number makes parseInt throw, ending this method before onSuccess.
                dbHelper.saveChannel(Integer.parseInt(channel.getId()), channel.getTitle(), 0, i,
                        channel.getNewstype_type());
            }
        } else {
            Logger.error("NewsChannelRequest", "默认频道获取失败: " + response);
        }
        api.onSuccess(response);
    }

    @Override
    public void onFailure(Call call, Exception e) {
    }
}
