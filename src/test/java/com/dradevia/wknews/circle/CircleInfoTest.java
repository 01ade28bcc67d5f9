/*
 * Tests the circle information screen reached through CircleFixture.openInfo, once as a member and
 * once as the owner. The member case checks that owner-only controls are hidden, that sharing logs
 * the circle's shareUrl, and that leaving lowers the server's counts. The owner case moves on to
 * CircleEditActivity, changes the intro through a dialog and the avatar through a picker result,
 * and then dissolves the circle. Each action waits for the screen to finish or for a toast, then
 * reads the circle back with CircleFixture.info as the app user.
 */
package com.dradevia.wknews.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.circle.activity.CircleEditActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 5: the circle's information (from "更多" on its detail screen), leaving, editing, dissolving. */
@RunWith(RobolectricTestRunner.class)
public class CircleInfoTest {

    @Test
    public void memberSharesAndLeaves() throws Exception {
        Run.server();
        String owner = CircleFixture.account(CircleFixture.unique("info-owner"));
        String name = CircleFixture.unique("资料圈");
        String circleId = CircleFixture.circle(owner, "3", name);
        String me = CircleFixture.login();
        CircleFixture.join(me, circleId);

        final Activity info = CircleFixture.openInfo(circleId);
        List<String> texts = Run.texts(info.getWindow().getDecorView());
        // Worked counts: the owner plus me give "2人关注", and since nobody posted, "0条帖子".
        assertTrue(texts.containsAll(Arrays.asList("圈子资料", name, "2人关注", "0条帖子", "分享圈子", "退出圈子")));
        // For a member, both the dissolve control and the edit control are GONE.
        assertEquals(View.GONE, info.findViewById(R.id.tv_dissolution_circle).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.linear_edit_circle).getVisibility());

        // share: the circle's link is what goes out as the link
        String shareUrl = CircleFixture.info(me, circleId).get("shareUrl").getAsString();
        info.findViewById(R.id.tv_share_circle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_Wechat).performClick();
        CircleFixture.await(() -> "微信分享成功".equals(CircleFixture.toast()));
        // Unlike a post share, the logged link here is the bare shareUrl with no invitation code
        // appended.
        assertEquals("showShare: " + shareUrl, ShadowLog.getLogsForTag("TAG").get(ShadowLog.getLogsForTag("TAG").size() - 1).msg);

        info.findViewById(R.id.tv_quit_circle).performClick();
        CircleFixture.confirm();
        // Leaving closes the screen, and the toast is read only once it is finishing.
        CircleFixture.await(() -> info.isFinishing());
        assertEquals("已退出圈子", CircleFixture.toast());
        assertEquals("1", CircleFixture.info(me, circleId).get("isAttention").getAsString());
        // After leaving, isAttention reads "1" and joins drops from 2 to 1.
        assertEquals("1", CircleFixture.info(me, circleId).get("joins").getAsString());
    }

    @Test
    public void ownerEditsThenDissolves() throws Exception {
        Run.server();
        String me = CircleFixture.login();
        String name = CircleFixture.unique("我的圈");
        // The circle is created with me as its owner, so the app user sees the owner controls.
        String circleId = CircleFixture.circle(me, "1", name);
        // The avatar path from before editing, kept to compare against after submit.
        String oldAvatar = CircleFixture.info(me, circleId).get("path").getAsString();

        final Activity info = CircleFixture.openInfo(circleId);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_dissolution_circle).getVisibility());
        info.findViewById(R.id.tv_edit_circle).performClick();
        final Activity edit = Run.next(info);
        assertEquals(CircleEditActivity.class, edit.getClass());
        assertEquals(name, CircleFixture.text(edit.getWindow().getDecorView(), R.id.edit_name));

        String intro = "换一个新的介绍，这里聊一聊兴趣爱好";
        // The intro is edited in the dialog that edit_content opens; the field shows the new text
        // after dialog_ok is clicked.
        edit.findViewById(R.id.edit_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment)).setText(intro);
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(intro, CircleFixture.text(edit.getWindow().getDecorView(), R.id.edit_content));

        edit.findViewById(R.id.edit_image).performClick();
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        // A small temp file with a .png name is returned as the picked avatar, under
        // select_result.
        File avatar = File.createTempFile("avatar", ".png");
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 2});
        Shadows.shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(avatar.getPath()))));
        edit.findViewById(R.id.edit_submit).performClick();
        CircleFixture.await(() -> edit.isFinishing());
        assertEquals("修改成功", CircleFixture.toast());
        JsonObject stored = CircleFixture.info(me, circleId);
        assertEquals(intro, stored.get("intro").getAsString());
        assertEquals(name, stored.get("title").getAsString());
        // The title stays the same while the intro and the avatar path both differ from before.
        assertTrue(!stored.get("path").getAsString().equals(oldAvatar));

        // Dissolving is done on the info screen, which is still alive behind the finished editor.
        info.findViewById(R.id.tv_dissolution_circle).performClick();
        CircleFixture.confirm();
        CircleFixture.await(() -> info.isFinishing());
        assertEquals("圈子已解散", CircleFixture.toast());
        // info returns null once the server's answer has no data, so the circle is gone.
        assertNull(CircleFixture.info(me, circleId));
    }
}
