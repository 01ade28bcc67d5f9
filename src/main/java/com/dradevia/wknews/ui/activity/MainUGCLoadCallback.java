/*
 * Applies one page of an author's UGC data to MainUGCActivity. It stores the share link and header
 * fields from the company entry, replaces or extends the post list, and sets whether more pages
 * exist. It pairs with MainUGCRefreshListener, which moves activity.page before each request.
 */
package com.dradevia.wknews.ui.activity;

import android.widget.Toast;

import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.UGCMain;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class MainUGCLoadCallback implements HttpHelper.HttpCallback {

    final MainUGCActivity activity;

    MainUGCLoadCallback(MainUGCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // The refresh indicator stops first, even when parsing fails below.
        activity.listView.refreshComplete();
        Logger.debug("MainUGCActivity", "result: " + result);

        UGCMain wdMain = null;
        try {
            wdMain = activity.gson.fromJson(result, UGCMain.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wdMain != null && wdMain.getCode().equals("1111")) {
            //分享地址
            activity.shareUrl = wdMain.getHref();

            //更新header值
            UGCMain.CompanyEntity companyEntity = wdMain.getCompany();


            activity.authorId = companyEntity.getId();

            activity.userName = companyEntity.getName();
            activity.ugcTitle = companyEntity.getJianjie();
            activity.avatarUrl = companyEntity.getLogo();
            activity.subscribeStatus = companyEntity.getIsugc();


            // Page 1 is a refresh, so old posts are dropped before the new ones are appended.
            if (activity.page == 1) {
                activity.posts.clear();
            }

            if (wdMain.getPost_first() != null) {
                activity.posts.addAll(wdMain.getPost_first());


                // A page shorter than 10 is taken as the last one; for example, 7 posts turns
                // load-more off, while 10 keeps it on.
                if (wdMain.getPost_first().size() < 10) {
                    activity.listView.setHasMore(false);
                } else {
                    activity.listView.setHasMore(true);
                }

                activity.initData();
            } else {
                activity.listView.setHasMore(false);
                Toast.makeText(activity.context, "没有更多内容", Toast.LENGTH_SHORT).show();
            }

            activity.listView.onLoadComplete();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // Undoes onLoadMore's increment so the same page is requested next time; for example, a
        // failed page 3 sets page back to 2.
        if (activity.page > 1) {
            activity.page--;
        }
        activity.listView.refreshComplete();
        activity.listView.onLoadComplete();
    }
}
