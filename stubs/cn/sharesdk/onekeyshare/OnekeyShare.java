/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's one-key share), written from the
 * app's callers, with the short member names they call. The setters collect one share; a(Context)
 * shares it straight to the platform set with k(String) (the stand-in shows no page) and reports
 * the result to the listener: onComplete with the platform, or onError for a name that is no
 * platform.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private String platform;
    private boolean editPage;
    private OnekeyShareTheme theme;
    private boolean optionB;
    private boolean optionA;
    private Bitmap customLogo;
    private String customLabel;
    private View.OnClickListener customListener;
    private PlatformActionListener callback;

    /** Whether a page is shown before sharing (callers pass !silent). */
    public void a(boolean editPage) {
        this.editPage = editPage;
    }

    /** An image to share. */
    public void setImageData(Bitmap image) {
        params.put("imageData", image);
    }

    /** The platform to share to, by its NAME. */
    public void k(String platform) {
        this.platform = platform;
    }

    public void a(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    /** An option switched on before sharing. */
    public void b() {
        optionB = true;
    }

    /** An option switched on before sharing. */
    public void a() {
        optionA = true;
    }

    /** The title of the share. */
    public void a(String title) {
        params.put("title", title);
    }

    /** The link of the title. */
    public void b(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    /** The text of the share. */
    public void c(String text) {
        params.put("text", text);
    }

    /** The address of the share's image. */
    public void d(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    /** The link shared. */
    public void e(String url) {
        params.put("url", url);
    }

    /** The comment on the share. */
    public void f(String comment) {
        params.put("comment", comment);
    }

    /** The name of the sharing site (the app). */
    public void g(String site) {
        params.put("site", site);
    }

    /** The link of the sharing site. */
    public void h(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void i(String text) {
        params.put("i", text);
    }

    public void j(String text) {
        params.put("j", text);
    }

    /** An extra button of the share page: its logo, its label and what a click on it does. */
    public void a(Bitmap logo, String label, View.OnClickListener listener) {
        customLogo = logo;
        customLabel = label;
        customListener = listener;
    }

    public void a(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Shares to the platform set with k(String) and reports the result to the listener. */
    public void a(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        if (callback == null) {
            return;
        }
        if (target == null) {
            callback.onError(null, Platform.ACTION_SHARE, new IllegalArgumentException("no platform " + platform));
        } else {
            callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>(params));
        }
    }
}
