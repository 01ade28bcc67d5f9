/*
 * Shows comment notices in two tabs: post comments from CommentNoticeFragment and article comments
 * from NewsPraiseFragment, in the same order as their titles. initData and requestData do nothing
 * here, and start opens the screen from a context.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradevia.wknews.ui.fragment.CommentNoticeFragment;
import com.dradevia.wknews.ui.fragment.NewsPraiseFragment;

import java.util.ArrayList;
import java.util.List;

public class NoticeCommentActivity extends BaseTabActivity {

    private static final String TAG = NoticeCommentActivity.class.getSimpleName();

    @Override
    protected List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("帖子评论");
        titles.add("文章评论");
        return titles;
    }

    @Override
    protected List<Fragment> getTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Order must match getTabTitles: index 0 is post comments, index 1 is article comments.
        fragments.add(CommentNoticeFragment.newInstance());
        fragments.add(NewsPraiseFragment.newInstance());
        return fragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The base tab setup runs before the title is set.
        super.initView();

        setTitle("评论");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isSwipeRefresh) {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeCommentActivity.class);
        context.startActivity(intent);
    }
}
