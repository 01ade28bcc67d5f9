/*
 * Hosts the discovery screen: a header with the user's avatar and a search button, above a tab bar
 * bound to a ViewPager of four child pages. Pages and tabs are built in the same order, so tab i
 * shows page i: latest posts, topics, followed posts and own posts. An optional starting tab comes
 * in through the arguments, is read in onCreate and is applied once the views exist. Resume and
 * pause refresh the avatar for the current login state, start and end page analytics, and stop
 * playing videos.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dradevia.office.adapter.FragmentListAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.SearchActivity;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.user.UserInfoPrefs;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * 首页 - 发现
 */

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CircleImageView avatarView;
    /**
     * Tab index from the "jump_param" argument; it stays 0 when no arguments were set, and
     * selectTab leaves index 0 alone.
     */
    private int jumpIndex;
    private StatsReporter statsReporter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jumpIndex = getArguments().getInt("jump_param");
        }
        // One page view is recorded per fragment creation; the reporter's battery receiver is
        // unregistered again in onDestroy.
        statsReporter = new StatsReporter(context);
        statsReporter.reportPageView("发现");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statsReporter != null) {
            statsReporter.unregisterBatteryReceiver();
        }
    }

    /**
     * 实例化fragment
     *
     * @param jumpTabIndex 指定锁定的tab index
     */
    public static DiscoveryFragment newInstance(int jumpTabIndex) {
        DiscoveryFragment discoveryFragment = new DiscoveryFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate.
        bundle.putInt("jump_param", jumpTabIndex);
        discoveryFragment.setArguments(bundle);
        return discoveryFragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        avatarView = (CircleImageView) view.findViewById(R.id.new_setting);
        avatarView.setOnClickListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.fd_tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) view.findViewById(R.id.fd_view_pager);
        ((ImageView) view.findViewById(R.id.tv_search)).setOnClickListener(this);
        setupViewPager();
        // Runs after setupViewPager so the tabs exist and the index can be range-checked against
        // them.
        selectTab(jumpIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every video player when this page leaves the screen, so playback in a child list
        // does not continue behind other screens.
        JCVideoPlayer.releaseAllVideos();
        MobclickAgent.onPageEnd("发现页面");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("发现页面");
        // Checked on every resume so the avatar follows a login or logout done elsewhere; a
        // logged-in user's image URL is loaded with the default avatar as placeholder.
        if (UserInfoPrefs.isLoggedIn(context)) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, avatarView, UserInfoPrefs.getUserInfo(context).getImg(), R.mipmap.ic_discover_user_avatar);
        } else {
            avatarView.setImageResource(R.mipmap.ic_discover_user_avatar);
        }
    }

    /**
     * 初始化滑动Fragment
     */
    private void setupViewPager() {
        // The child fragment manager is used because the pages live inside this fragment; the
        // order of the addFragment calls must stay in step with the tabs added in setupTabs.
        FragmentListAdapter pagesAdapter = new FragmentListAdapter(getChildFragmentManager());
        pagesAdapter.addFragment(DynamicListFragment.newInstance("latest"));
        pagesAdapter.addFragment(TopicMainFragment.newInstance());
        pagesAdapter.addFragment(DynamicListFragment.newInstance("focus"));
        pagesAdapter.addFragment(DynamicListFragment.newInstance("self"));
        viewPager.setAdapter(pagesAdapter);
        setupTabs();
    }

    /**
     * 初始化多页面切换栏
     */
    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("最新", R.drawable.select_tab_latest_icon)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("话题", R.drawable.select_tab_topic_icon)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("关注", R.drawable.select_tab_hot_icon)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("我的", R.drawable.select_tab_mine_icon)));
        // The two listeners keep pager and tab bar in sync both ways: swiping moves the tab
        // indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        //添加OnTabSelectedListener以响应用户的选项卡选择。
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * 创建顶部菜单切换按钮View
     */
    private View createTabView(String tabName, int resId) {
        // Inflated with no parent because TabLayout attaches the custom view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.discovery_tab_icon_view, null);
        TextView tvTab = (TextView) view.findViewById(R.id.tabtext);
        tvTab.setText(tabName);
        ImageView imageView = (ImageView) view.findViewById(R.id.tabicon);
        imageView.setImageResource(resId);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                startActivity(new Intent(context, UserActivity.class));
                break;
            case R.id.tv_search:
                // 打开搜索界面
                startActivity(new Intent(context, SearchActivity.class));
                break;
            // The avatar view carries this id; it opens the user screen when logged in and the
            // login screen otherwise.
            case R.id.new_setting:
                if (UserInfoPrefs.isLoggedIn(context)) {
                    startActivity(new Intent(context, UserActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * 手动切换指定tab标签
     */
    public void selectTab(int index) {
        // Returns quietly if called before initView has found the views.
        if (viewPager == null || tabLayout == null) {
            return;
        }
        // Index 0 is skipped since the pager already starts there, and out-of-range indexes are
        // ignored: with four tabs, 5 does nothing while 2 switches to the followed-posts page.
        if (index > 0 && index < tabLayout.getTabCount()) {
            viewPager.setCurrentItem(index);
        }

    }
}
