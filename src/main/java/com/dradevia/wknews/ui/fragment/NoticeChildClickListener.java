/*
 * Routes taps on child views inside a comment-notice row. The personal_info and tv_content views
 * open the comment detail screen; the info_iv_avatar view opens the user home page for the row's
 * uid.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.CommentDetailActivity;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.bean.NoticeCommentPraiseResult;

class NoticeChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final CommentNoticeFragment fragment;

    NoticeChildClickListener(CommentNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        NoticeCommentPraiseResult.NoticeDataBean dataBean =
                (NoticeCommentPraiseResult.NoticeDataBean) baseQuickAdapter.getData().get(i);

        // Only these three view ids are handled; a tap on any other registered child does nothing.
        switch (view.getId()) {
            case R.id.personal_info:
            case R.id.tv_content:
                // Both views lead to the same screen, keyed by the row's nid and rootcid.
                String rootcid = dataBean.getRootcid();
                String nid = dataBean.getNid();
                //跳转至评论详情页
                CommentDetailActivity.start(fragment.context, nid, rootcid);
                break;
            case R.id.info_iv_avatar:
                // 跳转至用户主页

                String uid = dataBean.getUid();
                UserHomePageActivity.start(fragment.context, uid);


                break;
        }


    }
}
