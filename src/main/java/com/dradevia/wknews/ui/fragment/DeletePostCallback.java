/*
 * Handles the server reply to a delete-post request by parsing it as an HttpResult. Only when the
 * code is "1111" does it remove the row from the list it was given and update the adapter through
 * the fragment.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.ToastUtil;

import java.util.List;

import okhttp3.Call;

class DeletePostCallback implements HttpHelper.HttpCallback {
    final DynamicListFragment parent;
    final int position;
    final List postList;

    DeletePostCallback(DynamicListFragment parent, int position, List postList) {
        this.parent = parent;
        this.position = position;
        this.postList = postList;
    }

    @Override
    public void onSuccess(String result) {
        HttpResult deletedBean = null;
        try {
            deletedBean = parent.gson.fromJson(result, HttpResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A parse failure leaves deletedBean null, which falls to the else branch and shows the
        // fixed failure message instead of the server's description.
        if (deletedBean != null && deletedBean.getCode().equals("1111")) {
            parent.removeItem(position, postList);
            ToastUtil.show(deletedBean.getDesc());
        } else {
            ToastUtil.show(deletedBean == null ? "删除帖子失败" : deletedBean.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
