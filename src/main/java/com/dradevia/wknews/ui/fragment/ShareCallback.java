/*
 * Shows the outcome of a share as a toast in BaseNoticeFragment's context. A message.what of 1
 * means success, 2 means failure with a hint to check that the client app is installed, and any
 * other code shows nothing.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareCallback
   implements Handler.Callback
{
   final BaseNoticeFragment host;

   ShareCallback(BaseNoticeFragment fragment)
   {
      this.host = fragment;
   }

   @Override
   public boolean handleMessage(Message message)
   {
      if (message.what == 1)
      {
         // A duration of 0 is Toast.LENGTH_SHORT.
         Toast.makeText(this.host.context, "分享成功", 0).show();
         if (message.obj.equals(WechatMoments.NAME) || message.obj.equals(QQ.NAME)
               || message.obj.equals(SinaWeibo.NAME) || !message.obj.equals(Wechat.NAME)) {}
      }
      else if (message.what == 2)
      {
         Toast.makeText(this.host.context, "分享失败,请检查客户端是否安装", 0).show();
      }
      // Returning false lets the Handler's own handleMessage run after this one.
      return false;
   }
}
