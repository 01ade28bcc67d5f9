/*
 * Shows the user's browsing history in the list managed by BaseControlActivity. loadData POSTs the
 * uid and page to the history endpoint. notifyDataChanged posts deletedIds as JSON with type "1"
 * to the shared delete endpoint.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class MyReadHistoryActivity extends BaseControlActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleMiddle.setText("浏览历史");
    }

    @Override
    public void loadData(boolean isSwipeRefresh) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        // pageIndex is sent as a string, so 1 becomes "1".
        param.put("p", pageIndex + "");
        Logger.info("MyReadHistoryActivity", "uid: " + UserInfoPrefs.getUserInfo(context).getUid());
        requestManager.post("https://api.news.example?m=mobile&c=index&a=view_history", param, isSwipeRefresh, new MyReadHistoryLoadCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases every JCVideoPlayer instance when the screen pauses, so history
        // videos do not keep playing after leaving.
        JCVideoPlayer.releaseAllVideos();
    }


    final View initAdapter() {
        // attachToRoot is false, which keeps the empty view out of recyclerView while giving it
        // that parent's layout params.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    @Override
    public void notifyDataChanged(boolean isSwipeRefresh) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", gson.toJson(deletedIds));
        param.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        // "1" is the history type on the endpoint that collections call with "2".
        param.put("type", "1");
        requestManager.post("https://api.news.example?m=mobile&c=users&a=delete_common", param, isSwipeRefresh, new MyReadHistoryDeleteCallback(this));
    }
}
