/*
 * Builds and shows a share sheet for one title, text and url, adds a copy-link button, and reports
 * the outcome to the caller's Handler. getInstance keeps one lazily created object. The context
 * given to it is not stored, so each showShare call must supply its own.
 */
package com.dradevia.wknews.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.umeng.analytics.MobclickAgent;
import com.dradevia.wknews.R;

public class ShareHelper {
	private static ShareHelper instance = null;

	public static ShareHelper getInstance(Context context) {
		if (instance == null) {

			instance = new ShareHelper(context);

		}
		return instance;

	}

	public ShareHelper(Context context) {

	}

	public void showShare(Context context, String platform, boolean silent,
						  String title, String text, String url, String image,
						  Handler handler) {
		// Page-start event keyed by platform; ShareListener ends that page only when sharing
		// completes.
		MobclickAgent.onPageStart(platform);
		Log.e("TAG", "showShare: "+url );
		OnekeyShare oks = new OnekeyShare();
		// Receives the inverse of silent.
		oks.a(!silent);
		// The platform is set only when one is given.
		if (!TextUtils.isEmpty(platform)) {
			oks.k(platform);
		}
		oks.a(OnekeyShareTheme.CLASSIC);
		oks.b();
		oks.a();
		oks.a(title);
		oks.b(url);
		oks.c(text);
		oks.d("https://share.example/Public/Home/images/logo.jpg");
		oks.e(url);
		oks.f(text);
		oks.g(context.getResources().getString(R.string.app_name));
		oks.h(url);
		oks.i(text);
		oks.j(text);

		Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ssdk_oks_logo_copy);
		BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ssdk_oks_logo_copy);
		// 自定义的“复制链接”按钮
		String label = "复制链接";
		// The copy button gets the same url that is shared.
		View.OnClickListener listener = new CopyClickListener(this,url,context);
		oks.a(enableLogo, label, listener);

		// 分享结果通过 handler 回传
		oks.a(new ShareListener(this,handler,platform));

		// Called last, after every setting above has been applied.
		oks.a(context);
	}

}
