/*
 * Appends one page of MyUpload posts to MyUploadNewsActivity's uploads list and redraws it. The
 * list is cleared by MyUploadRefreshListener before a refresh, not here. The refresh and load-more
 * indicators both stop after every reply.
 */
package com.dradevia.wknews.ui.activity;

import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.MyUpload;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class MyUploadLoadCallback implements HttpHelper.HttpCallback {
    final MyUploadNewsActivity activity;

    MyUploadLoadCallback(MyUploadNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.debug("MyUploadNewsActivity", "onSuccess: " + result);

        MyUpload myUpload = null;
        try{
            myUpload = activity.gson.fromJson(result, MyUpload.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        if(myUpload != null && myUpload.getCode().equals("1111")){
            if(myUpload.getPostlist() != null  && myUpload.getPostlist().size()>0){
                activity.uploads.addAll(myUpload.getPostlist());
                activity.initData();
            }else{
                // A "1111" reply with no posts shows a toast saying there is nothing more and
                // leaves the list as it is.
                Toast.makeText(activity,"没有更多内容",Toast.LENGTH_SHORT).show();
            }
        }

        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // Rolls back onLoadMore's increment, so a failed page 3 leaves page at 2 and the next
        // load-more asks for 3 again.
        if (activity.page > 1) {
            activity.page--;
        }
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
