/*
 * Shows the user's collected items in the list managed by BaseControlActivity. loadData GETs one
 * page of the collection for this device and user. notifyDataChanged posts the ids in deletedIds
 * to the shared delete endpoint with type "2".
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class MyCollectActivity extends BaseControlActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleMiddle.setText("我的收藏");
    }

    @Override
    public void loadData(boolean isSwipeRefresh) {
        // The query carries device id, uid and pageIndex; page 2, for example, ends the URL with
        // "&p=2".
        String st = "https://api.news.example?m=mobile&c=collect&a=index&" + "deviceid=" + AppUtils.getDeviceId(context) + "&uid=" + UserInfoPrefs.getUserInfo(context).getUid()
                + "&p=" + pageIndex;
        requestManager.get(st, isSwipeRefresh, new MyCollectLoadCallback(this));
    }

    final View initAdapter() {
        // attachToRoot is false: the view gets recyclerView's layout params but is not added to
        // it.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    @Override
    public void notifyDataChanged(boolean isSwipeRefresh) {
        Map<String, String> param = new HashMap<String, String>();
        // All pending ids go out as one JSON string made by gson.
        param.put("id", gson.toJson(deletedIds));
        param.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        // Type "2" marks collections; read history uses "1" on the same endpoint.
        param.put("type", "2");
        requestManager.post("https://api.news.example?m=mobile&c=users&a=delete_common", param, isSwipeRefresh, new MyCollectDeleteCallback(this));
    }
}
