/*
 * Handles the reply to a praise request for one post by parsing a UserPraiseResult. On code
 * "1111", it bumps the stored item's count through the fragment, shows the server's message and
 * saves the uuid the server returned.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.bean.UserPraiseResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;

import okhttp3.Call;

class PraiseCallback2 implements HttpHelper.HttpCallback {
    final DynamicListFragment parent;
    final MultipleDynamicItem item;
    final int position;

    PraiseCallback2(DynamicListFragment parent, MultipleDynamicItem item, int position) {
        this.parent = parent;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(String result) {
        Logger.warn(DynamicListFragment.TAG, "点赞结果：" + result);
        UserPraiseResult praiseResult = null;
        try {
            praiseResult = parent.gson.fromJson(result, UserPraiseResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (praiseResult != null && praiseResult.getCode().equals("1111")) {
            parent.updatePraiseCount(item, position);
            ToastUtil.show(praiseResult.getDesc());
            // The stored uuid is what DynamicListFragment reads as deviceUuid on its next resume.
            UuidStore.saveUuid(praiseResult.getUuid());
        } else {
            // Null means the body could not be parsed, so a fixed failure text is shown.
            ToastUtil.show(praiseResult == null ? "点赞失败" : praiseResult.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
