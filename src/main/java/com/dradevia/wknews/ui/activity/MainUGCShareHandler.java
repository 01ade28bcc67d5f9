/*
 * Handler callback for MainUGCActivity share results. When what is 1 it shows a success toast and
 * compares the platform name in obj with the ShareSDK platforms. When what is 2 it shows a toast
 * asking the user to check that the client app is installed.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

class MainUGCShareHandler implements Handler.Callback {

    final MainUGCActivity activity;

    MainUGCShareHandler(MainUGCActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Toast.makeText(activity.context, "分享成功", Toast.LENGTH_SHORT).show();
            if (msg.obj.equals(WechatMoments.NAME)) {

            } else if (msg.obj.equals(QQ.NAME)) {

            } else if (msg.obj.equals(SinaWeibo.NAME)) {

            } else if (msg.obj.equals(Wechat.NAME)) {

            }
        } else if (msg.what == 2) {
            Toast.makeText(activity.context, "分享失败,请检查客户端是否安装", Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage also run after this callback.
        return false;
    }

}
