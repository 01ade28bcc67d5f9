/*
 * Shows a user's profile page for the id passed to start. requestData fetches the profile by GET
 * and hands the reply to UserHomeCallback. bindUserData takes a UserData, fills the header and
 * picks between the own-page control (isEdit "1") and the follow and message bar (isEdit "0").
 * Below the header a ViewPager with two fragment pages stays in step with a TabLayout in both
 * directions. A new intent to a running instance refetches the profile and rebuilds both pages
 * through the needsReload flags that instantiateItem reads. Follow state lives in isFocus, which
 * bindUserData, onClick and the follow button share.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.ui.bean.UserData;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.fragment.MyInvitationFragment;
import com.dradevia.wknews.ui.fragment.MyNewsFragment;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageActivity extends BaseFragmentActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    static final String TAG = UserHomePageActivity.class.getSimpleName();

    private AppBarLayout appBarLayout;
    private TextView rightText;
    private Toolbar toolbar;
    TextView titleText;
    ViewPager viewPager;
    private UserPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private CircleImageView avatar;
    private TextView nameText;
    private ImageView sexIcon;
    private TextView describeText;
    private TextView fansText;
    private TextView followText;
    private TextView focusButton;
    private LinearLayout bottomLayout;
    private ImageView backgroundImage;
    /**
     * Set from the launch intent, then replaced in bindUserData by the uid in the server reply. It
     * is sent as viewUid in requestData and passed on to the fans, follow and message screens.
     */
    String viewedUid;
    /**
     * Known only after bindUserData runs and null before then, so a fans or follow screen opened
     * earlier receives null.
     */
    String viewedUuid;
    /**
     * Read only by the message button, which acts only once bindUserData has set messageFlag, so
     * by then it holds the reply's username.
     */
    String viewedName = "";
    String currentUid;
    String token;
    /**
     * "1" marks the signed-in user's own page, with the background setting shown. "0" marks
     * another user's page. Any other value leaves both controls as the layout set them.
     */
    private String isEdit;
    /**
     * Null until the profile loads, so the message button does nothing before then.
     */
    private String messageFlag;
    /**
     * "1" means already followed and "0" not followed. onClick sets it to "1" right after sending
     * the follow request, without waiting for the reply.
     */
    String isFocus;
    /**
     * Created once at field init. getItem and instantiateItem read from here, and onNewIntent
     * replaces both entries with fresh instances. Position 0 pairs with the first tab title and
     * position 1 with the second.
     */
    Fragment[] fragments = new Fragment[]{
            MyInvitationFragment.newInstance(),
            MyNewsFragment.newInstance()
    };
    /**
     * Runs parallel to fragments. A true entry makes instantiateItem(ViewGroup, int) return the current array
     * entry in place of the fragment the superclass gave back. The entry is then cleared, so only
     * the next instantiation of that page swaps.
     */
    boolean[] needsReload = new boolean[]{
            false, false
    };
    /**
     * Built in initUserApi as a FollowResultCallback; onClick sends the follow request through it.
     */
    FansApi focusApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // toolbar, tabLayout, viewPager and the other views are assigned only in initView, so the
        // lines below expect super.onCreate to have bound them already.
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new BackClickListener2(this));
        // The viewed id comes from the extra that start stores. currentUid and token identify the
        // signed-in user in requests and follow calls.
        viewedUid = getIntent().getStringExtra(KEY_VIEWED_USER_ID);
        currentUid = UserInfoPrefs.getUserInfo(context).getUid();
        token = UuidStore.getUuid();
        // initTabs creates pagerAdapter, which onNewIntent later needs for notifyDataSetChanged.
        // initUserApi must run before the follow button can be used.
        initTabs();
        initUserApi();
        initAppBarListener();
        requestData(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, so the extra read below
        // belongs to the new launch.
        setIntent(intent);
        getIntent().putExtras(intent);
        viewedUid = getIntent().getStringExtra(KEY_VIEWED_USER_ID);
        currentUid = UserInfoPrefs.getUserInfo(context).getUid();
        token = UuidStore.getUuid();
        requestData(false);
        // Both arrays must be updated before pagerAdapter.notifyDataSetChanged() below. Because
        // getItemPosition returns -2 for every page, each page goes through instantiateItem
        // again, which reads these flags.
        fragments[0] = MyInvitationFragment.newInstance();
        fragments[1] = MyNewsFragment.newInstance();
        needsReload[1] = true;
        needsReload[0] = true;
        pagerAdapter.notifyDataSetChanged();
    }


    private void initAppBarListener() {
        AppBarOffsetListener offsetListener = new AppBarOffsetListener(this);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    private void initUserApi() {
        focusApi = new FollowResultCallback(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_page;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.user_home_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.inout_tab);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        rightText = (TextView) findViewById(R.id.title_right_text);
        titleText = (TextView) findViewById(R.id.title_middle);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        assert rightText != null;
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        avatar = (CircleImageView) findViewById(R.id.ci_picture);
        nameText = (TextView) findViewById(R.id.tv_name);
        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        describeText = (TextView) findViewById(R.id.tv_personal_describe);
        fansText = (TextView) findViewById(R.id.tv_fans);
        followText = (TextView) findViewById(R.id.tv_follow);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        fansText.setOnClickListener(this);
        followText.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.linear_bottom_layout);
        focusButton = (TextView) findViewById(R.id.tv_change_focus);
        assert focusButton != null;
        focusButton.setOnClickListener(this);
        TextView view = (TextView) findViewById(R.id.tv_chat);
        assert view != null;
        view.setOnClickListener(this);
    }

    /**
     * Each tab gets a custom view inflated from item_tab_base with its title. The same titles list
     * goes to the adapter for getPageTitle, so tab i and page i share a label. Page changes select
     * the matching tab, and tab selections go to UserPageTabListener.
     */
    private void initTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        List<String> titles = new ArrayList<>();
        titles.add("帖子");
        titles.add("文章");
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(titles.get(i))));
        }
        pagerAdapter = new UserPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        //设置缓存的页面数量
        viewPager.setOffscreenPageLimit(3);
        // Marks the first tab because the pager opens on page 0.
        highlightTab(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new UserPageTabListener(this));
    }

    private View createTabView(String title) {
        // Inflated without a parent, so the root's layout params from item_tab_base are not
        // applied; TabLayout lays the view out itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab_base, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_text);
        textView.setText(title);
        return view;
    }

    /**
     * Finds the label and the tab_tab view by id under the tabLayout child at position. It colors
     * the label orange and shows tab_tab, and it leaves the other tabs unchanged.
     */
    private void highlightTab(int position) {
        TextView titleText = (TextView) tabLayout.getChildAt(position).findViewById(R.id.tab_text);
        titleText.setTextColor(context.getResources().getColor(R.color.orange));
        tabLayout.getChildAt(position).findViewById(R.id.tab_tab).setVisibility(View.VISIBLE);
    }

    /**
     * Serves the fragments array to the ViewPager. getItemPosition always reports POSITION_NONE,
     * so each notifyDataSetChanged drops every page and instantiates it again. On that pass,
     * instantiateItem swaps in the new array entry when the page's needsReload flag is set.
     */
    private class UserPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        List<String> titles;
        /**
         * Kept for the manual transaction in instantiateItem.
         */
        FragmentManager fragmentManager;

        UserPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // position always lies in [0, getCount()), so the modulo only keeps the index inside the
            // array, e.g. 1 % 2 = 1.
            return fragments[position % fragments.length];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public int getItemPosition(Object object) {
            //只有返回 POSITION_NONE 的时候才会重新创建 Fragment
            return -2;
        }

        /**
         * titles comes from initTabs in the same order as fragments, so position 0 gives the first
         * title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * The superclass looks the fragment up by its tag in the manager and falls back to
         * getItem. When the flag is set, the found fragment is removed and the new array entry is
         * added under the same container and tag, so later tag lookups find the new one. commit
         * schedules the transaction rather than running it at once. Clearing the flag keeps later
         * instantiations from swapping again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragTag = fragment.getTag();
            if (needsReload[position % needsReload.length]) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                fragment = fragments[position % fragments.length];
                ft.add(container.getId(), fragment, fragTag);
                ft.show(fragment);
                ft.commit();
                needsReload[position % needsReload.length] = false;
            }
            return fragment;
        }
    }
    @Override
    protected void initData() {

    }

    /**
     * Sends viewUid and uid as query parameters; string concatenation turns a null id into the
     * text "null". The reply goes to UserHomeCallback.
     */
    @Override
    protected void requestData(boolean showProgress) {
        requestManager.get("https://api.newsapp.example?m=mobile&c=users&a=getHomePage"
                + "&viewUid=" + viewedUid
                + "&uid=" + currentUid, showProgress, new UserHomeCallback(this));
    }
    /**
     * Does nothing on null. Name and counts are set only when non-empty, so an empty value keeps
     * the previous text. An empty intro shows a placeholder string instead. Sex "1" and "2" pick
     * an icon, and any other value keeps the current icon.
     */
    void bindUserData(UserData userData) {
        if (userData != null) {
            // Overwrites the intent's id with the server's, so later requests and clicks use the
            // reply's uid.
            viewedUid = userData.getUid();
            viewedUuid = userData.getUuid();
            String backgroundUrl = userData.getBackground();
            ImageLoader2.getInstance().loadWithPlaceholder(context, backgroundImage, backgroundUrl, R.drawable.ic_personal_bg);
            viewedName = userData.getUsername();
            if (!TextUtils.isEmpty(viewedName)) {
                nameText.setText(viewedName);
            }
            String fansNumber = userData.getFansNum();
            if (!TextUtils.isEmpty(fansNumber)) {
                fansText.setText(String.format("%s %s", "粉丝  ", fansNumber));
            }
            String focusNumber = userData.getFocusNum();
            if (!TextUtils.isEmpty(focusNumber)) {
                followText.setText(String.format("%s %s", "关注  ", focusNumber));
            }
            String describe = userData.getIntro();
            if (TextUtils.isEmpty(describe)) {
                describeText.setText(getResources().getText(R.string.string_no_edit_user_normal));
            } else {
                describeText.setText(describe);
            }
            String sex = userData.getSex();
            if ("1".equals(sex)) {
                sexIcon.setImageResource(R.mipmap.ic_sex_boy);
            } else if ("2".equals(sex)) {
                sexIcon.setImageResource(R.mipmap.ic_sex_girl);
            }
            String avatarUrl = userData.getUserimg();
            ImageLoader2.getInstance().loadWithPlaceholder(context, avatar, avatarUrl, R.mipmap.ic_discover_user_avatar);
            isEdit = userData.getIsEdit();
            if ("1".equals(isEdit)) {
                //表示自己的主页
                bottomLayout.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);
                rightText.setText("背景设置");
                rightText.setTextColor(getResources().getColor(R.color.orange));
                rightText.setBackgroundResource(R.drawable.shape_corner_orange);
            } else if ("0".equals(isEdit)) {
                //他人的主页
                rightText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                // Refreshed only on another user's page. On the own page isFocus keeps its old
                // value, but the follow bar is hidden there.
                isFocus = userData.getIsFocus();
                if ("1".equals(isFocus)) {
                    focusButton.setText("已关注");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_home_page_focus_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    focusButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    focusButton.setTextColor(context.getResources().getColor(R.color.text_gray));
                } else if ("0".equals(isFocus)) {
                    focusButton.setText("关注");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_home_page_focus_unselected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    focusButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    focusButton.setTextColor(context.getResources().getColor(R.color.orange));
                }
            }
            //是否允许私信：1，允许；2，不允许
            messageFlag = userData.getIsMessage();
        }
    }

    /**
     * The background, fans and follow entries send a signed-out user to LoginActivity and return
     * early. The follow and message buttons run no such check here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_text:
                if (!UserInfoPrefs.isLoggedIn(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if ("1".equals(isEdit)) {
                    startActivity(new Intent(this, UserInfoBgSelectorActivity.class));
                }
                break;
            case R.id.tv_fans:
                if (!UserInfoPrefs.isLoggedIn(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Both list entries pass the viewed user's uid and uuid; only the mode string
                // differs.
                FocusFansActivity.start(context, "my_fans", viewedUid, viewedUuid);
                break;
            case R.id.tv_follow:
                if (!UserInfoPrefs.isLoggedIn(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                FocusFansActivity.start(context, "my_guanzhu", viewedUid, viewedUuid);
                break;
            case R.id.tv_change_focus:
                //更改关注状态
                if ("1".equals(isFocus)) {
                    // Unfollowing needs confirmation first; what happens on confirm is up to
                    // UserPageOptionListener.
                    new MessageDialog(context, "", "确定不再关注此人？", "取消", "确定", new UserPageOptionListener(this));
                } else if ("0".equals(isFocus)) {
                    // The request goes out with "2" as the last argument. The button and isFocus
                    // switch to followed at once, before focusApi reports back.
                    focusApi.updateFans(false, currentUid, token, viewedUid, viewedUuid, "2");
                    updateFocusButton("1");
                    isFocus = "1";
                }
                break;
            case R.id.tv_chat:
                // A null or unknown flag makes the tap do nothing.
                if ("1".equals(messageFlag)) {
                    SendMessageActivity.start(this, viewedUid, viewedName);
                } else if ("2".equals(messageFlag)) {
                    ToastUtil.showResId(R.string.homePage_message_tips);
                }
                break;
            default:
                break;
        }
    }

    /**
     * "1" applies the followed look: gray text and the selected icon. "0" applies the not-followed
     * look: orange text and the unselected icon. Any other code leaves the button unchanged. This
     * matches the styling bindUserData applies from isFocus, but it does not change isFocus
     * itself.
     */
    void updateFocusButton(String resultCode) {
        if ("1".equals(resultCode)) {

            focusButton.setText("已关注");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_home_page_focus_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            focusButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            focusButton.setTextColor(context.getResources().getColor(R.color.text_gray));
        } else if ("0".equals(resultCode)) {

            focusButton.setText("关注");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_home_page_focus_unselected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            focusButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            focusButton.setTextColor(context.getResources().getColor(R.color.orange));
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Stores the id under KEY_VIEWED_USER_ID, the key that onCreate and onNewIntent read.
     */
    public static void start(Context context, String viewedUserId) {
        Intent intent = new Intent(context, UserHomePageActivity.class);
        intent.putExtra(KEY_VIEWED_USER_ID, viewedUserId);
        context.startActivity(intent);
    }

    private final static String KEY_VIEWED_USER_ID = "viewed_user_id_key";

}
