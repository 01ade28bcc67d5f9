/*
 * Applies one page of the news-list reply to MyNewsFragment's adapter. Unlike HomePageCallback, it
 * reads fragment.page when the reply arrives, so page 1 replaces the adapter data and later pages
 * append to it. A non-empty list with code "1111" is added, and load-more ends if the batch is
 * shorter than 10. Anything else ends load-more, and on page 1 also shows the empty view. A
 * transport failure marks load-more as failed and steps page back.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper.HttpCallback;
import com.dradevia.wknews.ui.bean.MainNews;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.util.Logger;

import java.util.Collection;
import java.util.List;

import okhttp3.Call;

class NewsListCallback implements HttpCallback {
    final MyNewsFragment fragment;

    NewsListCallback(MyNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        Logger.error("UserHomeMyNews", "requestData: " + response);
        MainNews mainNews = null;
        try {
            mainNews = fragment.gson.fromJson(response, MainNews.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A parse failure, another code and a null or empty post list all take the same else
        // branch.
        if (mainNews != null && mainNews.getCode().equals("1111")
                && mainNews.getPostlist() != null
                && mainNews.getPostlist().size() > 0) {

            List<PostFirst> list = mainNews.getPostlist();
            if (fragment.page == 1) {
                fragment.adapter.setNewData(list);
                fragment.adapter.disableLoadMoreIfNotFullPage(fragment.recyclerView);
            } else {
                fragment.adapter.addData((Collection) list);
            }
            // Unlike HomePageCallback, loadMoreComplete() runs for a full first page too.
            if (list.size() < 10) {
                fragment.adapter.loadMoreEnd();
            } else {
                fragment.adapter.loadMoreComplete();
            }
        } else {
            // loadMoreEnd() is called for every empty or failed response. The empty view is shown only on
            // page 1.
            fragment.adapter.loadMoreEnd();//无更多内容
            if (fragment.page == 1) {
                View view_empty = fragment.createEmptyView(); //加载空布局
                ImageView iv_picture = (ImageView) view_empty.findViewById(R.id.iv_picture);
                TextView tv_tip = (TextView) view_empty.findViewById(R.id.tv_tip);
                iv_picture.setImageResource(R.mipmap.ic_smile);
                tv_tip.setText("亲~暂时没有任何数据");
                fragment.adapter.setEmptyView(view_empty);
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception throwable) {
        // loadMoreFail runs on page 1 too, but page is only stepped back when above 1, so a failed
        // first load keeps page at 1 rather than 0.
        fragment.adapter.loadMoreFail();
        if (fragment.page > 1) {
            fragment.page--;
        }
    }

}
