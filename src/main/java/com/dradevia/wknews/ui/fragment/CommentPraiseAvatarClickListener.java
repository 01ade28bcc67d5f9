/*
 * Handles taps on child views of a comment-praise row. When the tapped view is info_iv_avatar, it
 * reads the row's bean at position p and opens that user's home page with the owning fragment's
 * context.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.bean.NoticeCommentPraiseResult;

/**
 *  打开用户home page
 * */
class CommentPraiseAvatarClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private final CommentPraiseFragment owner;

    CommentPraiseAvatarClickListener(CommentPraiseFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int p) {
        // p indexes the adapter's data list, and the cast assumes that every entry is a
        // NoticeDataBean.
        NoticeCommentPraiseResult.NoticeDataBean noticeDataBean = (NoticeCommentPraiseResult.
                NoticeDataBean) adapter.getData().get(p);
        // Only the avatar id is handled; taps on any other child view do nothing.
        switch (view.getId()){
            case R.id.info_iv_avatar:
                String uid = noticeDataBean.getUid();
                UserHomePageActivity.start(owner.context,uid);
        }
    }

}
