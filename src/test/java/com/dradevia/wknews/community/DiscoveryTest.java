/*
 * Drives the discovery tab of MainActivity against posts seeded on the server. Each test launches
 * MainActivity, switches to tab_rb_b and finds rows by their text with Community.row. It acts
 * through Community.tap and then checks the rows and the server's view of a post through post().
 * Rows are looked up again after each action instead of being held, since a refresh can rebind a
 * row view to other content. The tests cover praise, follow, share and delete on the latest list,
 * the logged-out state of the followed and mine pages, and deletes below the hot topics and on the
 * mine page.
 */
package com.dradevia.wknews.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the discovery tab lists posts and hot topics; praise, follow, delete and share act on a row. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    @Test
    public void latestPostsPraiseFollowDeleteShare() throws Exception {
        Run.server();
        String author = Run.account("13811110001", "江边摄影");
        // The topic in the text is checked at 423 as a separate text in the list.
        Run.post(author, "江边日落 #晒晒家乡美#");
        String me = Run.login("13811110002");
        // The logged-in user's own post is what gets a delete button instead of a follow button.
        Run.post(me, "今天的第一条动态");

        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_b).performClick();
        Community.await(() -> main.findViewById(R.id.fds_recycler_view) != null);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fds_recycler_view);
        Community.await(() -> Community.row(list, "今天的第一条动态") != null && Community.row(list, "江边日落 #晒晒家乡美#") != null);
        assertTrue(Run.texts(list).contains("#晒晒家乡美#"));
        // the list's delayed first refresh runs and rebinds its rows before a row is tapped
        Run.idleFor(1500);
        // Rows may be gone for a moment while the refresh rebinds them, so the test waits again
        // before tapping.
        Community.await(() -> Community.row(list, "江边日落 #晒晒家乡美#") != null);

        // praise the other's post: the server counts it, the row shows 1
        final View theirs = Community.row(list, "江边日落 #晒晒家乡美#");
        Community.tap(theirs.findViewById(R.id.item_tv_like));
        // Each check looks the row up by its text again, rather than reusing theirs, because the
        // rows may have been rebound.
        Community.await(() -> "1".equals(((TextView) Community.row(list, "江边日落 #晒晒家乡美#").findViewById(R.id.item_tv_like)).getText().toString()));
        // post() reads the list as the logged-in uid sees it, so praises reflects that viewer's
        // tap.
        assertEquals("1", post(me, "江边日落 #晒晒家乡美#").get("praises").getAsString());

        // follow its author
        Community.tap(Community.row(list, "江边日落 #晒晒家乡美#").findViewById(R.id.item_tv_right));
        Community.await(() -> "已关注".equals(((TextView) Community.row(list, "江边日落 #晒晒家乡美#").findViewById(R.id.item_tv_right)).getText().toString()));
        // isFocus is read per viewer and may lag the button, so it is awaited rather than
        // asserted.
        Community.await(() -> "1".equals(post(me, "江边日落 #晒晒家乡美#").get("isFocus").getAsString()));

        // share it on WeChat
        Community.tap(Community.row(list, "江边日落 #晒晒家乡美#").findViewById(R.id.item_iv_share));
        // Community.toasted also matches toasts that carry their text in a custom view.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_Wechat).performClick();
        Community.await(() -> Community.toasted("微信分享成功"));

        // delete one's own, after the confirmation
        TextView mine = (TextView) Community.row(list, "今天的第一条动态").findViewById(R.id.item_tv_right);
        // A row of one's own shows 删除 where other people's rows offer to follow.
        assertEquals("删除", mine.getText().toString());
        Community.tap(mine);
        Community.confirm();
        Community.await(() -> Community.row(list, "今天的第一条动态") == null);
        assertNull(post(me, "今天的第一条动态"));
        // Only the deleted row leaves the list, and the other post stays.
        assertNotNull(Community.row(list, "江边日落 #晒晒家乡美#"));
    }

    /**
     * With no login, a praise tap opens LoginActivity instead of sending, and the server's praises
     * stay at 0.
     */
    @Test
    public void loggedOutTheFollowedAndMinePagesAskToLogInAndPraiseOpensLogin() throws Exception {
        Run.server();
        String author = Run.account("13811110003", "早起的人");
        Run.post(author, "清晨的山");
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_b).performClick();
        Community.await(() -> main.findViewById(R.id.fds_recycler_view) != null
                && Community.row((RecyclerView) main.findViewById(R.id.fds_recycler_view), "清晨的山") != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fds_recycler_view);
        Community.tap(Community.row(list, "清晨的山").findViewById(R.id.item_tv_like));
        assertEquals(LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", post(author, "清晨的山").get("praises").getAsString());

        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) main.findViewById(R.id.fd_view_pager);
        // Pages 2 and 3 are the followed and mine pages; each shows the logged-out panel and hides
        // new_ptr.
        for (int page = 2; page <= 3; page++) {
            // Passing false moves without animation, so the page is current at once.
            pages.setCurrentItem(page, false);
            Run.idleFor(100);
            View shown = ((android.support.v4.app.FragmentStatePagerAdapter) pages.getAdapter()).getItem(page).getView();
            assertTrue(shown.findViewById(R.id.linear_user_no_log).isShown());
            assertFalse(shown.findViewById(R.id.new_ptr).isShown());
            assertTrue(Run.texts(shown).contains(page == 2 ? "您关注的内容将在这里展示" : "您发布的内容将在这里展示"));
        }
    }

    @Test
    public void deletingTheNewestPostUnderTheHotTopicsKeepsTheList() throws Exception {
        Run.server();
        String author = Run.account("13811110004", "河边散步");
        // Four older posts plus the user's newest mean that the deleted row sits directly below
        // the hot topics header.
        for (int i = 1; i <= 4; i++) {
            Run.post(author, "河边第" + i + "天");
        }
        String me = Run.login("13811110005");
        Run.post(me, "我的新动态");
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_b).performClick();
        Community.await(() -> main.findViewById(R.id.fds_recycler_view) != null);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fds_recycler_view);
        Run.idleFor(1500);
        Community.await(() -> Community.row(list, "我的新动态") != null);
        Community.tap(Community.row(list, "我的新动态").findViewById(R.id.item_tv_right));
        Community.confirm();
        Community.await(() -> Community.row(list, "河边第4天") != null && Community.row(list, "我的新动态") == null);
        // The hot topics header (upload_tag_flow_layout) survives the delete, along with the older
        // posts.
        assertNotNull(list.findViewById(R.id.upload_tag_flow_layout));
        assertNotNull(Community.row(list, "河边第3天"));
    }

    @Test
    public void deletingOnesOnlyPostOnMineEmptiesTheList() throws Exception {
        String me = Run.login("13811110006");
        Run.post(me, "我唯一的动态");
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_b).performClick();
        Community.await(() -> main.findViewById(R.id.fd_tab_layout) != null);
        // The test taps the tab's label text, as a user would, rather than setting the pager's
        // item.
        Community.tap(Community.holdsView(main.findViewById(R.id.fd_tab_layout), "我的"));
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) main.findViewById(R.id.fd_view_pager);
        // The pager has settled on page 3 only when its scroll equals three widths; with a width
        // of 360 that is a scrollX of 1080.
        Community.drawUntil(pages, () -> pages.getScrollX() == 3 * pages.getWidth());
        RecyclerView list = (RecyclerView) ((android.support.v4.app.FragmentStatePagerAdapter) pages.getAdapter())
                .getItem(3).getView().findViewById(R.id.fds_recycler_view);
        // The page's list needs the delayed first refresh to run before its rows can be found.
        Run.idleFor(1500);
        Community.await(() -> Community.row(list, "我唯一的动态") != null);
        Community.tap(Community.row(list, "我唯一的动态").findViewById(R.id.item_tv_right));
        Community.confirm();
        Community.await(() -> Community.row(list, "我唯一的动态") == null);
        // The server no longer lists the post.
        assertNull(post(me, "我唯一的动态"));
    }

    /** The post with this text in the latest list as the server gives it to uid, or null. */
    static JsonObject post(String uid, String content) {
        // The query asks for the latest list as uid sees it, so per-viewer fields such as isFocus
        // are included.
        for (com.google.gson.JsonElement e : Community.call("postapi", "getPostList", "uid", uid, "postType", "latest",
                "pageNum", "100").getAsJsonArray("data")) {
            // The first post whose content matches exactly is returned; null means no match in
            // what the server returned.
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
