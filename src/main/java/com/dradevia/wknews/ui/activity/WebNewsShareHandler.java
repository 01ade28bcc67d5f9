/*
 * Reacts to share results posted as messages by the sharing flow. Code 1 shows a success toast and
 * reports a share action for the news item, labelled with the platform. Code 2 shows a failure
 * toast asking the user to check that the client app is installed.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

class WebNewsShareHandler implements Handler.Callback {

    final WebNewsActivity activity;

    WebNewsShareHandler(WebNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String actionTime =
                String.valueOf(System.currentTimeMillis());
        if (msg.what == 1) {
            Toast.makeText(activity.context, "分享成功", Toast.LENGTH_SHORT).show();
            // msg.obj holds the platform name and is compared against each SDK platform NAME. A
            // name that matches none of them still gets the toast but reports nothing.
            if (msg.obj.equals(WechatMoments.NAME)) {
                // Action type "3" marks a share, with the platform label as the fourth argument
                // and an empty comment id.
                activity.newsReadReporter.reportNewsAction(activity.newsId, actionTime, "3", "朋友圈", "");
            } else if (msg.obj.equals(Wechat.NAME)) {
                activity.newsReadReporter.reportNewsAction(activity.newsId, actionTime, "3", "微信", "");
            } else if (msg.obj.equals(SinaWeibo.NAME)) {
                activity.newsReadReporter.reportNewsAction(activity.newsId, actionTime, "3", "微博", "");
            } else if (msg.obj.equals(QQ.NAME)) {
                activity.newsReadReporter.reportNewsAction(activity.newsId, actionTime, "3", "QQ", "");
            }
        } else if (msg.what == 2) {
            Toast.makeText(activity.context, "分享失败,请检查客户端是否安装", Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
