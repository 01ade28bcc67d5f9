/*
 * Handles taps on the right-hand button inside a focus-list row. The row's isFocus value decides
 * what happens. A "0" sends a focusRequest update with action "2" at once, and updateFocus sets
 * the row to "1". A "1" first asks for confirmation in a MessageDialog, then sends action "1" and
 * sets the row to "0".
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.NoticeFocusResult;
import com.dradevia.wknews.ui.dialog.MessageDialog;

/** 条目中控件点击事件 */
class NoticeFocusChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final NoticeFocusActivity activity;

    NoticeFocusChildClickListener(NoticeFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        NoticeFocusResult.NoticeFocus noticeFocus = (NoticeFocusResult.NoticeFocus) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.item_tv_right:


                String isFocus = noticeFocus.getIsFocus();
                String uid = noticeFocus.getUid();
                String token = noticeFocus.getUuid();

                // An isFocus other than "0" or "1" does nothing, and a null isFocus throws on this
                // call.
                if (isFocus.equals("0")) {

                    activity.focusRequest.updateFans(false, activity.userId, activity.dateKey, uid, token, "2");
                    activity.updateFocus(noticeFocus, position, "1");

                } else if (isFocus.equals("1")){

                    // Only onConfirm acts. Cancelling or dismissing the dialog leaves the row and
                    // the request untouched.
                    new MessageDialog(activity.context, "", "确定不再关注此人？", "取消", "确定",
                            new MessageDialog.MessageDialogListener() {
                                @Override
                                public void onConfirm(int type) {

                                    activity.focusRequest.updateFans(false, activity.userId, activity.dateKey, uid, token, "1");
                                    activity.updateFocus(noticeFocus, position, "0");
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                }

                break;

            default:
                break;
        }
    }
}
