/*
 * Handles the reply to a praise request from MyInvitationFragment.praisePost. With code "1111" it
 * has the fragment bump the stored item's count and redraw its row, shows the returned description
 * and saves the returned uuid through UuidStore. Otherwise it shows the description or a fixed
 * failure text.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper.HttpCallback;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.bean.UserPraiseResult;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;

import okhttp3.Call;

class PraiseCallback implements HttpCallback {
    final MyInvitationFragment fragment;

    /**
     * The item object itself is held, so applyPraise updates it directly and uses position only
     * for the redraw.
     */
    final MultipleDynamicItem multipleDynamicItem;
    final int position;

    PraiseCallback(MyInvitationFragment fragment,
            MultipleDynamicItem multipleDynamicItem, int position) {

        this.fragment = fragment;
        this.multipleDynamicItem = multipleDynamicItem;
        this.position = position;
    }

    @Override
    public void onSuccess(String response) {
        UserPraiseResult result = null;
        try {
            result = fragment.gson.fromJson(response, UserPraiseResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode().equals("1111")) {
            fragment.applyPraise(multipleDynamicItem, position);
            String msg = result.getDesc();
            ToastUtil.show(msg);

            String uuid = result.getUuid();
            UuidStore.saveUuid(uuid);
        } else {
            ToastUtil.show(result == null ? "点赞失败" : result.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception throwable) {

    }
}
