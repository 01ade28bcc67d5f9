/*
 * Routes taps in the topic post list. A row tap opens the post; taps on views inside a row open
 * the author's home page, show the share dialog, follow, unfollow or delete, or like.
 * Follow/delete and like send a logged-out user to LoginActivity and stop there. Requests and list
 * updates are left to the activity (deletePost, praisePost, updateFocusState, topicListRequest),
 * so this listener keeps no state beyond the activity reference.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.ToastUtil;

import java.util.List;

/**
 * Taps on the posts of the topic page and on their avatar, share, follow or delete and like
 * views.
 */
class TopicItemClickAdapter extends SimpleClickListener {
    final TopicDetailActivity activity;

    TopicItemClickAdapter(TopicDetailActivity topicDetailActivity) {
        super();
        this.activity = topicDetailActivity;
    }

    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {
        // position indexes adapter.getData() directly, so it must be within that list's range.
        MultipleDynamicItem item = (MultipleDynamicItem) adapter.getData().get(position);
        // Taps on item_live are ignored; any other row with a nid opens the post.
        if (view.getId() != R.id.item_live && item != null && !TextUtils.isEmpty(item.getNid())) {
            DiscoveryDetailActivity.startDetail(activity.context, item.getNid());
        }
    }

    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void c(BaseQuickAdapter adapter, View view, final int position) {
        // postList and position are final so the dialog listener below can pass them to deletePost
        // when the user confirms later.
        final List<MultipleDynamicItem> postList = adapter.getData();
        MultipleDynamicItem item = postList.get(position);
        switch (view.getId()) {
            case R.id.item_iv_avatar:
                UserHomePageActivity.start(activity.context, item.getUid());
                break;
            case R.id.item_iv_share:
                ShareDialog shareDialog = new ShareDialog(activity.context, activity.handler);
                shareDialog.setTitle(item.getShareTitle());
                shareDialog.setLink(item.getShareUrl());
                shareDialog.setDescription(item.getShareContent());
                shareDialog.setUseDescriptionForMoments(true);
                shareDialog.show();
                break;
            // 关注 / 删除
            case R.id.item_tv_right:
                // The follow/delete and like branches return instead of break when logged out,
                // which ends c at once without touching the row.
                if (!UserInfoPrefs.isLoggedIn(activity.context)) {
                    activity.startActivity(new Intent(activity.context, LoginActivity.class));
                    return;
                }
                // "2" marks the user's own post, "1" a followed author; both ask first. Any other
                // state follows at once and shows the row as followed before the reply.
                final String nid = item.getNid();
                if ("2".equals(item.getIsFocus())) {
                    new MessageDialog(activity.context, "", "确定删除这条动态吗？", "取消", "确定",
                            new MessageDialog.MessageDialogListener() {
                                @Override
                                public void onConfirm(int id) {
                                    // The delete runs only on confirm. Cancel and dismiss do
                                    // nothing, so the row stays as it is.
                                    activity.deletePost(false, nid, position, postList);
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                } else if ("1".equals(item.getIsFocus())) {
                    new MessageDialog(activity.context, "", "确定不再关注此人？", "取消", "确定",
                            new UploadOptionListener(this, item.getUid(), item.getUuid(), item, position));
                } else {
                    // The request sends state "2" while the row is marked "1", the value the next
                    // tap reads as followed and routes to the unfollow dialog.
                    activity.topicListRequest.updateFans(false, activity.userId, activity.deviceUuid, item.getUid(), item.getUuid(), "2");
                    activity.updateFocusState(item, position, "1");
                }
                break;
            case R.id.item_tv_like:
                if (!UserInfoPrefs.isLoggedIn(activity.context)) {
                    activity.startActivity(new Intent(activity.context, LoginActivity.class));
                    return;
                }
                // Only "1" may still be liked.
                if ("1".equals(item.getIsPraise())) {
                    // The item and position let praisePost update this row. A row whose state is
                    // "2" or anything else only shows the already-liked toast.
                    activity.praisePost(false, item.getNid(), item, position);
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
