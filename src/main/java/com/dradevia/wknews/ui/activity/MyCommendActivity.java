/*
 * Lists the user's comments in two tabs on top of BaseTabActivity: post comments and news
 * comments. The right-hand text starts as "编辑", and both taps on it and page changes go to
 * listeners that receive this activity. setEditLabel switches that text between its edit and
 * cancel labels.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dradevia.wknews.ui.fragment.CommentListFragment;
import com.dradevia.wknews.ui.fragment.NewsCommentFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCommendActivity extends BaseTabActivity {

    NewsCommentFragment newsCommentFragment;
    CommentListFragment postCommentFragment;

    @Override
    protected List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("帖子评论");
        titles.add("新闻评论");
        return titles;
    }

    @Override
    protected List<Fragment> getTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        newsCommentFragment = NewsCommentFragment.newInstance();
        postCommentFragment = CommentListFragment.newInstance();
        // Fragments are added in the same order as the titles, post comments first, even though
        // the news fragment is created first.
        fragments.add(postCommentFragment);
        fragments.add(newsCommentFragment);
        return fragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的评论");
        setRightText("编辑");
        rightText.setOnClickListener(new MyCommendTabClickListener(this));
        viewPager.setOnPageChangeListener(new MyCommendPageChangeListener(this));
    }

    /**
     * true shows "取消", false shows "编辑".
     */
    void setEditLabel(TextView text, boolean showingDelete) {
        if (showingDelete) {
            text.setText("取消");
        } else {
            text.setText("编辑");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isSwipeRefresh) {

    }
}
