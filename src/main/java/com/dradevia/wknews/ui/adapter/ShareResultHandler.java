/*
 * Turns share outcome messages into toasts. what == 1 means success: msg.obj is matched against
 * the ShareSDK platform NAME constants, and each platform gets its own toast. what == 2 shows a
 * single failure toast. Other values do nothing.
 */
package com.dradevia.wknews.ui.adapter;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class ShareResultHandler extends Handler {
    final MainNewListAdapter adapter;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so this must be
     * created on a thread that has one.
     */
    ShareResultHandler(MainNewListAdapter mainNewListAdapter) {
        adapter = mainNewListAdapter;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            Logger.debug("MainNewListAdapter", "handleMessage: 分享成功");
            // msg.obj must be non-null for what == 1. A name matching none of the four platforms
            // is logged with no toast.
            if (msg.obj.equals(WechatMoments.NAME)) {
                ToastUtil.show("微信朋友圈分享成功");
            } else if (msg.obj.equals(QQ.NAME)) {
                ToastUtil.show("QQ分享成功");
            } else if (msg.obj.equals(SinaWeibo.NAME)) {
                ToastUtil.show("微博分享成功");
            } else if (msg.obj.equals(Wechat.NAME)) {
                ToastUtil.show("微信分享成功");
            }
        } else if (msg.what == 2) {
            ToastUtil.show("分享失败,请检查客户端是否安装");
        }
    }
}
