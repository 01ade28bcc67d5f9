/*
 * Builds the JSON properties of analytics events. Each build method starts from baseProperties,
 * which copies the common fields inherited from ZhugePoints, and then adds the event's own keys. A
 * JSONException in any put is printed and that key is skipped, so a builder still returns an
 * object.
 */
package com.dradevia.wknews.util;

import android.content.Context;

import com.dradevia.wknews.ui.bean.ZhugePoints;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诸葛统计事件的属性:每个事件都带上 ZhugePoints 的公共属性(应用、用户、设备、版本、渠道、经纬度)。
 */
public class AnalyticsHelper extends ZhugePoints {

    /**
     * A new helper each time, so the common properties (user, location) are read at the moment
     * of the event.
     */
    public static AnalyticsHelper getInstance(Context context) {
        return new AnalyticsHelper();
    }

    private AnalyticsHelper() {
        // Set on every new helper; baseProperties writes it under "platform".
        platform = "android";
    }

    /**
     * 语音聊天:用户的问题和机器人的回答
     */
    public JSONObject buildNlpRecord(String question, String answer) {
        // Because put passes a null value on, a null question leaves "question" out of the object.
        JSONObject json = baseProperties();
        put(json, "question", question);
        put(json, "answer", answer);
        return json;
    }

    /**
     * 语音识别的文字和来源
     */
    public JSONObject buildVoiceRecord(String text, String source) {
        JSONObject json = baseProperties();
        put(json, "text", text);
        put(json, "source", source);
        return json;
    }

    /**
     * 帖子点赞
     */
    public JSONObject buildPraiseEvent(String nid, String title, String from) {
        JSONObject json = baseProperties();
        put(json, "nid", nid);
        put(json, "title", title);
        put(json, "from", from);
        return json;
    }

    /**
     * 视频播放
     */
    public JSONObject buildVideoEvent(String channelId, String channelName, String contentType,
                                      String nid, String title, String from) {
        JSONObject json = baseProperties();
        put(json, "channelId", channelId);
        put(json, "channelName", channelName);
        put(json, "contentType", contentType);
        put(json, "nid", nid);
        put(json, "title", title);
        put(json, "from", from);
        return json;
    }

    /**
     * 内容分享,sharePlatform 是分享去的平台
     */
    public JSONObject buildShareEvent(String channelId, String channelName, String contentType,
                                      String nid, String title, String sharePlatform, String from) {
        // Share events reuse the video builder, so they carry its six keys plus sharePlatform; a
        // change to buildVideoEvent changes share events as well.
        JSONObject json = buildVideoEvent(channelId, channelName, contentType, nid, title, from);
        put(json, "sharePlatform", sharePlatform);
        return json;
    }

    /**
     * 圈子的点击或浏览
     */
    public JSONObject buildCircleEvent(String circleId, String circleName, String from) {
        JSONObject json = baseProperties();
        put(json, "circleId", circleId);
        put(json, "circleName", circleName);
        put(json, "from", from);
        return json;
    }

    /**
     * 创建或编辑圈子:圈子的分类、圈子本身和所做的操作
     */
    public JSONObject buildCircleEvent(String sortId, String sortName, String circleId,
                                       String circleName, String action) {
        // Told apart from the click form by argument count: five for create or edit, three for a
        // click or view; both use the keys "circleId" and "circleName".
        JSONObject json = baseProperties();
        put(json, "sortId", sortId);
        put(json, "sortName", sortName);
        put(json, "circleId", circleId);
        put(json, "circleName", circleName);
        put(json, "action", action);
        return json;
    }

    private JSONObject baseProperties() {
        JSONObject json = new JSONObject();
        put(json, "appName", appName);
        put(json, "platform", platform);
        put(json, "uid", uid);
        put(json, "uuid", uuid);
        put(json, "version", version);
        put(json, "channel", channel);
        // lng and lat go to JSONObject.put directly rather than through the String helper; they
        // share one try, so a failure on lng also skips lat.
        try {
            json.put("lng", lng);
            json.put("lat", lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * With Android's org.json, putting a null value removes the key instead of storing null.
     */
    private static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
