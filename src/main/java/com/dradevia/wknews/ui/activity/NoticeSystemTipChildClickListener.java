/*
 * Handles taps on the jump control in a system reminder row. Type "1" calls the activity's
 * initLocation. Type "2" opens the row's outhref in WebEventActivity when the link is non-empty.
 * Other types do nothing.
 */
package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.NoticeSystemTipResult;

/** 条目中控件点击事件 */
class NoticeSystemTipChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final NoticeSystemTipsActivity activity;

    NoticeSystemTipChildClickListener(NoticeSystemTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        NoticeSystemTipResult.NoticeSystemTipBean noticeSystemTipBean = (NoticeSystemTipResult.NoticeSystemTipBean) adapter.getData().get(position);
        switch (view.getId()) {

            case R.id.tv_jump:

                String type = noticeSystemTipBean.getType();
                String outhref = noticeSystemTipBean.getOuthref();

                // Calling equals on the literal keeps a null type from throwing; a null type
                // matches no branch.
                if ("1".equals(type)) {
                    activity.initLocation();
                } else if ("2".equals(type) && !TextUtils.isEmpty(outhref)) {
                    WebEventActivity.startWithUrl(activity.context, outhref, "");
                }
                break;

            default:
                break;
        }
    }
}
