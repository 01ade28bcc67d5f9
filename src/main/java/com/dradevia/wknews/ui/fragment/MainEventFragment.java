/*
 * Activity tab screen: requests the list of activity types for the current user, then builds one
 * child page per returned type, with a clickable title strip above a ViewPager. initView starts
 * requestData. A successful, non-empty answer appends to titlelist and calls initMagicIndicator,
 * which uses initDate to add pages and then binds or refreshes the adapter and navigator.
 * titlelist and mFragmentsList share indices, so title i belongs to page i. When the request fails
 * or yields no titles, a retry view is shown, and tapping it repeats the request.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper.HttpCallback;
import com.dradevia.wknews.ui.bean.EventListTitle;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import okhttp3.Call;

/**
 * 活动界面
 */

public class MainEventFragment extends BaseFragment {

    private static final String TAG = "MainEventFragment";
    private MagicIndicator magicIndicator;
    private ViewPager mEventViewpager;
    /**
     * Pages shown by the pager; the adapter holds this same list, so new pages appear by appending
     * here and then calling notifyDataSetChanged.
     */
    private List<Fragment> mFragmentsList = new ArrayList<>();
    /**
     * Titles in server order; EventTitleAdapter reads names from here by page index.
     */
    private List<EventListTitle.DataListBean> titlelist = new ArrayList<>();
    View mEmptyRefreshLinear;
    TextView mRefresh;
    private FragmentStatePagerAdapter adapter;
    private CommonNavigator commonNavigator;

    private void assignViews(View v) {
        magicIndicator = (MagicIndicator) v.findViewById(R.id.magic_indicator);
        mEventViewpager = (ViewPager) v.findViewById(R.id.event_viewpager);
        mEmptyRefreshLinear = v.findViewById(R.id.empty_refresh_linear);
        mRefresh = (TextView) v.findViewById(R.id.refresh_textview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_event;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        assignViews(view);
        requestData(true);
    }

    /**
     * The first call creates the adapter and sets the offscreen limit to the page count, so every
     * page stays alive. Later calls notify the existing adapter and reattach it if the pager lost
     * it. The navigator is then configured, given a fresh EventTitleAdapter and bound to the
     * pager, so tab taps and swipes stay in sync.
     */
    private void initMagicIndicator() {
        initDate();
        if (adapter == null) {
            adapter = new FragmentStatePagerAdapter(getChildFragmentManager(), mFragmentsList);
            mEventViewpager.setAdapter(adapter);
            // With 4 pages the limit is 4, so no page is torn down while swiping.
            mEventViewpager.setOffscreenPageLimit(mFragmentsList.size());
        } else {
            adapter.notifyDataSetChanged();
            if (mEventViewpager.getAdapter() != adapter) {
                mEventViewpager.setAdapter(adapter);
            }
            commonNavigator.c();
        }

        if (commonNavigator == null) {
            commonNavigator = new CommonNavigator(context);
        } else {
            commonNavigator.c();
        }
        // Adjust mode spreads the titles evenly over the strip width; 0.65 sets the scroll pivot
        // used when the strip scrolls.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new EventTitleAdapter());
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mEventViewpager);
    }

    private void initDate() {
        // Adds one page per title that has no page yet, in the same order, so title i and page i line up.
        for (int i = mFragmentsList.size(); i < titlelist.size(); i++) {
            mFragmentsList.add(FragmentFactory.create(titlelist.get(i).getId(), titlelist.get(i).getName()));
        }
    }

    @Override
    public void setData() {

    }


    /**
     * Supplies one clip-coloured title per page and a fixed-size line indicator. Its count comes
     * from mFragmentsList, so titlelist must hold at least as many entries.
     */
    class EventTitleAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return mFragmentsList == null ? 0 : mFragmentsList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
            clipPagerTitleView.setLayoutParams(new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT));
            clipPagerTitleView.setText(titlelist.get(index).getName());
            // Resources are read only while the fragment is attached; otherwise the same two
            // colours come from hard-coded hex values.
            if (isAdded()) {
                clipPagerTitleView.setTextColor(context.getResources().getColor(R.color.text_black));
                clipPagerTitleView.setClipColor(context.getResources().getColor(R.color.orange));
            } else {
                clipPagerTitleView.setTextColor(Color.parseColor("#222222"));
                clipPagerTitleView.setClipColor(Color.parseColor("#FFB808"));
            }
            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is the final parameter captured for each title, so each title jumps to
                    // its own page.
                    mEventViewpager.setCurrentItem(index);
                }
            });
            return clipPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the width set below rather than at the title width:
            // 20dp wide, 2dp high and 3dp corner radius, converted to pixels for the device
            // density.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
            indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
            indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
            // The line's start edge accelerates and its end edge decelerates, so the line
            // stretches and then catches up while pages switch.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            if (isAdded()) {
                indicator.setColors(context.getResources().getColor(R.color.orange));
            } else {
                indicator.setColors(Color.parseColor("#FFB808"));
            }
            return indicator;
        }
    }

    @Override
    public void requestData(boolean boool) {

        // The only parameter is the stored user's uid; boool is passed unchanged to
        // httpClient.post.
        Map<String, String> m = new HashMap<String, String>();
        m.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        httpClient.post("https://api.news.example/?m=mobile&c=index&a=getActivityType", m, boool, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Any response hides the retry view; it is shown again below while no titles
                // have loaded.
                mEmptyRefreshLinear.setVisibility(View.GONE);
                Logger.info(TAG, "result" + response);
                EventListTitle listTitle = null;
                // Bad JSON is printed and listTitle stays null.
                try {
                    listTitle = gson.fromJson(response, EventListTitle.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (null != listTitle) {
                    // Titles are added only for the code "1111" with a non-empty list. Any other
                    // code, an empty list or a null list falls through to the empty check below.
                    if (listTitle.getCode().equals("1111")) {
                        if (null != listTitle.getDataList() && listTitle.getDataList().size() > 0) {
                            MainEventFragment.this.titlelist.addAll(listTitle.getDataList());
                            initMagicIndicator();
                        }
                    }
                }
                if (titlelist.isEmpty()) {
                    // Reuses the failure path with null arguments, which onFailure never reads, to
                    // show the retry view.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                mEmptyRefreshLinear.setVisibility(View.VISIBLE);
                // Each failure replaces the previous click listener, so one tap sends one request.
                mRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true);
                    }
                });
            }
        });

    }

    /**
     * Pager adapter that keeps pages in the fragment manager: pages leaving the window are hidden
     * rather than removed, and returning pages are shown again.
     */
    private class FragmentStatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        List<Fragment> fragments;
        android.support.v4.app.FragmentManager fragmentManager;

        public FragmentStatePagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            fragmentManager = fm;
            fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                      Object object) {
            Fragment fragment = fragments.get(position);
            // Not calling super keeps the fragment added; commitAllowingStateLoss lets the hide go
            // through even after state has been saved.
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the page's fragment, adding it through getItem the first time; show
            // then undoes an earlier hide.
            Fragment fragment = (Fragment) super.instantiateItem(container,
                    position);
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
