/*
 * Exercises the settings screen and logging out. pushSwitchCacheAndAbout seeds a cache file and
 * checks the size label. It then flips the push toggle, waiting for the server and the local push
 * manager to agree, clears the cache and checks the version on the about screen. feedbackIsSent
 * checks the minimum length and what the server receives. logOutFromProfile logs out from the
 * profile screen and checks that the Mine page offers login again.
 */
package com.dradevia.wknews.account;

import android.content.Intent;
import android.text.format.Formatter;
import android.widget.ToggleButton;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.http.config.StorageConfig;
import com.dradevia.wknews.jpush.JPushManager;
import com.dradevia.wknews.ui.activity.AboutActivity;
import com.dradevia.wknews.ui.activity.FeedBackActivity;
import com.dradevia.wknews.ui.activity.SettingActivity;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.dradevia.wknews.ui.activity.UserInfoActivity;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: settings (push switch, cache, about, feedback) and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static UserActivity openMine() {
        return Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
    }

    /**
     * Settings is reached the way a user reaches it, through the settings row on the Mine page.
     */
    private static SettingActivity openSettings() throws Exception {
        UserActivity mine = openMine();
        mine.findViewById(R.id.setting_rel).performClick();
        return (SettingActivity) Run.next(mine);
    }

    @Test
    public void pushSwitchCacheAndAbout() throws Exception {
        String uid = Run.login(Account.newPhone());
        // A 4096-byte file in the image cache gives the size label a known value to wait for.
        File cached = new File(StorageConfig.imageCachePath, "a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = openSettings();
        // The zero size is formatted with the same Formatter and context as the screen, so the
        // later comparison holds in any locale.
        String none = Formatter.formatFileSize(settings, 0);
        Run.until(() -> Account.text(settings.getWindow().getDecorView(), R.id.clean).equals(Formatter.formatFileSize(settings, 4096)));

        ToggleButton push = (ToggleButton) settings.findViewById(R.id.set_toggle_button);
        assertTrue(push.isChecked());
        push.performClick();
        // The server stores off as 2 and on as 1, and the push manager follows each switch.
        Run.until(() -> "2".equals(Run.server().pushStatus(uid)));
        assertFalse(JPushManager.getInstance(settings).isPushEnabled());
        push.performClick();
        Run.until(() -> "1".equals(Run.server().pushStatus(uid)));
        assertTrue(JPushManager.getInstance(settings).isPushEnabled());

        settings.findViewById(R.id.clean_rel).performClick();
        // The file is gone right after the click, but the label only updates later, so the test
        // idles before polling for the zero size.
        assertFalse(cached.exists());
        Run.idleFor(2000);
        Run.until(() -> Account.text(settings.getWindow().getDecorView(), R.id.clean).equals(none));

        settings.findViewById(R.id.about_rel).performClick();
        AboutActivity about = (AboutActivity) Run.next(settings);
        // The about screen shows the app's version name after "Version: ".
        assertTrue(Run.texts(about.getWindow().getDecorView()).contains("Version: " + AppUtils.getVersionName(about)));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        String uid = Run.login(Account.newPhone());
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.feedback_rel).performClick();
        FeedBackActivity feedback = (FeedBackActivity) Run.next(settings);
        // The commit button starts disabled while the feedback is empty.
        assertFalse(feedback.findViewById(R.id.afb_commit).isEnabled());
        Account.type(feedback, R.id.afb_input_feed, "好");
        feedback.findViewById(R.id.afb_commit).performClick();
        // A single character is under the two-character minimum.
        Account.awaitToast("反馈内容不能少于两个字");

        Account.type(feedback, R.id.afb_input_feed, "新闻更新很及时");
        Account.type(feedback, R.id.afb_contact_info, " qq123 ");
        feedback.findViewById(R.id.afb_commit).performClick();
        Account.awaitToast("意见提交成功, 感谢您的支持！");
        assertTrue(feedback.isFinishing());
        List<JsonObject> got = Run.server().feedback();
        // The newest feedback is the last entry in the server's list.
        JsonObject last = got.get(got.size() - 1);
        assertEquals(uid, last.get("uid").getAsString());
        // The contact was typed with spaces around it and is stored trimmed.
        assertEquals("qq123", last.get("contact").getAsString());
        assertEquals("新闻更新很及时", last.get("content").getAsString());
    }

    @Test
    public void logOutFromProfile() throws Exception {
        Run.login(Account.newPhone());
        UserActivity mine = openMine();
        mine.findViewById(R.id.user_info_rel).performClick();
        UserInfoActivity info = (UserInfoActivity) Run.next(mine);
        info.findViewById(R.id.tv_logout).performClick();
        // Logging out closes the profile screen and clears the stored login.
        assertTrue(info.isFinishing());
        assertFalse(UserInfoPrefs.isLoggedIn(info));
        assertTrue(Run.texts(openMine().getWindow().getDecorView()).contains("立即登录"));
    }
}
