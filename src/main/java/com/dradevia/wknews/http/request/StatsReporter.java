/*
 * Sends usage events to a statistics endpoint, one action name per method. Each public method
 * fills its own parameter map and hands it to report, which adds the saved user's uid and the last
 * battery percent, then posts synchronously. The battery value comes from a BatteryLevelReceiver
 * registered in the constructor, which writes batteryLevel whenever a battery broadcast arrives.
 * The receiver stays registered on the given context until unregisterBatteryReceiver is called
 * once. Replies only reach the debug log.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为统计上报:页面访问、阅读时长、对内容的操作、搜索、启动和登录退出。每次上报都带当前用户 uid
 * 和电量。创建时注册电量广播以得知电量,用完必须调用 unregisterBatteryReceiver。上报结果只记日志。
 */
public class StatsReporter extends BaseApi {

    private static final String TAG = "StatsReporter";
    /**
     * Action names are appended here, e.g. "page_view" gives ...&a=page_view.
     */
    private static final String URL = "https://api.news.example?m=mobile&c=statistics&a=";

    /**
     * 电量百分比,收到第一次电量广播前为 -1。
     */
    int batteryLevel = -1;
    /**
     * Holds a reference back to this reporter, so the registration keeps the reporter reachable
     * until it is unregistered.
     */
    private final BatteryLevelReceiver batteryReceiver = new BatteryLevelReceiver(this);

    public StatsReporter(Context context) {
        super(context);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state right
        // after registering, not only on the next change.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unregisterBatteryReceiver() {
        // Calling this a second time throws IllegalArgumentException, as the receiver is then no
        // longer registered.
        context.unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onSuccess(String response) {
        Logger.debug(TAG, response);
    }

    /**
     * 首次启动 App 时上报设备信息。
     */
    public void reportAppAction() {
        Map<String, String> params = new HashMap<>();
        params.put("devicetype", android.os.Build.BRAND + " " + android.os.Build.MODEL);
        params.put("mobilesystem", android.os.Build.VERSION.RELEASE);
        params.put("appsystem", AppUtils.getVersionName(context));
        report("activate", params);
    }

    /**
     * 每次进入首页时上报一次启动。
     */
    public void start() {
        Map<String, String> params = new HashMap<>();
        // Wall-clock milliseconds since 1970, as a decimal string.
        params.put("starttime", String.valueOf(System.currentTimeMillis()));
        report("app_start", params);
    }

    /**
     * 登录时间和退出时间只填其一,另一个为空串。
     */
    public void reportUserInfo(String loginTime, String logoutTime, String deviceType, String mobileSystem) {
        Map<String, String> params = new HashMap<>();
        params.put("logintime", loginTime);
        params.put("logouttime", logoutTime);
        params.put("devicetype", deviceType);
        params.put("mobilesystem", mobileSystem);
        report("user_info", params);
    }

    public void reportPageView(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        report("page_view", params);
    }

    public void reportSearch(String keyword, String searchId) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("searchid", searchId);
        report("search", params);
    }

    /**
     * 对一条内容的操作。type 为行为类型(例如 3 分享、5 评论、6 点击),toplatform 为分享平台,
     * cid 为评论 id,不适用时为空串。
     */
    public void reportNewsAction(String eventId, String ctime, String type, String toplatform, String cid) {
        Map<String, String> params = new HashMap<>();
        params.put("eventid", eventId);
        params.put("ctime", ctime);
        params.put("type", type);
        params.put("toplatform", toplatform);
        params.put("cid", cid);
        report("news_action", params);
    }

    /**
     * 一篇内容的阅读起止时间和时长。
     */
    public void reportNewsRead(String nid, String startTime, String endTime, String duration) {
        Map<String, String> params = new HashMap<>();
        params.put("nid", nid);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("duration", duration);
        report("read_time", params);
    }

    /**
     * 一个频道列表的浏览:读过的内容 id(JSON 数组)和停留的起止时间、时长。
     */
    public void reportListView(String channelTitle, String channelId, String readNids, String startTime,
                               String endTime, String duration) {
        Map<String, String> params = new HashMap<>();
        params.put("title", channelTitle);
        params.put("channel", channelId);
        params.put("nids", readNids);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("duration", duration);
        report("list_view", params);
    }

    private void report(String action, Map<String, String> params) {
        // Added last, so these two keys replace any same-named keys a caller put in the map.
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        // Sent as "-1" until the first battery broadcast arrives.
        params.put("battery", String.valueOf(batteryLevel));
        // isAsync is always false here, whatever thread the caller is on.
        httpClient.post(URL + action, params, false, new ResponseForwardCallback(this));
    }
}
