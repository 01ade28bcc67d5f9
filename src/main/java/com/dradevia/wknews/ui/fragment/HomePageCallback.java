/*
 * Turns one page of the profile-feed reply into adapter updates for MyInvitationFragment. loadData
 * creates one instance per request and fixes isFirstPage from the page number at request time,
 * then onSuccess parses the JSON into UserHomePageResult. A "1111" code with items either replaces
 * the adapter data on the first page or appends it on later ones, and a batch under 10 items ends
 * load-more. An empty batch shows the empty view, and another code shows a message. On transport
 * failure a later page rolls back the fragment's page counter, so the next load-more asks for the
 * same page.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper.HttpCallback;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.bean.UserHomePageResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import java.util.Collection;
import java.util.List;

import okhttp3.Call;

/**
 * 个人主页回调函数
 *
 */
class HomePageCallback implements HttpCallback {
    final MyInvitationFragment fragment;
    /**
     * Captured at construction rather than read from fragment.page when the reply arrives, so a
     * page change during the request does not alter how this reply is applied.
     */
    final boolean isFirstPage;

    HomePageCallback(MyInvitationFragment fragment, boolean isFirstPage) {
        this.fragment = fragment;
        this.isFirstPage = isFirstPage;
    }

    @Override
    public void onSuccess(String response) {
        String className = "UserHomeMyInvitation";
        Logger.error(className, "个人主页结果" + response);
        UserHomePageResult userHomePageResult = null;
        try {
            // Any exception from parsing, not only a JSON syntax error, is caught and leaves the
            // result null.
            userHomePageResult = fragment.gson.fromJson(response, UserHomePageResult.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (userHomePageResult != null
                && userHomePageResult.getCode().equals("1111")) {
            userHomePageResult.getUserData();
            List<MultipleDynamicItem> list = userHomePageResult.getData();

            if (list != null && list.size() > 0) {
                // 10 matches the pageNum that loadData sends, and a shorter batch is treated as
                // the last page; for example, 7 items on page 3 are appended and load-more is
                // ended.
                if (list.size() < 10) {
                    fragment.adapter.loadMoreEnd();
                }
                // The first page goes through setNewData(list) and returns early, so
                // loadMoreComplete() is called only for later pages.
                if (isFirstPage) {
                    fragment.adapter.setNewData(list);
                    fragment.adapter.disableLoadMoreIfNotFullPage(fragment.recyclerView);
                    return;
                }
                fragment.adapter.addData((Collection) list);
                if (list.size() >= 10) {
                    fragment.adapter.loadMoreComplete();
                }
            } else {
                Logger.debug(className, "没有更多内容");
                // An empty or missing list shows the empty view on every page. loadMoreEnd() is called only
                // for pages after the first.
                View view_empty = fragment.createEmptyView();
                ImageView iv_picture = (ImageView) view_empty.findViewById(R.id.iv_picture);
                TextView tv_tip = (TextView) view_empty.findViewById(R.id.tv_tip);
                iv_picture.setImageResource(R.mipmap.ic_smile);
                tv_tip.setText("亲~暂时没有任何数据");
                fragment.adapter.setEmptyView(view_empty);

                if (!isFirstPage) {
                    fragment.adapter.loadMoreEnd();
                }
            }
        } else {
            String errorTip = userHomePageResult == null
                    ? "个人页面访问失败"
                    : userHomePageResult.getDesc();
            // Only later pages end load-more here; a failed first page just shows and logs the
            // message.
            if (!isFirstPage) {
                fragment.adapter.loadMoreEnd();
            }
            ToastUtil.show(errorTip);
            Logger.error(className, errorTip);
        }
    }

    @Override
    public void onFailure(Call call, Exception throwable) {
        // loadMoreFail() is called only when a later page fails. The empty view is shown on any failure.
        if (!isFirstPage) {
            // Undoes the increment made by onLoadMoreRequested, so the next load-more requests the
            // same page again.
            fragment.page--;
            fragment.adapter.loadMoreFail();
        }
        ToastUtil.show(throwable.getMessage() + "请刷新重试");
        View view_empty = fragment.createEmptyView(); //加载空布局
        fragment.adapter.setEmptyView(view_empty);
    }
}
