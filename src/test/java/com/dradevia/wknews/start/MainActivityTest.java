/*
 * Robolectric tests of the main frame. Helpers open MainActivity, read the fragment in
 * tab_content, and format the server's statistics rows recorded after a given index. Further
 * helpers find the news tab's pull-to-refresh list and read the text of the app's own toast. The
 * tests cover tab switching with tab colours and the start report, and the dialog after a denied
 * storage permission, which leads to app settings. They also cover the unread badge and
 * invite-code dialog for a logged-in user, a second back press ending in System.exit, and an
 * offline start whose feed stops refreshing.
 */
package com.dradevia.wknews.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.dradevia.wknews.ui.fragment.DiscoveryFragment;
import com.dradevia.wknews.ui.fragment.EventFragment;
import com.dradevia.wknews.ui.fragment.MessageFragment;
import com.dradevia.wknews.ui.fragment.MineFragment;
import com.dradevia.wknews.ui.fragment.NewsFragment;
import com.dradevia.wknews.ui.fragment.NewsFragment2;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.NewsServer;

/** The main frame: bottom tabs, unread badge, invite code, storage permission, stats, back to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open() {
        return Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * The 100 ms idle lets a pending fragment transaction commit before the fragment is looked up.
     */
    private static Fragment shown(MainActivity main) {
        Run.idleFor(100);
        return main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
    }

    /**
     * Formats each row as action:logintime:logouttime. A missing key turns into the text null, as
     * in app_start:null:null, and an empty one leaves a blank, as in user_info:1234:. The copy is
     * made while holding the server object's lock.
     */
    private static List<String> actionsSince(int from) {
        NewsServer server = Run.server();
        List<String> out = new ArrayList<>();
        synchronized (server) {
            for (Map<String, String> row : server.statistics.subList(from, server.statistics.size())) {
                out.add(row.get("action") + ":" + row.get("logintime") + ":" + row.get("logouttime"));
            }
        }
        return out;
    }

    /** The pull-to-refresh list of the news channel shown in the news tab, once it has a view. */
    private static PtrListView2 feed(MainActivity main) {
        // Returns null when there is no pager, no adapter or no page, or when the page is not a
        // NewsFragment2 with a view, so Run.until can keep polling it.
        ViewPager pager = main.findViewById(R.id.new_viewpager);
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page instanceof NewsFragment2 && page.getView() != null ? page.getView().findViewById(R.id.lv_common) : null;
    }

    /** The text of the last toast shown (ToastUtil shows its own layout). */
    static String toast() {
        Run.idleFor(10);
        // Reads toast_text from the latest toast's view; a toast with no view or without that id
        // makes this throw.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void tabsSwitchFragmentsLoggedOutHasNoBadgeAndTheStartIsReported() {
        // The statistics size is taken before the launch, so only rows sent by this start are
        // examined.
        int before = Run.server().statistics.size();
        MainActivity main = open();
        assertTrue(shown(main) instanceof NewsFragment);
        // The two arrays are parallel: each tab id maps to the fragment it must show, and the last
        // tab returns to news.
        int[] tabs = {R.id.tab_rb_b, R.id.tab_rb_c, R.id.tab_rb_d, R.id.tab_rb_a};
        Class<?>[] fragments = {DiscoveryFragment.class, EventFragment.class, MessageFragment.class, NewsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(fragments[i], shown(main).getClass());
            for (int tab : tabs) {
                // Only the selected tab uses the orange colour; every other tab keeps text_tab.
                int colour = main.getResources().getColor(tab == tabs[i] ? R.color.orange : R.color.text_tab);
                assertEquals(colour, ((TextView) main.findViewById(tab)).getCurrentTextColor());
            }
        }
        // With no user logged in, the unread badge stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tab_rb_c_text).getVisibility());
        Run.until(() -> actionsSince(before).size() >= 2);
        List<String> sent = actionsSince(before);
        // The start report has neither time, while the user report carries a numeric login time
        // and an empty logout time.
        assertTrue(sent.toString(), sent.contains("app_start:null:null") && sent.stream().anyMatch(s -> s.matches("user_info:\\d+:")));
    }

    @Test
    public void deniedStoragePermissionIsExplainedAndLeadsToTheSettings() {
        MainActivity main = open();
        // Opening the activity requests only the storage permission; its request code is replayed
        // below with a denial.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        // title, message, then the button, on an opaque background
        assertEquals("[权限申请, 需要开通存储功能，否者图片功能无法正常显示, 去设置]", Run.texts(dialog.getWindow().getDecorView()).toString());
        // The dialog body, which is the title's parent, must have an opaque background.
        assertEquals(PixelFormat.OPAQUE, ((View) dialog.findViewById(R.id.dialog_title).getParent()).getBackground().getOpacity());
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent settings = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's package through a package: URI.
        assertEquals("package:com.dradevia.wknews", settings.getDataString());
    }

    @Test
    public void loggedInUserSeesUnreadCountFillsTheInviteCodeAndReachesMine() throws Exception {
        String inviter = Run.account("13900006001", "u6001");
        String uid = Run.account("13900006002", "u6002");
        // The inviter's invitation code is read from the server, so the test can enter a code that
        // exists.
        String code = Run.call("Msgapi", "notice", "uid", inviter).get("userinvitation").getAsString();
        // The second account logs in before the launch, so the main screen loads its unread count
        // and invitation state.
        Run.login("13900006002");
        MainActivity main = open();
        TextView badge = main.findViewById(R.id.tab_rb_c_text);
        Run.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(Run.call("Msgapi", "notice", "uid", uid).get("totalNum").getAsString(), badge.getText().toString());

        // Not invited yet: the invite code dialog asks for one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText edit = dialog.findViewById(R.id.dialog_edit);
        TextView tips = dialog.findViewById(R.id.tv_tips);
        // Submitting with the box empty shows the prompt text in the tip.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("填写好友的邀请码", tips.getText().toString());
        edit.setText("nosuch");
        // Typing into the box hides the tip again.
        assertEquals(View.GONE, tips.getVisibility());
        dialog.findViewById(R.id.dialog_ok).performClick();
        // An unknown code is rejected only after the server replies, so the test waits for the tip
        // to reappear.
        Run.until(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("邀请码不存在", tips.getText().toString());
        edit.setText(code);
        dialog.findViewById(R.id.dialog_ok).performClick();
        // The dialog closes only when the code is accepted; the server then reports the user as
        // invited.
        Run.until(() -> !dialog.isShowing());
        assertEquals("邀请码填写成功", toast());
        JsonObject notice = Run.call("Msgapi", "notice", "uid", uid);
        assertEquals("1", notice.get("isInvitation").getAsString());

        // The avatar on the tab's title bar opens Mine.
        main.findViewById(R.id.new_setting).performClick();
        UserActivity mine = (UserActivity) Run.next(main);
        Run.idleFor(100);
        assertTrue(mine.getSupportFragmentManager().findFragmentById(R.id.setting_frame) instanceof MineFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsReportsTheExitAndQuits() {
        MainActivity main = open();
        // The same ACTION_DOWN event is sent for both presses; the first one only shows the toast.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        Run.idleFor(100);
        assertEquals("再按一次退出程序", toast());
        // The size is taken after the first press, so only rows sent on exit are counted.
        int before = Run.server().statistics.size();
        SecurityManager previous = System.getSecurityManager();
        // The replacement turns System.exit into a SecurityException that carries the status. Its
        // checkPermission does nothing, so no other check fails, and the old manager comes back in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.dispatchKeyEvent(back);
            // If dispatch returns normally, no exit happened within the two seconds, and the test
            // fails.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        Run.until(() -> actionsSince(before).size() >= 1);
        // The exit report has an empty login time and a numeric logout time, the reverse of the
        // start report.
        assertTrue(actionsSince(before).get(0).matches("user_info::\\d+"));
    }

    /** Offline and with no cached page, the news feed's first load ends: its refresh header closes. */
    @Test
    public void offlineWithoutACachedPageTheFeedStopsRefreshing() {
        Run.server();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = Shadows.shadowOf(connectivity);
        // The current network info is kept, so finally can put it back for the tests that follow.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the device look offline before the activity starts.
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        try {
            MainActivity main = open();
            Run.until(() -> feed(main) != null);
            PtrListView2 feed = feed(main);
            // the first load starts 500 ms after the list is set up
            Run.idleFor(600);
            // Passes once the refresh header has closed; a load that never ended would time out
            // this wait.
            Run.until(() -> !feed.isRefreshing());
        } finally {
            shadow.setActiveNetworkInfo(online);
        }
    }
}
