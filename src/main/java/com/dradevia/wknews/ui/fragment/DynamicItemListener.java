/*
 * Touch listener on the post list that turns taps on rows and their child views into actions on
 * the owning DynamicListFragment. A tap on a row body opens the post's detail screen. Taps on the
 * avatar, share, follow/delete and like buttons open a user page, show a share dialog, start a
 * follow change or deletion, or send a praise. Follow, delete and like first send users who are
 * not logged in to the login screen. Confirmation dialogs hand their result to listener objects
 * that reach the fragment through this listener's fragment field.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.ToastUtil;

import java.util.List;

class DynamicItemListener extends SimpleClickListener {
    final DynamicListFragment fragment;

    DynamicItemListener(DynamicListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {
        // Positions index the adapter's data list directly, so the item is looked up without any
        // header offset.
        MultipleDynamicItem item = (MultipleDynamicItem) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.item_live:
                break;
            // Every row view except the live item ends up here.
            default:
                if (item != null) {
                    // nid不为空时进入详情
                    String nid = item.getNid();
                    if (!TextUtils.isEmpty(nid)) {
                        DiscoveryDetailActivity.startDetail(fragment.context, nid);
                    }
                }
                break;
        }
    }

    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void c(final BaseQuickAdapter adapter, View view, final int position) {
        // The adapter's own data list is captured so a later delete removes from the same list the
        // adapter shows.
        final List<MultipleDynamicItem> postList = adapter.getData();
        MultipleDynamicItem item = postList.get(position);
        switch (view.getId()) {
            case R.id.item_iv_avatar:
                // 跳转到用户主页
                if (item != null) {
                    UserHomePageActivity.start(fragment.context, item.getUid());
                }
                break;
            //获取点击到的分享 按钮
            case R.id.item_iv_share:
                if (item != null) {
                    String shareUrl = item.getShareUrl();
                    String shareTitle = item.getShareTitle();
                    String shareContent = item.getShareContent();
                    item.getNid();
                    //将内容添写进分享组件
                    ShareDialog shareDialog = new ShareDialog(fragment.context, fragment.shareHandler);
                    shareDialog.setTitle(shareTitle);
                    shareDialog.setLink(shareUrl);
                    shareDialog.setDescription(shareContent);
                    shareDialog.setUseDescriptionForMoments(true);
                    Log.e(b, "title: " + shareTitle + "shareContent: " + shareContent + "shareUrl: " + shareUrl);
                    shareDialog.show();
                }
                break;
            // 关注 / 删除
            case R.id.item_tv_right:
                if (item == null || !UserInfoPrefs.isLoggedIn(fragment.context)) {
                    fragment.startActivity(new Intent(fragment.context, LoginActivity.class));
                    return;
                }
                // isFocus selects the action: "2" asks to confirm deleting the post, and "1" asks
                // to confirm unfollowing the author. Any other value follows the author at once,
                // with "2" as the request type, and marks the row "1" before the server answers.
                String nid = item.getNid(), uidd = item.getUid(), uuidd = item.getUuid(), isFocusState = item.getIsFocus();
                if ("2".equals(isFocusState)) {
                    new MessageDialog(fragment.context, "", "确定删除这条动态吗？", "取消", "确定", new DeleteConfirmListener2(this, nid, position, postList));
                } else if ("1".equals(isFocusState)) {
                    new MessageDialog(fragment.context, "", "确定不再关注此人？", "取消", "确定", new UnfollowConfirmListener(this, uidd, uuidd, item, position));
                } else {
                    fragment.followRequest.updateFans(false, fragment.uid, fragment.deviceUuid, uidd, uuidd, "2");
                    fragment.updateFocusState(item, position, "1");
                }
                break;
            // 点赞 item_tv_like
            case R.id.item_tv_like:
                if (item == null || !UserInfoPrefs.isLoggedIn(fragment.context)) {
                    fragment.startActivity(new Intent(fragment.context, LoginActivity.class));
                    return;
                }
                String ispraise = item.getIsPraise();
                String id = item.getNid();
                // Only "1" allows a praise; after a successful praise, updatePraiseCount sets it
                // to "0", so a second tap on the same row shows the already-praised toast.
                if ("1".equals(ispraise)) {
                    fragment.requestPraise(false, id, item, position);
                } else {
                    ToastUtil.show("您已经点赞");
                }
                break;
        }
    }

    @Override
    public void d(BaseQuickAdapter adapter, View view, int position) {

    }
}
