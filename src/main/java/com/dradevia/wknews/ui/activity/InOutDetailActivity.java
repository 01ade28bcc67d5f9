/*
 * Shows income and expense records as three tabs (all, income, expense) over a ViewPager, with
 * each page an InOutDetailFragment created from a type string. initView binds the views, builds
 * parallel lists of fragments and tab titles, hands them to a FragmentPagerAdapter and links the
 * tab strip to the pager. The activity loads no data itself, since initData and requestData are
 * empty.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.fragment.InOutDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入明细
 */

public class InOutDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Type strings passed to InOutDetailFragment.newInstance, one for each tab.
     */
    private final String TYPE_ALL = "all";
    private final String TYPE_CHECKIN = "checkin";
    private final String TYPE_CHECKOUT = "checkout";

    /**
     * Must run before anything touches tabLayout or viewPager, which is why initView calls it
     * first.
     */
    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.inout_tab);
        viewPager = (ViewPager) findViewById(R.id.inout_pager);
        backButton = (ImageView) findViewById(R.id.title_left);
        titleView = (TextView) findViewById(R.id.title_middle);
        backButton.setOnClickListener(this);
        titleView.setText("收支列表");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_out_detail;
    }

    @Override
    protected void initView() {
        bindViews();
        // Fixed mode spreads the three tabs across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(InOutDetailFragment.newInstance(TYPE_ALL));
        fragmentList.add(InOutDetailFragment.newInstance(TYPE_CHECKIN));
        fragmentList.add(InOutDetailFragment.newInstance(TYPE_CHECKOUT));

        // Titles are matched to fragments by index, so this order must mirror fragmentList; for
        // example, index 1 is 收入, which pairs with the checkin fragment.
        List<String> tabTitle = new ArrayList<>();
        tabTitle.add("全部");
        tabTitle.add("收入");
        tabTitle.add("支出");
        InOutPagerAdapter adapter = new InOutPagerAdapter(getSupportFragmentManager(), tabTitle, fragmentList);
        viewPager.setAdapter(adapter);
        // A limit of 3 covers both other pages of the three, so no fragment is torn down while
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // Rebuilds the tabs from the adapter's getPageTitle values after the pager link is made.
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showDialog) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
            default:
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InOutDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds fixed lists. getCount comes from the fragment list while getPageTitle indexes the
     * title list, so the title list must be at least as long as the fragment list.
     */
    private class InOutPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments;
        List<String> titles;

        public InOutPagerAdapter(android.support.v4.app.FragmentManager fm, List<String> titles, List<Fragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
