/*
 * Reply handler for a praise request. It logs the raw reply and parses it with the inherited gson
 * into UserPraiseResult. Code "1111" counts as success: it toasts the server's desc, stores the
 * returned uuid through UuidStore and refreshes the adapter. Any other code toasts desc, and a
 * reply that did not parse toasts "点赞失败".
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.PraiseRequest;
import com.dradevia.wknews.ui.bean.UserPraiseResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;

class PraiseResultCallback extends PraiseRequest {
    final MainNewListAdapter adapter;

    PraiseResultCallback(MainNewListAdapter mainNewListAdapter, Context context) {
        super(context);
        adapter = mainNewListAdapter;

    }

    @Override
    public void onSuccess(String s) {
        Logger.info("MainNewListAdapter", "点赞结果：" + s);
        UserPraiseResult result = null;
        // Malformed JSON is caught, leaving result null, so the failure branch below handles it.
        try {
            result = gson.fromJson(s, UserPraiseResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode().equals("1111")) {
            ToastUtil.show(result.getDesc());
            UuidStore.saveUuid(result.getUuid());
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(result == null ? "点赞失败" : result.getDesc());
        }

    }
}
