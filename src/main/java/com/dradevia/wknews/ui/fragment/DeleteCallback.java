/*
 * Handles the reply to a post deletion sent by MyInvitationFragment.deletePost, holding the row
 * position and the adapter list captured when delete was tapped; when the parsed code is "1111"
 * the fragment removes that row and the returned description is shown.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper.HttpCallback;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.ToastUtil;

import java.util.List;

import okhttp3.Call;

class DeleteCallback implements HttpCallback {
    final MyInvitationFragment fragment;
    final int position;
    final List list;

    DeleteCallback(MyInvitationFragment fragment, int position, List list) {
        this.fragment = fragment;
        this.position = position;
        this.list = list;
    }

    @Override
    public void onSuccess(String response) {
        HttpResult result = null;
        try {
            // Malformed JSON leaves result null, so the else branch shows the fixed failure text.
            result = fragment.gson.fromJson(response, HttpResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode().equals("1111")) {
            fragment.removeItem(position, list);
            String msg = result.getDesc();
            ToastUtil.show(msg);
        } else {
            ToastUtil.show(result == null ? "删除帖子失败" : result.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception throwable) {
    }
}
