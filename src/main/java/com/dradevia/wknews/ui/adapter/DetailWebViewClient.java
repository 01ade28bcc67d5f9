/*
 * Routes link taps inside the post-detail WebView to native screens. On older platforms it also
 * asks the page once for its content height, so the adapter can size the WebView.
 */
package com.dradevia.wknews.ui.adapter;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradevia.wknews.ui.activity.TopicDetailActivity;
import com.dradevia.wknews.ui.activity.WebViewUrlActivity;
import com.dradevia.wknews.util.Logger;

/**
 * WebView相关类,处理跳转地址等
 */
class DetailWebViewClient extends WebViewClient {
    final DiscoveryDetailAdapter adapter;

    DetailWebViewClient(DiscoveryDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log(DiscoveryDetailAdapter.TAG, "帖子详情web 地址 ：" + url);
        // location.href后缀后面的字符串
        String value;
        boolean skip = false;
        // lastIndexOf takes the text after the final "topic#", so ".../topic#42" opens topic "42".
        // Returning true stops the WebView from loading the URL itself; false lets it proceed.
        if (url.contains("topic#")) {
            value = url.substring(url.lastIndexOf("topic#") + "topic#".length(), url.length());
            TopicDetailActivity.launch(adapter.context, value);
            skip = true;
        }
        //调用h5界面
        else if (url.contains("getlistpage")) {
            WebViewUrlActivity.start(adapter.context, url);
            skip = true;
        }
        return skip;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && !adapter.contentHeightLoaded) {
            // 低于KITKAT_WATCH时通过JS回调获取内容高度，只执行一次
            adapter.contentHeightLoaded = true;
            // The injected script calls JsInterface.getContentHeight through the "HTMLOUT" bridge,
            // passing the offsetHeight of the element with id wrap.
            adapter.webView.loadUrl("javascript:window.HTMLOUT.getContentHeight" +
                    "(document.getElementById('wrap').offsetHeight);");
        }
        super.onPageFinished(view, url);
    }
}
