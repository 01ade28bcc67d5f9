/*
 * Routes taps inside follow/fans rows of FocusFansActivity. The avatar opens that user's home
 * page. On the follow button, an entry whose is_guanzhu is "1" is switched to "2" at once, while
 * "2" first needs confirmation through UnfollowConfirmListener before switching to "1". Each
 * switch goes through activity.focusFansCallback.updateFans and is mirrored locally with
 * activity.updateFollowState.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.FocusFansResult;
import com.dradevia.wknews.ui.dialog.MessageDialog;

/**
 * Handles clicks inside rows of the follow/fans list. Only a tap on a child view, c(...), reacts,
 * to the avatar and the follow button.
 */
class FocusFansItemClickListener extends SimpleClickListener {
    final FocusFansActivity activity;

    FocusFansItemClickListener(FocusFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void c(BaseQuickAdapter adapter, View view, int position) {
        // The bean is read from the adapter's current data at position, so position must still
        // index that list.
        FocusFansResult.FocusFansBean item = (FocusFansResult.FocusFansBean) adapter.getData().get(position);
        String uid = item.getUid();
        String uuid = item.getUuid();
        switch (view.getId()) {
            case R.id.iv_avatar:
                UserHomePageActivity.start(activity.context, uid);
                break;
            case R.id.tv_is_focus:
                String is_guanzhu = item.getIs_guanzhu();
                // Any is_guanzhu value other than "1" or "2" sends no request and opens no dialog.
                if ("1".equals(is_guanzhu)) {
                    activity.focusFansCallback.updateFans(false, activity.uid, activity.uuid, uid, uuid, "2");
                    // The row is updated locally right after the request is sent, without waiting
                    // for the server's reply.
                    activity.updateFollowState(item, position, "2");
                } else if ("2".equals(is_guanzhu)) {
                    // uid, uuid, item and position are captured so the confirm callback can issue
                    // the same kind of update later.
                    new MessageDialog(activity.context, "", "确定不再关注此人？", "取消", "确定", new UnfollowConfirmListener(this, uid, uuid, item, position));
                }
                break;
        }
    }

    @Override
    public void d(BaseQuickAdapter adapter, View view, int position) {
    }
}
