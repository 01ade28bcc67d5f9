/*
 * Reads the subscription state for MainUGCActivity and switches its subscribe button between a
 * subscribe icon and label and a cancel icon and label. Results arrive through onUgcResult, while
 * the plain onSuccess hook does nothing.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.UgcIndexRequest;
import com.dradevia.wknews.ui.bean.AttentionResult;
import com.dradevia.wknews.util.Logger;

class MainUGCAttentionRequest extends UgcIndexRequest {
    final MainUGCActivity activity;

    MainUGCAttentionRequest(MainUGCActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onUgcResult(String result, TextView textView) {
        Logger.debug("MainUGCActivity", "attention" + result);

        AttentionResult attentionResult = null;
        try {
            // Uses the inherited gson; unparsable JSON leaves the result null, and the button is
            // then left untouched.
            attentionResult = gson.fromJson(result, AttentionResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (attentionResult != null && attentionResult.getCode() == 1111) {
            // An isugc of "0" shows the subscribe state, and any other value shows cancel.
            if (attentionResult.getIsugc().equals("0")) {
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_ugc_main_submit);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first, or the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                activity.subscribeView.setCompoundDrawables(drawable, null, null, null);//画在左边
                activity.subscribeView.setText("订阅");
            } else {
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_ugc_main_cancle);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                activity.subscribeView.setCompoundDrawables(drawable, null, null, null);//画在左边
                activity.subscribeView.setText("取消");
            }
        }
    }
}
