/*
 * Handles share results. What 1 shows a success toast and reports the share with the fragment's
 * initKey and a label for the platform named in msg.obj. What 2 shows a failure toast, and any
 * other value does nothing.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享结果处理类
 */
class ShareResultHandler extends Handler{

    final NewsFragment2 fragment;

    ShareResultHandler(NewsFragment2 fragment) {
        // The no-argument constructor binds the handler to the looper of the thread that creates
        // it.
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1) {
            Toast.makeText(fragment.context, "分享成功", Toast.LENGTH_SHORT).show();
            // For what 1, msg.obj must be non-null; a name outside these four gets the toast but
            // no report.
            if(msg.obj.equals(WechatMoments.NAME)){//朋友圈
                fragment.reportAction(fragment.initKey, "朋友圈");//分享纪录上报
            }else if(msg.obj.equals(QQ.NAME)){//qq
                fragment.reportAction(fragment.initKey, "QQ");//分享纪录上报
            }else if(msg.obj.equals(SinaWeibo.NAME)){//微博
                fragment.reportAction(fragment.initKey, "微博");//分享纪录上报
            }else if(msg.obj.equals(Wechat.NAME)){//微信
                fragment.reportAction(fragment.initKey, "微信");//分享纪录上报
            }

        }else if(msg.what==2){
            Toast.makeText(fragment.context, "分享失败,请检查客户端是否安装", Toast.LENGTH_SHORT).show();
        }
    }
}
