/*
 * Drives a circle's detail screen end to end. Each test builds users, circles and posts through
 * CircleFixture's HTTP calls to the server at Run.server()'s base URL. It then opens
 * CircleDetailActivity with the circle id, clicks through the screen and checks both what it shows
 * and what the server returns. A click's request counts as done when its toast appears, so every
 * action is followed by CircleFixture.await on the expected toast text before anything is
 * asserted. The post helper reads the circle's post list back as a given viewer, so per-user
 * counts and flags can be checked.
 */
package com.dradevia.wknews.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.circle.activity.CircleDetailActivity;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Job 4: a circle's detail screen, opened with the Intent the circle lists send. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {

    /** The circle's post with this text as the server gives it to viewer, or null. */
    private static JsonObject post(String viewer, String circleId, String content) {
        // Fetches getCircleDetail as the viewer and scans data.postList for the first post whose
        // content equals the text exactly; the unique() suffixes make that text match a single
        // post.
        for (JsonElement e : CircleFixture.get("circle&a=getCircleDetail&uid=" + viewer + "&circleid=" + circleId)
                .getAsJsonObject("data").getAsJsonArray("postList")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Null means the text is not in the list the server returned, which the delete checks rely
        // on.
        return null;
    }

    /** The circle's detail screen, opened with the Intent the circle lists send. */
    private static Activity open(String circleId) {
        // Passes the circle id under CIRCLE_ID_KEY and bundle_start_activity as false, the same
        // extras openInfo uses, and returns whatever Run.launch gives back.
        return Run.launch(CircleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class)
                .putExtra(CircleDetailActivity.CIRCLE_ID_KEY, circleId).putExtra("bundle_start_activity", false));
    }

    @Test
    public void joinsPostsPraisesFollowsSharesAndDeletes() throws Exception {
        Run.server();
        final String ownerName = CircleFixture.unique("详情圈主");
        final String memberName = CircleFixture.unique("发帖人");
        String owner = CircleFixture.account(ownerName);
        String name = CircleFixture.unique("详情圈");
        final String circleId = CircleFixture.circle(owner, "1", name);
        String member = CircleFixture.account(memberName);
        CircleFixture.join(member, circleId);
        final String theirs = CircleFixture.unique("圈友的动态");
        CircleFixture.post(member, circleId, theirs);
        // me is the uid of the user the app is logged in as, and every server check below reads as
        // that viewer.
        final String me = CircleFixture.login();

        final Activity detail = open(circleId);
        // Waits for the member's post row before reading the screen's texts, because the list
        // fills only after its load returns.
        CircleFixture.await(() -> CircleFixture.row(detail, theirs) != null);
        List<String> texts = Run.texts(detail.getWindow().getDecorView());
        // Worked counts: the owner plus the member who joined give "2人关注", and the member's single
        // post gives "1条帖子"; the app user has not joined yet, so the header still offers "+关注".
        assertTrue(texts.containsAll(Arrays.asList("圈子详情", name, "圈主 : " + ownerName, "2人关注", "1条帖子", "+关注")));

        // join the circle from its header
        detail.findViewById(R.id.tv_attention).performClick();
        // The join is checked three ways: the toast, the header button relabelled "已关注", and the
        // server reporting isAttention "2" for me.
        CircleFixture.await(() -> "关注成功".equals(CircleFixture.toast()));
        assertEquals("已关注", CircleFixture.text(detail.getWindow().getDecorView(), R.id.tv_attention));
        assertEquals("2", CircleFixture.info(me, circleId).get("isAttention").getAsString());

        // post in it from the input below the list, then pull to refresh
        final String mine = CircleFixture.unique("我的圈子动态");
        ((EditText) detail.findViewById(R.id.edit_input)).setText(mine);
        detail.findViewById(R.id.tv_submit).performClick();
        CircleFixture.await(() -> "发布成功".equals(CircleFixture.toast()));
        // Moves the main looper's clock on 2 s so work the screen posted after the send has run
        // before the pull-to-refresh starts; the new post is then looked for with find, which
        // scrolls every shown list.
        Run.idleFor(2000);
        ((PtrFrameLayout) detail.findViewById(R.id.new_ptr)).autoRefresh();
        CircleFixture.await(() -> CircleFixture.find(detail, mine) != null);

        // praise the member's post
        CircleFixture.find(detail, theirs).findViewById(R.id.item_tv_like).performClick();
        CircleFixture.await(() -> "点赞成功".equals(CircleFixture.toast()));
        // The row is looked up afresh before each check, because find may scroll and a
        // RecyclerView can rebind its row views to other items.
        assertEquals("1", CircleFixture.text(CircleFixture.find(detail, theirs), R.id.item_tv_like));
        // The server agrees with the screen: the member's post now has praises "1" as seen by me.
        assertEquals("1", post(me, circleId, theirs).get("praises").getAsString());
        CircleFixture.find(detail, theirs).findViewById(R.id.item_tv_like).performClick();
        // A second praise on the same post is expected to answer with "已经赞过了" instead of "点赞成功".
        CircleFixture.await(() -> "已经赞过了".equals(CircleFixture.toast()));

        // follow its author
        CircleFixture.find(detail, theirs).findViewById(R.id.item_tv_right).performClick();
        CircleFixture.await(() -> "关注成功".equals(CircleFixture.toast()));
        assertEquals("已关注", CircleFixture.text(CircleFixture.find(detail, theirs), R.id.item_tv_right));
        // Following the author from the row's right-hand button sets isFocus "1" on that post for
        // me.
        assertEquals("1", post(me, circleId, theirs).get("isFocus").getAsString());

        // share it: the post's link, with the user's invitation code, goes out as the link
        CircleFixture.find(detail, theirs).findViewById(R.id.item_iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_QQ).performClick();
        CircleFixture.await(() -> "QQ分享成功".equals(CircleFixture.toast()));
        // Share output is read from the log under tag "TAG", taking only the last entry. The
        // expected message is "showShare: " followed by the post's shareUrl, then "&incode=", then
        // the logged-in user's invitation code.
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("TAG");
        assertEquals("showShare: " + post(me, circleId, theirs).get("shareUrl").getAsString() + "&incode="
                + UserInfoPrefs.getUserInfo(detail).getUserinvitation(), shares.get(shares.size() - 1).msg);

        // delete one's own post, after confirming
        View own = CircleFixture.find(detail, mine);
        // On one's own post the right-hand button reads "删除", where other people's posts carry the
        // follow button.
        assertEquals("删除", CircleFixture.text(own, R.id.item_tv_right));
        own.findViewById(R.id.item_tv_right).performClick();
        CircleFixture.confirm();
        CircleFixture.await(() -> "删除成功".equals(CircleFixture.toast()));
        // row rather than find is used here: it looks only at rows currently shown and scrolls
        // nothing into view.
        assertTrue(CircleFixture.row(detail, mine) == null);
        assertTrue(post(me, circleId, mine) == null);
        // The member's post must still be on the server, so the delete removed only the post it
        // was clicked on.
        assertFalse(post(me, circleId, theirs) == null);
    }

    /**
     * Covers deleting the only post a circle has, which leaves its list empty.
     */
    @Test
    public void deletingOnesOnlyPostInACircle() throws Exception {
        Run.server();
        String circleId = CircleFixture.circle(CircleFixture.account(CircleFixture.unique("空圈主")), "1", CircleFixture.unique("空圈"));
        String me = CircleFixture.login();
        CircleFixture.join(me, circleId);
        String mine = CircleFixture.unique("唯一的帖子");
        CircleFixture.post(me, circleId, mine);
        Activity detail = open(circleId);
        CircleFixture.await(() -> CircleFixture.row(detail, mine) != null);
        Run.idleFor(2000);
        CircleFixture.row(detail, mine).findViewById(R.id.item_tv_right).performClick();
        CircleFixture.confirm();
        CircleFixture.await(() -> "删除成功".equals(CircleFixture.toast()));
        // Here the row's removal is awaited rather than asserted at once, as the first test does.
        CircleFixture.await(() -> CircleFixture.row(detail, mine) == null);
        assertTrue(post(me, circleId, mine) == null);
    }

    @Test
    public void aTextPostAfterAPhotoPostIsSent() throws Exception {
        Run.server();
        String circleId = CircleFixture.circle(CircleFixture.account(CircleFixture.unique("图文圈主")), "1", CircleFixture.unique("图文圈"));
        String me = CircleFixture.login();
        CircleFixture.join(me, circleId);
        Activity detail = open(circleId);
        Run.idleFor(2000);
        // Camera and audio permissions are granted before the picker button is clicked; the intent
        // it then started for a result is taken so it can be answered.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        detail.findViewById(R.id.im_selector).performClick();
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        File photo = new File(detail.getCacheDir(), "photo.jpg");
        // Writes a real 64 by 48 JPEG into the cache dir, so the picked path points at a readable
        // image.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The picker's answer carries result_type 2 and result_images holding the one photo path.
        Shadows.shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 2)
                .putStringArrayListExtra("result_images", new ArrayList<>(Arrays.asList(photo.getPath()))));
        String withPhoto = CircleFixture.unique("带图的帖子");
        ((EditText) detail.findViewById(R.id.edit_input)).setText(withPhoto);
        detail.findViewById(R.id.tv_submit).performClick();
        CircleFixture.await(() -> "发布成功".equals(CircleFixture.toast()));
        // The server stores exactly one image for the post, matching the single path that was
        // picked.
        assertEquals(1, post(me, circleId, withPhoto).getAsJsonArray("postImages").size());

        String textOnly = CircleFixture.unique("纯文字的帖子");
        ((EditText) detail.findViewById(R.id.edit_input)).setText(textOnly);
        detail.findViewById(R.id.tv_submit).performClick();
        // The second send uses the same input. It passes once the server holds the text post, and
        // that post's images are not checked.
        CircleFixture.await(() -> post(me, circleId, textOnly) != null);
    }
}
