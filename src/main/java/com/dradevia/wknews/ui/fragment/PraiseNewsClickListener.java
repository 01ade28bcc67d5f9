/*
 * Routes taps on child views of a PraiseNewsFragment row. comment_logo opens the user's home page
 * by uid, praise_new_rel opens the news item by nid in WebNewsActivity, and any other id is
 * ignored.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.dradevia.wknews.ui.bean.NoticePraiseNews;

/**
 * 跳转到点赞该条新闻的用户home page，或打开该条新闻
 */
class PraiseNewsClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private final PraiseNewsFragment owner;

    PraiseNewsClickListener(PraiseNewsFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int p) {
        switch (view.getId()){
            case R.id.comment_logo:
                // Reads the bean at p from the adapter's data; the cast assumes that every entry
                // is a NoticePraiseNews.DataBean.
                UserHomePageActivity.start(owner.context,((NoticePraiseNews.DataBean)adapter.getData().get(p)).getUid());
                break;
            case R.id.praise_new_rel:
                WebNewsActivity.start(owner.context,((NoticePraiseNews.DataBean)adapter.getData().get(p)).getNid());
        }
    }

}
