/*
 * Opens a system reminder's link in WebEventActivity when the whole row is tapped. This happens
 * only for type "2" rows with a non-empty outhref; other rows ignore the tap.
 */
package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.ui.bean.NoticeSystemTipResult;

class NoticeSystemTipItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final NoticeSystemTipsActivity activity;

    NoticeSystemTipItemClickListener(NoticeSystemTipsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        NoticeSystemTipResult.NoticeSystemTipBean noticeSystemTipBean = (NoticeSystemTipResult.NoticeSystemTipBean) adapter.getData().get(position);
        String outhref = noticeSystemTipBean.getOuthref();
        // Here getType().equals is called on the row's value, so a row whose type is null throws.
        if (noticeSystemTipBean.getType().equals("2") && !TextUtils.isEmpty(outhref)) {
            WebEventActivity.startWithUrl(activity.context, outhref, "");
        }
    }
}
