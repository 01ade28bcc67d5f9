/*
 * Turns share outcomes posted to the fragment's shareHandler into toasts and, on success, a
 * favorite report that names the platform.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareResultHandler2 implements Handler.Callback {
    final SearchResultFragment fragment;

    ShareResultHandler2(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 shows the success toast and reports shareKeyword with a platform label matched
        // from msg.obj; a platform that matches none of the four gets the toast only. what 2 shows
        // the failure toast, and other values do nothing.
        if (msg.what == 1) {
            Toast.makeText(this.fragment.context, "分享成功", 0).show();
            if (msg.obj.equals(WechatMoments.NAME)) {
                this.fragment.submitFavorite(this.fragment.shareKeyword, "朋友圈");
            } else if (msg.obj.equals(QQ.NAME)) {
                this.fragment.submitFavorite(this.fragment.shareKeyword, "QQ");
            } else if (msg.obj.equals(SinaWeibo.NAME)) {
                this.fragment.submitFavorite(this.fragment.shareKeyword, "微博");
            } else if (msg.obj.equals(Wechat.NAME)) {
                this.fragment.submitFavorite(this.fragment.shareKeyword, "微信");
            }
        } else if (msg.what == 2) {
            Toast.makeText(this.fragment.context, "分享失败,请检查客户端是否安装", 0).show();
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
