/*
 * Routes touches on rows of MyInvitationFragment's recycler view, where setItemClickListener
 * registers it as an item touch listener. Method c switches on the touched view id. The delete
 * control opens a confirmation dialog whose DeleteConfirmListener sends the delete. The like
 * control sends a praise request or opens login. The share control fills in a ShareDialog wired to
 * the fragment's shareHandler and shows it. Method a opens the detail screen for the row's post id
 * unless the view is the live item; b and d do nothing.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.ToastUtil;

import java.util.List;

class InvitationItemListener extends SimpleClickListener {
    final MyInvitationFragment fragment;

    InvitationItemListener(MyInvitationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void c(final BaseQuickAdapter adapter, View view, final int position) {

        // The list and position are captured now and carried through DeleteConfirmListener and
        // DeleteCallback to removeItem, which removes by this position when the reply arrives.
        final List list = adapter.getData();
        MultipleDynamicItem multipleDynamicItem = (MultipleDynamicItem) list.get(position);

        final int viewId = view.getId();
        switch (viewId) {
            case R.id.item_tv_right: //删除item
                if (multipleDynamicItem != null) {
                    final String nid = multipleDynamicItem.getNid();
                    new MessageDialog(fragment.context, "", "确定删除这条动态吗？", "取消", "确定",
                            new DeleteConfirmListener(this, nid, position, list));
                }
                break;
            case R.id.item_tv_like: //点赞
                // A null item takes the else branch and opens the login screen, the same as a
                // logged-out user.
                if (multipleDynamicItem != null && UserInfoPrefs.isLoggedIn(fragment.context)) {
                    String isPraise = multipleDynamicItem.getIsPraise();
                    String nid = multipleDynamicItem.getNid();
                    // Only an isPraise value of "1" sends the praise request; any other value,
                    // including null, shows the already-liked toast.
                    if ("1".equals(isPraise)) {
                        fragment.praisePost(false, nid, multipleDynamicItem, position);
                    } else {
                        ToastUtil.show("您已经点赞");
                    }

                } else {
                    fragment.startActivity(new Intent(fragment.context, LoginActivity.class));
                }
                break;
            case R.id.item_iv_share: //分享
                if (multipleDynamicItem != null) {

                    String shareUrl = multipleDynamicItem.getShareUrl();
                    String shareTitle = multipleDynamicItem.getShareTitle();
                    String shareContent = multipleDynamicItem.getShareContent();
                    multipleDynamicItem.getNid();
                    ShareDialog shareDialog = new ShareDialog(fragment.context, fragment.shareHandler);
                    shareDialog.setTitle(shareTitle);
                    shareDialog.setLink(shareUrl);
                    shareDialog.setDescription(shareContent);
                    shareDialog.setUseDescriptionForMoments(true);
                    shareDialog.show();
                }
                break;
        }
    }

    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void d(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {
        MultipleDynamicItem item = (MultipleDynamicItem) adapter.getData().get(position);
        switch (view.getId()) {
            // The live item view is excluded, so touching it opens nothing.
            case R.id.item_live:
                break;
            default:
                // Rows with a null item or an empty post id are ignored.
                if (item != null) {
                    String nid = item.getNid();
                    if (!TextUtils.isEmpty(nid)) {
                        DiscoveryDetailActivity.startDetail(fragment.context, nid);
                    }
                }
        }
    }
}
