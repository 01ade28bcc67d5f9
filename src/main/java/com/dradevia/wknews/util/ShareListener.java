/*
 * Turns share outcomes into messages on the caller's Handler: what is 1 for complete, 2 for error
 * and 3 for cancel. Each message carries the stored title as obj; ShareHelper passes its platform
 * string here. Only completion also ends the analytics page started in showShare.
 */
package com.dradevia.wknews.util;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ShareListener implements PlatformActionListener {
	final ShareHelper outer;
	final Handler handler;
	final String title;

	ShareListener(ShareHelper outer, Handler handler, String title) {
		this.outer = outer;
		this.handler = handler;
		this.title = title;
	}


	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// obtainMessage links the message to this handler, so sendMessage delivers it on that
		// handler's looper.
		Message message = handler.obtainMessage();
		message.what = 2;
		message.obj = title;
		handler.sendMessage(message);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		//下面是手动添加统计函数
		MobclickAgent.onPageEnd(title);
		Message message = handler.obtainMessage();
		message.what = 1;
		message.obj = title;
		handler.sendMessage(message);

	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message message = handler.obtainMessage();
		message.what = 3;
		message.obj = title;
		handler.sendMessage(message);
	}
}
