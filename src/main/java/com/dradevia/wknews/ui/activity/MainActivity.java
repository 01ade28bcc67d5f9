/*
 * Hosts the main screen: four bottom tabs whose fragments are swapped into tab_content, plus the
 * work done at startup and on resume. onCreate shows the news tab, registers a broadcast receiver
 * that jumps to the discovery tab, and starts location if none is cached. It also asks for storage
 * permission on API 23 and newer, or checks for updates directly on older versions, and starts the
 * stats reporter. Each onResume resumes push and analytics, reports the login time once, and
 * requests unread notices when a user is logged in. currentTab holds the tag of the shown fragment
 * and stops clicks from reloading the same tab, while selectTab restyles all four tab views. The
 * back key needs two presses within two seconds before it reports the exit time and ends the
 * process.
 */
package com.dradevia.wknews.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.jpush.JPushManager;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.fragment.DiscoveryFragment;
import com.dradevia.wknews.ui.fragment.EventFragment;
import com.dradevia.wknews.ui.fragment.MessageFragment;
import com.dradevia.wknews.ui.fragment.MineFragment;
import com.dradevia.wknews.ui.fragment.NewsFragment;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.LocationHelper;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UpdateChecker;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    TextView unreadBadge;
    private TextView homeTabView;
    private TextView findTabView;
    private TextView mineTabView;
    private TextView tidingsTabView;

    static final String TAG = MainActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    /**
     * Tag of the fragment now in tab_content ("one" to "four"). After a restore it stays empty,
     * because onCreate only sets it on a fresh start, so the first tab click, even on the visible
     * tab, replaces the fragment.
     */
    private String currentTab = "";
    /**
     * These final int fields have constant initialisers, which lets selectTab use them as switch
     * case labels.
     */
    private final int tabIdOne = 1;
    private final int tabIdTwo = 2;
    private final int tabIdThree = 3;
    private final int tabIdFour = 4;
    DiscoverReceiver tabReceiver;
    private StatsReporter requestHelper;
    private LocationHelper startupTimer;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Makes the login-time report run only on the first onResume of this instance.
     */
    private boolean firstResume = true;

    private MineFragment spareFragment = new MineFragment();
    /**
     * This single EventFragment instance is reused each time tab three is chosen, while the other
     * tabs get a new fragment on every switch.
     */
    private EventFragment mineFragment = new EventFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the shown fragment itself; adding
        // NewsFragment again here would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.tab_content, new NewsFragment(), "one");
            transaction.commit();
            currentTab = "one";
        }

        tabReceiver = new DiscoverReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cqtimes.cqtnews.action_discover");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(tabReceiver, filter);

        showStartupTimer();

        // From API 23 storage is a runtime permission and the listener handles the outcome. Older
        // versions grant it at install, so the update check runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            BaseFragmentActivity.checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MainPermissionListener(this));
        } else {
            checkUpdate();
        }

        // The reporter must exist before onResume, which calls reportUserInfo on it without a null
        // check.
        if (requestHelper == null) {
            requestHelper = new StatsReporter(this);
            requestHelper.start();
        }

        // Styles the home tab as selected even after a restore, whatever fragment was restored.
        selectTab(tabIdOne);
    }

    final void showPermissionDialog() {
        String content = "需要开通存储功能，否者图片功能无法正常显示";
        // The dialog is titled "permission request" and offers cancel and go-to-settings buttons;
        // its choices are handled by MainPermissionDialogListener.
        MessageDialog dialog = new MessageDialog(context, "权限申请", content, "取消", "去设置", false, new MainPermissionDialogListener(this));
        dialog.show();
    }

    private void showStartupTimer() {
        // Location is only requested when MyApplication holds no location yet. The helper is
        // created once and reused if this runs again.
        if (MyApplication.getLocation() == null) {
            if (startupTimer == null) {
                startupTimer = new LocationHelper(this, true, 2000, new MainLocationListener(this));
            }

            startupTimer.startLocation();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push and analytics resume calls are paired with the matching pause calls in onPause.
        JPushInterface.onResume(context);
        JPushManager.getInstance(this).onResume();

        MobclickAgent.onResume(context);

        if (firstResume) {
            firstResume = false;
            // The time is sent as epoch milliseconds in the first slot; the exit path in onKeyDown
            // sends its time in the second slot instead.
            String logintime = String.valueOf(System.currentTimeMillis());
            requestHelper.reportUserInfo(logintime, "", Build.BRAND + " " + Build.MODEL, Build.VERSION.RELEASE);
        }

        // Unread notices are fetched on every resume, but only for a logged-in user; otherwise the
        // badge is hidden.
        if (UserInfoPrefs.isLoggedIn(context)) {
            requestData(false);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    // Runs the update check at most once per process
    final void checkUpdate() {
        // MyApplication.debugMode serves as the once-flag and is set before the check starts.
        // Without network the flag stays false, so a later call can still try again.
        if (!MyApplication.debugMode) {
            if (AppUtils.isNetworkAvailable(context)) {
                MyApplication.debugMode = true;
                UpdateChecker updateChecker = new UpdateChecker(context);
                updateChecker.checkUpdate(false);
                // The listener is attached after checkUpdate(false) has been called.
                updateChecker.setListener(new MainStatusListener(this));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        JPushManager.getInstance(this).onPause();
        // Drops a dialog that is no longer showing, so the next showInviteDialog builds a fresh
        // one. A dialog still on screen is kept.
        if (inviteDialog != null && !inviteDialog.isShowing()) {
            inviteDialog = null;
        }
    }

    @Override
    protected void initView() {
        FrameLayout tabContent = (FrameLayout) findViewById(R.id.tab_content);
        LinearLayout rgTabs = (LinearLayout) findViewById(R.id.main_rg_tabs);
        unreadBadge = (TextView) findViewById(R.id.tab_rb_c_text);
        homeTabView = (TextView) findViewById(R.id.tab_rb_a);
        findTabView = (TextView) findViewById(R.id.tab_rb_b);
        mineTabView = (TextView) findViewById(R.id.tab_rb_c);
        tidingsTabView = (TextView) findViewById(R.id.tab_rb_d);

        homeTabView.setOnClickListener(this);
        findTabView.setOnClickListener(this);
        mineTabView.setOnClickListener(this);
        tidingsTabView.setOnClickListener(this);

        FrameLayout upload = (FrameLayout) findViewById(R.id.main_upload);
        assert upload != null;
        upload.setOnClickListener(this);

        RelativeLayout layoutTitleBg = (RelativeLayout) findViewById(R.id.title_fragment_bg);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isShowLoading) {
        Map<String, String> params = new HashMap<>();
        // The uid comes from the saved user info, which is why onResume only calls this when
        // logged in.
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        requestManager.post("https://my.news.example?m=mobile&c=Msgapi&a=notice", params, isShowLoading, new MainActivityNoticeCallback(this));
    }

    Dialog inviteDialog;
    TextView inviteTipsView;

    final void showInviteDialog() {
        // Calls made while a dialog reference exists do nothing. The reference is cleared in
        // onPause once the dialog is no longer showing.
        if (inviteDialog == null) {
            inviteDialog = new Dialog(context, R.style.DialogTheme);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_input_invite_code, null);
            final EditText editText = (EditText) view.findViewById(R.id.dialog_edit);
            // The watcher and the click listeners receive this activity and the edit text.
            // inviteTipsView is a package-visible field so these helpers can reach it.
            editText.addTextChangedListener(new InviteTextWatcher(this, editText));
            inviteTipsView = (TextView) view.findViewById(R.id.tv_tips);
            Button submit = (Button) view.findViewById(R.id.dialog_ok);
            submit.setOnClickListener(new MainActivityInviteClickListener(this, editText));
            Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
            cancel.setOnClickListener(new MainActivityInviteCancelListener(this));
            // Tapping outside does not close the dialog; only its buttons can.
            inviteDialog.setCanceledOnTouchOutside(false);
            inviteDialog.setContentView(view);

            inviteDialog.show();
        }
    }

    final void fillInviteCode(boolean isShowLoading, String uid, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("code", code);
        // Posts the uid and the entered code, and MainActivityInviteSubmitCallback handles the
        // reply.
        requestManager.post("https://my.news.example?m=mobile&c=userinvitation&a=fillCode", params, isShowLoading, new MainActivityInviteSubmitCallback(this));
    }

    private void selectTab(int tabId) {
        // Exactly one of the four views is styled as selected; an id outside 1 to 4 leaves all
        // styles unchanged.
        switch (tabId) {
            case tabIdOne:
                updateHomeTab(true);
                updateFindTab(false);
                updateMineTab(false);
                updateTidingsTab(false);
                break;
            case tabIdTwo:
                updateHomeTab(false);
                updateFindTab(true);
                updateMineTab(false);
                updateTidingsTab(false);
                break;
            case tabIdThree:
                updateHomeTab(false);
                updateFindTab(false);
                updateMineTab(true);
                updateTidingsTab(false);
                break;
            case tabIdFour:
                updateHomeTab(false);
                updateFindTab(false);
                updateMineTab(false);
                updateTidingsTab(true);
                break;
        }
    }

    private void updateHomeTab(boolean isSelected) {
        Drawable drawable;
        if (isSelected) {
            drawable = getResources().getDrawable(R.mipmap.icon_rb_home_selected);
            homeTabView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_rb_home_unselected);
            homeTabView.setTextColor(context.getResources().getColor(R.color.text_tab));
        }

        // setCompoundDrawables draws using the drawable's bounds, so without setBounds the icon
        // would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        homeTabView.setCompoundDrawables(null, drawable, null, null);
    }

    private void updateFindTab(boolean isSelected) {
        Drawable drawable;
        if (isSelected) {
            drawable = getResources().getDrawable(R.mipmap.icon_rb_find_selected);
            findTabView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_rb_find_unselected);
            findTabView.setTextColor(context.getResources().getColor(R.color.text_tab));
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        findTabView.setCompoundDrawables(null, drawable, null, null);
    }

    private void updateMineTab(boolean isSelected) {
        Drawable drawable;
        if (isSelected) {
            drawable = getResources().getDrawable(R.mipmap.icon_rb_mine_selected);
            mineTabView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_rb_mine_unselected);
            mineTabView.setTextColor(context.getResources().getColor(R.color.text_tab));
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mineTabView.setCompoundDrawables(null, drawable, null, null);
    }

    private void updateTidingsTab(boolean isSelected) {
        Drawable drawable;
        if (isSelected) {
            drawable = getResources().getDrawable(R.mipmap.icon_rb_tidings_selected);
            tidingsTabView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_rb_tidings_unselected);
            tidingsTabView.setTextColor(context.getResources().getColor(R.color.text_tab));
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tidingsTabView.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction;
        switch (v.getId()) {
            case R.id.tab_rb_a:
                if (!currentTab.equals("one")) {
                    transaction = fragmentManager.beginTransaction();
                    // commitAllowingStateLoss does not throw if the state was already saved, but
                    // the switch may then be lost on restore.
                    transaction.replace(R.id.tab_content, new NewsFragment(), "one").commitAllowingStateLoss();
                    currentTab = "one";
                    selectTab(tabIdOne);
                }
                break;
            case R.id.tab_rb_b:
                if (!currentTab.equals("two")) {
                    // The discovery fragment gets argument 0 here, while the broadcast receiver
                    // passes 3.
                    DiscoveryFragment fragment = DiscoveryFragment.newInstance(0);
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.tab_content, fragment, "two").commitAllowingStateLoss();
                    currentTab = "two";
                    selectTab(tabIdTwo);
                }
                break;
            case R.id.tab_rb_d:
                if (!currentTab.equals("four")) {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.tab_content, MessageFragment.newInstance(""), "four").commitAllowingStateLoss();
                    currentTab = "four";
                    selectTab(tabIdFour);
                }
                break;
            case R.id.tab_rb_c:
                if (!currentTab.equals("three")) {
                    transaction = fragmentManager.beginTransaction();
                    // The view tab_rb_c maps to tag "three" and shows the shared EventFragment
                    // instance.
                    transaction.replace(R.id.tab_content, mineFragment, "three").commitAllowingStateLoss();
                    currentTab = "three";
                    selectTab(tabIdThree);
                }
                break;
            case R.id.main_upload:
                Intent intent;
                // A logged-in user on API 23 or newer goes through the camera and audio permission
                // check; on older versions PublishActivity opens directly. A user who is not
                // logged in is sent to LoginActivity.
                if (UserInfoPrefs.isLoggedIn(context)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        BaseFragmentActivity.checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new CameraPermissionListener(this));
                    } else {
                        intent = new Intent(this, PublishActivity.class);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the video player consumes the back press, nothing else happens.
            if (!JCVideoPlayer.backPress()) {
                // Example: a press at 10000 ms with last 0 gives 10000 > 2000, so the toast shows
                // and last becomes 10000. A press at 11500 gives 1500, so the app exits. A gap of
                // exactly 2000 also exits.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // Report the exit time before quitting
                    String logintime = String.valueOf(System.currentTimeMillis());
                    requestHelper.reportUserInfo("", logintime, Build.BRAND + " " + Build.MODEL, Build.VERSION.RELEASE);
                    // The exit report is sent just before System.exit ends the process.
                    System.exit(0);
                }
            }

            // Every back press is consumed and super is never called, so the back key never
            // finishes the activity in the usual way.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always switches to the discovery fragment with argument 3, without checking currentTab, so
     * it rebuilds the fragment even when discovery is already shown.
     */
    private class DiscoverReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FragmentTransaction transaction;
            DiscoveryFragment fragment = DiscoveryFragment.newInstance(3);
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.tab_content, fragment, "two").commitAllowingStateLoss();
            currentTab = "two";
            selectTab(tabIdTwo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onDestroy releases in turn the receiver, the reporter's battery receiver, the location
        // helper and the invite dialog, each only if it was created.
        if (tabReceiver != null) {
            unregisterReceiver(tabReceiver);
        }

        if (requestHelper != null) {
            requestHelper.unregisterBatteryReceiver();
        }

        if (startupTimer != null) {
            startupTimer.stopLocation();
        }

        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }
    }
}
