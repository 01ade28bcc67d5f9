/*
 * Shows a two-tab screen of praise notices by handing BaseTabActivity a list of tab titles and a
 * list of fragments. The first tab holds CommentPraiseFragment and the second holds
 * PraiseNewsFragment. The screen title is set after the base view setup, and start() launches the
 * screen from any Context.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradevia.wknews.ui.fragment.CommentPraiseFragment;
import com.dradevia.wknews.ui.fragment.PraiseNewsFragment;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.ArrayList;
import java.util.List;

public class NoticePraiseActivity extends BaseTabActivity {
    private static final String TAG = NoticePraiseActivity.class.getSimpleName();
    private String uid;

    @Override
    protected List<String> getTabTitles() {
        // The titles are built in the same order as getTabFragments, so title 0 goes with
        // CommentPraiseFragment and title 1 with PraiseNewsFragment. Reordering one list without
        // the other would mislabel the tabs.
        List<String> titles = new ArrayList<>();
        titles.add("帖子点赞");
        titles.add("文章点赞");
        return titles;
    }

    @Override
    protected List<Fragment> getTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CommentPraiseFragment.newInstance());
        fragments.add(PraiseNewsFragment.newInstance());
        return fragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id is read from UserInfoPrefs only after the base onCreate has run.
        uid = UserInfoPrefs.getUserInfo(context).getUid();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("点赞");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isRefresh) {

    }


    public static void start(Context context) {
        Intent intent = new Intent(context, NoticePraiseActivity.class);
        context.startActivity(intent);
    }
}
