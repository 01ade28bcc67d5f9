/*
 * Fills the MyCollectActivity favourites list from one page of a MainNews reply, read from its
 * data field. Page 1 replaces the adapter's contents, later pages append, and a page of fewer than
 * 10 items ends load-more. An unparsable, non-"1111" or empty reply shows the no-data empty view
 * instead. On failure the page index steps back so that the next load-more repeats the same page.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.MainNews;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.util.Logger;

import java.util.Collection;
import java.util.List;

import okhttp3.Call;

class MyCollectLoadCallback implements HttpHelper.HttpCallback {
    final MyCollectActivity activity;

    MyCollectLoadCallback(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // Runs before parsing so the pull-to-refresh indicator stops whatever the reply holds.
        activity.refreshLayout.refreshComplete();
        Logger.info("MyCollectActivity", "requestControlData: " + result);
        MainNews mainNewse = null;
        try{
            mainNewse = activity.gson.fromJson(result, MainNews.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        if(mainNewse != null && mainNewse.getCode().equals("1111") && mainNewse.getData() != null && mainNewse.getData().size() >0){
            List<PostFirst> postlist = mainNewse.getData();

            if(postlist.size() <10){
                activity.adapter.loadMoreEnd();
            }

            if(activity.pageIndex ==1){
                activity.adapter.setNewData(postlist);
                activity.adapter.disableLoadMoreIfNotFullPage(activity.recyclerView);
            }else{
                // Appending a later page resets editState to 1 and sets the title back to the
                // select-all label.
                activity.adapter.addData((Collection) postlist);
                activity.editState = 1;
                activity.titleRight.setText("全选");
            }


            // For example, 6 items ends loading, while exactly 10 marks this load complete so
            // another page can be requested.
            if(postlist.size() <10){
                activity.adapter.loadMoreEnd();
            }else{
                activity.adapter.loadMoreComplete();
            }
        }else{
            // initAdapter supplies the empty-state view, and its image and tip are set before it
            // is attached.
            View view = activity.initAdapter();

            ImageView image = (ImageView) view.findViewById(R.id.iv_picture);
            TextView tip = (TextView) view.findViewById(R.id.tv_tip);
            image.setImageResource(R.mipmap.ic_notice_no_data);
            tip.setText("暂时还没收藏~");

            activity.adapter.setEmptyView(view);
            activity.adapter.loadMoreEnd();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        activity.refreshLayout.refreshComplete();
        // For example, a failed page 3 returns pageIndex to 2, while page 1 stays at 1.
        if(activity.pageIndex > 1){
            activity.pageIndex--;
        }
        activity.adapter.loadMoreFail();
    }
}
