/*
 * Hosts two tabs, followed people and followed circles, as child fragments stacked in
 * R.id.fl_content and switched with show and hide. initView only binds views and the login and
 * register buttons, and the real setup happens in onResume, which runs each time the page returns
 * and checks the login state. When the user is logged in, onResume finds or creates both children
 * under tags built from the user id and removes the children left from a previous account. It then
 * restores the selected tab through setPeopleCircleTabIcon. mCurFragment remembers the selected
 * child across these passes.
 */
package com.dradevia.wknews.ui.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.RegisterActivity;
import com.dradevia.wknews.ui.fragment.BaseFragment;

/**
 * 关注：关注的人和关注的圈子
 */
public class CircleAttentionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shown when logged in and holds the tabs and content; mUserNoLogLayout is the login prompt
     * shown otherwise.
     */
    private LinearLayout mUserLoggedLayout;
    private LinearLayout mUserNoLogLayout;
    private View mViewAttentionPeople;
    private View mViewAttentionCircle;
    private TextView mTvAttentionCircle;
    private TextView mTvAttentionPeople;
    private CircleListFragment mCircleListFragment;
    private AttentionPeopleFragment mAttentionPeopleFragment;
    /**
     * The child currently shown. It is null before the first logged-in onResume, which then
     * selects the people tab.
     */
    private Fragment mCurFragment;

    public static CircleAttentionFragment newInstance() {
        return new CircleAttentionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_attention;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        LinearLayout linearAttentionPeople =
                (LinearLayout) rootView.findViewById(R.id.linear_attention_people);
        linearAttentionPeople.setOnClickListener(this);
        mTvAttentionPeople = (TextView) rootView.findViewById(R.id.tv_attention_people);
        mViewAttentionPeople = rootView.findViewById(R.id.view_attention_people);
        LinearLayout linearAttentionCircle =
                (LinearLayout) rootView.findViewById(R.id.linear_attention_circle);
        linearAttentionCircle.setOnClickListener(this);
        mTvAttentionCircle = (TextView) rootView.findViewById(R.id.tv_attention_circle);
        mViewAttentionCircle = rootView.findViewById(R.id.view_attention_circle);
        mUserLoggedLayout = (LinearLayout) rootView.findViewById(R.id.linear_logged_layout);
        mUserNoLogLayout = (LinearLayout) rootView.findViewById(R.id.linear_user_no_log);
        TextView tvNoLoggedDescribe = (TextView) rootView.findViewById(R.id.tv_no_logged_describe);
        tvNoLoggedDescribe.setText("你关注的信息将在这儿展示");
        TextView tvUserNoLogIn = (TextView) rootView.findViewById(R.id.tv_user_no_log);
        TextView tvUserNoRegister = (TextView) rootView.findViewById(R.id.tv_user_no_register);

        // Logged-out actions that open the login or register screen.
        tvUserNoLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });
        tvUserNoRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, RegisterActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so logging in on another screen and coming back shows the tabs
        // without recreating this fragment.
        if (UserInfoPrefs.isLoggedIn(context)) {
            mUserLoggedLayout.setVisibility(View.VISIBLE);
            mUserNoLogLayout.setVisibility(View.GONE);
            // Children are first looked up by their class simple name together with the user id.
            // After the system restores them, for example on rotation, they are reused instead of
            // being added a second time.
            FragmentManager fragmentManager = getChildFragmentManager();
            // 尝试获取关注的人
            String peopleTag = AttentionPeopleFragment.class.getSimpleName()
                    + String.valueOf(UserInfoPrefs.getUserInfo(context).getUid());
            // The previous reference is kept so an account switch can remove it. Example: user 42
            // gives the tag AttentionPeopleFragment42; after a switch to user 7, the lookup for
            // AttentionPeopleFragment7 fails, so a new child replaces the old one.
            AttentionPeopleFragment oldPeopleFragment = mAttentionPeopleFragment;
            mAttentionPeopleFragment = (AttentionPeopleFragment)
                    fragmentManager.findFragmentByTag(peopleTag);

            // A new child is built only when the tag is missing; when the tag is found, the
            // existing instance is reused as it is.
            if (null == mAttentionPeopleFragment) {
                mAttentionPeopleFragment = AttentionPeopleFragment.newInstance();
                if (null != oldPeopleFragment) {
                    // 移除上一个帐号的关注的人列表
                    fragmentManager.beginTransaction().remove(oldPeopleFragment).commit();
                    // Keeps the selected tab on the same side after the swap, so the new child is
                    // shown instead of the removed one.
                    if (mCurFragment == oldPeopleFragment) {
                        mCurFragment = mAttentionPeopleFragment;
                    }
                }
                // Added hidden, so only setPeopleCircleTabIcon decides which child is visible.
                fragmentManager.beginTransaction()
                        .add(R.id.fl_content, mAttentionPeopleFragment, peopleTag)
                        .hide(mAttentionPeopleFragment)
                        .commit();
            }

            String circleTag = CircleListFragment.class.getSimpleName()
                    + String.valueOf(UserInfoPrefs.getUserInfo(context).getUid());
            CircleListFragment oldCircleFragment = mCircleListFragment;
            mCircleListFragment = (CircleListFragment) fragmentManager
                    .findFragmentByTag(circleTag);

            // Same find-or-create steps as for the people list, using the circle tag and removing
            // the previous account's circle list.
            if (null == mCircleListFragment) {
                mCircleListFragment = CircleListFragment.newInstance(
                        UserInfoPrefs.getUserInfo(context).getUid(), "", "CircleAttentionFragment");
                if (null != oldCircleFragment) {
                    // 移除上一个帐号的圈子列表
                    fragmentManager.beginTransaction().remove(oldCircleFragment).commit();
                    if (mCurFragment == oldCircleFragment) {
                        mCurFragment = mCircleListFragment;
                    }
                }
                fragmentManager.beginTransaction()
                        .add(R.id.fl_content, mCircleListFragment, circleTag)
                        .hide(mCircleListFragment)
                        .commit();
            }
            // With no tab chosen yet, the people tab is the default; otherwise the stored choice
            // is applied again, which also commits the show and hide for both children once more.
            if (mCurFragment == null) {
                setPeopleCircleTabIcon(true);
            } else if (mCurFragment == mAttentionPeopleFragment) {
                setPeopleCircleTabIcon(true);
            } else if (mCurFragment == mCircleListFragment) {
                setPeopleCircleTabIcon(false);
            }
        } else {
            // Logged out: the tabs are replaced by the prompt, and any existing children are left
            // in place.
            mUserLoggedLayout.setVisibility(View.GONE);
            mUserNoLogLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData() {

    }

    @Override
    public void requestData(boolean isShowDialog) {

    }

    /**
     * 设置关注人、关注圈子标签图片
     *
     * @param isPeople true 为关注的人，false 为关注的圈子
     */
    private void setPeopleCircleTabIcon(boolean isPeople) {
        // Both children must already exist, because switchPeopleCirclePage shows one and hides the
        // other; onResume creates them before its first call.
        if (isPeople) {
            mTvAttentionPeople.setTextColor(context.getResources().getColor(R.color.text_yellow));
            mViewAttentionPeople.setVisibility(View.VISIBLE);
            mTvAttentionCircle.setTextColor(context.getResources().getColor(R.color.text_black));
            mViewAttentionCircle.setVisibility(View.GONE);
            mCurFragment = mAttentionPeopleFragment;
            switchPeopleCirclePage(true);
        } else {
            mTvAttentionPeople.setTextColor(context.getResources().getColor(R.color.text_black));
            mViewAttentionPeople.setVisibility(View.GONE);
            mTvAttentionCircle.setTextColor(context.getResources().getColor(R.color.text_yellow));
            mViewAttentionCircle.setVisibility(View.VISIBLE);
            mCurFragment = mCircleListFragment;
            switchPeopleCirclePage(false);
        }
    }

    /**
     * 关注人、关注圈子页面切换显示
     *
     * @param isPeople true 显示关注的人，false 显示关注的圈子
     */
    private void switchPeopleCirclePage(boolean isPeople) {
        if (isPeople) {
            // Each switch commits one transaction that shows the chosen child and hides the other,
            // so only the chosen one is visible.
            getChildFragmentManager().beginTransaction()
                    .show(mAttentionPeopleFragment)
                    .hide(mCircleListFragment)
                    .commit();
        } else {
            getChildFragmentManager().beginTransaction()
                    .show(mCircleListFragment)
                    .hide(mAttentionPeopleFragment)
                    .commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Both tab bars route here, and each tap selects its tab and switches the page.
        switch (view.getId()) {
            case R.id.linear_attention_people:
                setPeopleCircleTabIcon(true);
                break;
            case R.id.linear_attention_circle:
                setPeopleCircleTabIcon(false);
                break;
        }
    }
}
