/*
 * Edits the profile screen reached from the Mine page and checks each change on the server, in
 * local prefs and after reopening. openProfile waits for the screen to load before returning, and
 * popup() fetches the latest popup so the sex and birthday pickers can be driven directly. The
 * first test saves a nickname, sex, birthday and picked photo, then checks that a duplicate
 * nickname is refused and that a later save of only the introduction keeps the birthday. The
 * second test picks a home page background and checks that the server stored it.
 */
package com.dradevia.wknews.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.activity.UserInfoActivity;
import com.dradevia.wknews.ui.activity.UserInfoBgSelectorActivity;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: the profile: nickname, sex, birthday and avatar (UserInfoActivity), and the home page background. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static UserInfoActivity openProfile() throws Exception {
        UserActivity mine = Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        mine.findViewById(R.id.user_info_rel).performClick();
        UserInfoActivity info = (UserInfoActivity) Run.next(mine);
        // Callers read fields right after this returns, so the helper first waits for the user
        // type label to show 普通用户.
        Run.until(() -> Account.text(info.getWindow().getDecorView(), R.id.user_type).equals("普通用户"));
        return info;
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void profileIsEditedAndSaved() throws Exception {
        String uid = Run.login(Account.newPhone());
        // A second account takes the nickname 已有的昵称 so that the duplicate check later has a name
        // to collide with.
        Run.register(Account.newPhone(), "nickname", "已有的昵称");
        UserInfoActivity info = openProfile();
        View save = info.findViewById(R.id.title_right_text);
        // The save button is hidden until a field changes.
        assertFalse(save.getVisibility() == View.VISIBLE);

        Account.type(info, R.id.user_info_name, "小明");
        assertEquals(View.VISIBLE, save.getVisibility());

        info.findViewById(R.id.user_sex_rel).performClick();
        ListView sexes = (ListView) popup().getContentView().findViewById(R.id.pop_select);
        // Row 1 of the sex list is 女, which the server later stores as sex 2.
        sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 0);
        assertEquals("女", Account.text(info.getWindow().getDecorView(), R.id.user_sex));

        info.findViewById(R.id.user_birthday_rel).performClick();
        ViewGroup picker = (ViewGroup) popup().getContentView();
        // Child 1 of the picker holds the year, month and day wheels in that order, and child 0 is
        // the confirm button clicked below; the wheels are set directly instead of scrolled.
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1990);
        ((NumberPicker) wheels.getChildAt(1)).setValue(5);
        ((NumberPicker) wheels.getChildAt(2)).setValue(20);
        picker.getChildAt(0).performClick();
        // Month and day are zero padded, so 5 and 20 show as 05 and 20.
        assertEquals("1990年05月20日", Account.text(info.getWindow().getDecorView(), R.id.user_birthday));

        info.findViewById(R.id.user_avatar_rel).performClick();
        // The avatar row starts an activity for result; the test answers that request itself with
        // a 64 by 48 JPEG written to the cache dir and passed in the select_result list.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(info).getNextStartedActivityForResult();
        File photo = new File(info.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        Shadows.shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

        save.performClick();
        Account.awaitToast("修改成功");
        JsonObject stored = Account.call("users", "index", "uid", uid);
        assertEquals("小明", stored.get("nickname").getAsString());
        assertEquals("2", stored.get("sex").getAsString());
        // The birthday is kept in whatever form the server stores it, so the last save can be
        // checked not to change it.
        String birthday = stored.get("birthday").getAsString();
        assertFalse(birthday.isEmpty());
        assertTrue(stored.toString(), stored.get("img").getAsString().contains("/uploads/"));
        // The uploaded image path must be the same on the server and in local prefs.
        assertEquals(stored.get("img").getAsString(), UserInfoPrefs.getUserInfo(info).getImg());

        // Reopening the profile shows that the saved sex and birthday come back from storage and
        // not from the old screen.
        UserInfoActivity again = openProfile();
        assertEquals("1990年05月20日", Account.text(again.getWindow().getDecorView(), R.id.user_birthday));
        assertEquals("女", Account.text(again.getWindow().getDecorView(), R.id.user_sex));
        UserActivity mine = Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        assertEquals("小明", Account.text(mine.getWindow().getDecorView(), R.id.user_name));

        // Taking the other account's nickname is refused, and the locally stored name stays 小明.
        Account.type(again, R.id.user_info_name, "已有的昵称");
        again.findViewById(R.id.title_right_text).performClick();
        Account.awaitToast("昵称已被使用");
        assertEquals("小明", UserInfoPrefs.getUserInfo(again).getNickname());

        // The name is set back to 小明 so the introduction is the only change in this save.
        Account.type(again, R.id.user_info_name, "小明");
        Account.type(again, R.id.user_info_detail, "你好");
        again.findViewById(R.id.title_right_text).performClick();
        Account.awaitToast("修改成功");
        stored = Account.call("users", "index", "uid", uid);
        assertEquals("你好", stored.get("introduction").getAsString());
        assertEquals("你好", UserInfoPrefs.getUserInfo(again).getIntroduction());
        // Saving only the introduction must leave the stored birthday as it was.
        assertEquals(birthday, stored.get("birthday").getAsString());
    }

    @Test
    public void backgroundIsChosen() throws Exception {
        String uid = Run.login(Account.newPhone());
        UserInfoActivity info = openProfile();
        info.findViewById(R.id.user_info_bg_rel).performClick();
        UserInfoBgSelectorActivity bg = (UserInfoBgSelectorActivity) Run.next(info);
        ListView sections = (ListView) bg.findViewById(R.id.section_list_view);
        // The sections arrive after the screen opens, so the test waits for both before reading
        // the first one.
        Run.until(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
        View first = sections.getAdapter().getView(0, null, sections);
        assertEquals("风景", Account.text(first, R.id.header));
        GridView grid = (GridView) first.findViewById(R.id.pinned_gridview);
        // Picking item 1 of the first section opens a confirm dialog, and submitting it saves the
        // choice and opens the user's own home page.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_submit).performClick();
        Run.until(bg::isFinishing);
        Intent home = Shadows.shadowOf(bg).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(uid, home.getStringExtra("viewed_user_id_key"));
        // The server's home page data for this user must now name bg-river.jpg, the file behind
        // the chosen grid item.
        assertTrue(Account.call("users", "getHomePage", "uid", uid, "viewUid", uid).toString().contains("bg-river.jpg"));
    }
}
