/*
 * A tab screen that pairs a fixed-mode TabLayout with a ViewPager. Subclasses supply the tab
 * titles and the fragments. initView, called from the base onCreate, finds the views, builds one
 * custom tab view per title and sets a pager over the fragments. Swiping the pager updates the
 * selected tab through TabLayoutOnPageChangeListener, and tab taps go to TabSelectionListener.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;

import java.util.List;

public abstract class BaseTabActivity extends BaseFragmentActivity {

    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    private TextView titleText;
    protected TextView rightText;
    private ImageView leftIcon;

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.inout_tab);
        viewPager = (ViewPager) findViewById(R.id.user_home_viewpager);
        leftIcon = (ImageView) findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.title_middle);
        rightText = (TextView) findViewById(R.id.title_right_text);
        leftIcon.setOnClickListener(new BackClickListener(this));
    }

    protected void setTitle(String title) {
        titleText.setText(title);
    }

    protected void setRightText(String text) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_tab;
    }

    @Override
    protected void initView() {
        initViews();
        setupTabs();
    }

    private void setupTabs() {
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        List<Fragment> fragments = getTabFragments();
        List<String> titles = getTabTitles();
        // Tabs are counted from titles but pages from fragments, so the two lists need the same
        // length for each tab to match a page.
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(titles.get(i))));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // Keeps up to 3 pages on each side of the current one alive, so with four tabs every
        // fragment stays created while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Only the first tab is styled as selected at start, matching the pager's default page 0.
        selectTab(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabSelectionListener(this));
    }

    /**
     * @param position current index of fragment
     */
    private void selectTab(int position) {
        ((TextView) tabLayout.getChildAt(position).findViewById(R.id.tab_text)).setTextColor(context.getResources().getColor(R.color.orange));
        // Along with the orange text, the tab_tab view inside that child is made visible to mark
        // the selection.
        tabLayout.getChildAt(position).findViewById(R.id.tab_tab).setVisibility(View.VISIBLE);
    }

    protected abstract List<String> getTabTitles();

    protected abstract List<Fragment> getTabFragments();

    private View createTabView(String tabText) {
        // Each call inflates a new item_tab_base view with no parent, so every tab owns its own
        // text view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab_base, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_text);
        textView.setText(tabText);
        return view;
    }

    /**
     * Hands the pager the subclass's fragments by position, with the page count taken from the
     * fragment list.
     */
    private class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        List<String> titles;
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
