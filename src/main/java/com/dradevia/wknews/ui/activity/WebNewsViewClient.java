/*
 * Intercepts navigation in the news web page and turns special links into app actions. Links
 * containing a share keyword open the share sheet for one platform, and the result is posted to
 * the activity's handler. Other keywords and prefixes open follow handling, a list page, topic
 * details, event pages or more news. A link on the same host as the current shareUrl replaces it
 * and is reloaded with user and device parameters, while other hosts are left to WebView. Page
 * start, page finish and main-frame errors drive isReady, which decides whether the loading image
 * or the WebView is shown.
 */
package com.dradevia.wknews.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ShareHelper;

class WebNewsViewClient  extends WebViewClient {

    final WebNewsActivity activity;

    WebNewsViewClient(WebNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("WebNewsActivity", "url--->" + url);
        // The checks use contains and run in order, so a URL matching several keywords takes the
        // first branch. For example, one containing both "share_wx" and "&id=" opens the WeChat
        // share.
        if (url.contains("share_quan")) {
            // The shared link gets empty uid and inside values and deviceid 0 instead of the
            // viewer's own values.
            ShareHelper.getInstance(activity).showShare(activity,
                    WechatMoments.NAME, false,
                    activity.shareContent,
                    activity.description,
                    activity.shareUrl + "&uid=&inside=&deviceid=0",
                    activity.shareTitle, activity.handler);

        } else if (url.contains("share_wx")) {
            ShareHelper.getInstance(activity).showShare(activity,
                    Wechat.NAME, false,
                    activity.shareContent,
                    activity.description,
                    activity.shareUrl + "&uid=&inside=&deviceid=0",
                    activity.shareTitle, activity.handler);

        } else if (url.contains("share_qq")) {
            ShareHelper.getInstance(activity).showShare(activity,
                    QQ.NAME, false,
                    activity.shareContent,
                    activity.description,
                    activity.shareUrl + "&uid=&inside=&deviceid=0",
                    activity.shareTitle, activity.handler);

        } else if (url.contains("share_weib")) {
            ShareHelper.getInstance(activity).showShare(activity,
                    SinaWeibo.NAME, false,
                    activity.shareContent,
                    activity.description,
                    activity.shareUrl + "&uid=&inside=&deviceid=0",
                    activity.shareTitle, activity.handler);

        } else if (url.contains("attention")) {
            Logger.info("WebNewsActivity","url: "+url);
            activity.handleAttentionLink(url);

        } else if (url.contains("getlistpage")) {
            WebViewUrlActivity.start(activity.context, url);
        } else if (url.startsWith("cqtnews")) {
            activity.openTopicDetail(url);
        } else if (url.startsWith("cqt")) {
            // 跳转到WebEventActivity，加载要跳转的url
            final String eventUrl = url.substring("cqt".length());
            WebEventActivity.startWithUrl(activity, eventUrl, "");
        } else if (url.contains("&id=")) {
            activity.openMoreNews(url);
        } else {
            // Returning false hands links on other hosts back to WebView's default loading, and
            // also every link when shareUrl is null.
            if (!isSameHost(url, activity.shareUrl)) {
                return false;
            }
            activity.shareUrl = url;
            // A '?' is added when the URL has no query yet, and '&' otherwise. For example, "a/b"
            // becomes "a/b?uid=..." and "a/b?x=1" becomes "a/b?x=1&uid=...".
            activity.webView.loadUrl(activity.shareUrl
                    + (activity.shareUrl.contains("?") ? "&" : "?") + "uid=" +
                    activity.uid + "&inside=1&deviceid=" +
                    AppUtils.getDeviceId(
                            activity.context) + "&version=" + AppUtils.getVersionName
                    (activity.context));

        }
        return true;
    }

    private static boolean isSameHost(String url, String other) {
        if (other == null) {
            return false;
        }
        // The host comparison ignores case. A URL without a host, such as a relative one, gives
        // null and counts as a different host.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(other).getHost());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // isReady is cleared at each page start and set only by a main-frame error, so a true
        // value in onPageFinished means that load failed.
        activity.isReady = false;
        activity.loadImage.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // If the load did not fail, the placeholder image is hidden and the page is shown; after a
        // failure the image stays and the WebView is hidden.
        if (!activity.isReady) {
            activity.loadImage.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
        } else {
            activity.loadImage.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
        }
        // Passes the content attribute of the element with id description to the HTMLOUT
        // JavaScript interface registered on this WebView.
        activity.webView.loadUrl
                ("javascript:window.HTMLOUT.getDescription(document.getElementById('description').content);");
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors from sub-resources such as images are ignored, so one failed asset does not mark
        // the whole page as failed.
        if (!request.isForMainFrame()) {
            return;
        }
        activity.isReady = true;
        activity.progressBar.setVisibility(View.GONE);

    }
}
