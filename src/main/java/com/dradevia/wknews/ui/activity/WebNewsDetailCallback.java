/*
 * Applies the news detail response to the news activity and then loads the article page. On a
 * "1111" code it sets the comment count view, the collect status and icon, the share URL, the
 * footer type and the title id. It then loads the share URL with uid, inside=1, device id and
 * version appended. An empty URL or any other code shows a toast, and network failures are
 * ignored.
 */
package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.NewsDetail;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class WebNewsDetailCallback implements HttpHelper.HttpCallback {

    final WebNewsActivity activity;

    WebNewsDetailCallback(WebNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Log.e("WebNewsActivity", "requestNewsDetail: " + response);
        NewsDetail newsDetail = null;
        try {
            newsDetail = activity.gson.fromJson(response, NewsDetail.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (newsDetail != null && newsDetail.getCode().equals("1111")) {
            // newsType is reused as the comment count text; an empty value or "0" hides the count
            // view, and any other value is shown.
            activity.newsType = newsDetail.getData().getComments();
            if (!TextUtils.isEmpty(activity.newsType)) {
                if ("0".equals(activity.newsType)) {
                    activity.readCountView.setVisibility(View.GONE);
                } else {
                    activity.readCountView.setText(activity.newsType);
                    activity.readCountView.setVisibility(View.VISIBLE);
                }
            } else {
                activity.readCountView.setVisibility(View.GONE);
            }
            // The collect status is changed only when the server sends a non-empty flag; otherwise
            // the earlier status and icon stay.
            if (!TextUtils.isEmpty(newsDetail.getData().getIsCollected())) {
                activity.collectStatus = Integer.parseInt(newsDetail.getData().getIsCollected());
                activity.updateCollectIcon();
            }
            activity.shareUrl = newsDetail.getData().getUrl();
            activity.footerType = newsDetail.getData().getIscomment();
            // updateFooter is called after footerType is assigned, so it sees the new value.
            activity.updateFooter();
            // newsTitle is filled from the ugc id field of the response.
            activity.newsTitle = newsDetail.getData().getUgcid();
            if (!TextUtils.isEmpty(activity.shareUrl)) {
                // Parameters are joined with '&', so shareUrl is expected to already contain a
                // query string; e.g. "page?id=9" becomes
                // "page?id=9&uid=...&inside=1&deviceid=...&version=...".
                activity.webView.loadUrl(activity.shareUrl + "&uid=" + activity
                                .uid + "&inside=1&deviceid=" + AppUtils.getDeviceId(
                        activity.context) + "&version="
                        + AppUtils.getVersionName(activity.context));
            } else {
                ToastUtil.show("获取新闻失败");
            }
        } else {
            ToastUtil.show(newsDetail == null ? "获取新闻失败" :
                    newsDetail.getDesc());
        }
    }

    @Override
    public void onFailure(Call request, Exception e) {

    }
}
