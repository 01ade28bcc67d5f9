/*
 * Starts a one-key share of a bitmap to a single platform, records the page start with Umeng
 * analytics and attaches a listener that reports back through the handler.
 */
package com.dradevia.wknews.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.MobclickAgent;

/**
 * 分享一张图片到指定平台,结果经 handler 回传(同 ShareHelper:what 1 成功、2 出错、3 取消,obj 为平台名)。
 */
public class ShareManager {
    private static ShareManager instance;

    public static ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(Context context, String platform, Bitmap image, Handler handler) {
        // Paired with onPageEnd in ShareListener, as in ShareHelper.
        MobclickAgent.onPageStart(platform);
        OnekeyShare oks = new OnekeyShare();
        oks.a(false);
        oks.k(platform);
        oks.setImageData(image);
        // The listener gets the instance from ShareHelper.getInstance, the handler and the
        // platform name.
        oks.a(new ShareListener(ShareHelper.getInstance(context), handler, platform));
        oks.a(context);
    }
}
