/*
 * Handles broadcasts from the JPush SDK and logs every incoming intent with its extras. When the
 * user opens a notification, it parses the extra JSON into a JPushBean and starts a news screen.
 * Registration, custom-message, notification-received, rich-push and connection-change actions are
 * only logged, and any other action is logged as unhandled.
 */
package com.dradevia.wknews.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dradevia.wknews.ui.activity.SpecialReportActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.dradevia.wknews.ui.bean.JPushBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");

            //打开自定义的Activity
            openNotification(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Builds a readable dump of the bundle, one line per key. The notification id and the
     * connection flag are read with getInt and getBoolean because those extras are not strings.
     */
    private static String buildExtrasString(Bundle data) {
        StringBuilder sb = new StringBuilder();
        for (String key : data.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + data.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + data.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra JSON is logged and skipped instead of being parsed.
                if (data.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON field becomes its own line, so {"id":"7"} gives "value:
                    // [id - 7]". A parse failure is logged, and the remaining bundle keys still
                    // print.
                    JSONObject json = new JSONObject(data.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + data.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Maps the notification's extra JSON to a JPushBean and opens the matching screen; nothing
     * opens if parsing yields null.
     */
    private void openNotification(Context context, Bundle bundle) {

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.e("JPush", "extras  :    " + extras);

        Gson gson=new Gson();
        JPushBean bean = gson.fromJson(extras, JPushBean.class);
        if (bean == null) {
            return;
        }

        bean.getModelstatus();


        // An isspecial of "1" opens the special report screen with just the id. Every other value,
        // including null, opens the web news screen with the id, url, title, comment flag and
        // image list.
        if ("1".equals(bean.getIsspecial())) {//专题
            Intent notificationIntent = new Intent(context, SpecialReportActivity.class);
            notificationIntent.putExtra("new_id", bean.getId());
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity
            // and cannot start one into an existing task.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(notificationIntent);
        } else {
            Intent notificationIntent = new Intent(context, WebNewsActivity.class);
            notificationIntent.putExtra("new_id", bean.getId());
            Log.e("JPush", "processCustomMessage111111111: " + bean.getId());
            notificationIntent.putExtra("url", bean.getUrl());
            notificationIntent.putExtra("new_title", bean.getTitle());
            notificationIntent.putExtra("new_iscommend", bean.getIscomment());
            notificationIntent.putExtra("image_url", bean.getImglist());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(notificationIntent);
        }
    }

}
