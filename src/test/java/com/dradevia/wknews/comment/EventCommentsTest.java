/*
 * Covers the comment list and detail screens of a post. Each test creates a post and its comments
 * through server calls, opens EventCommentListActivity for it, and works on rows through
 * Comments.row, which scrolls a position into view before returning its view. The first test
 * praises, deletes the user's own comment, deletes a reply in the detail, and sees a second praise
 * refused. The second deletes the only comment, down to an empty list. The third sends a guest's
 * comment only after login, and checks that a user's praise counts once.
 */
package com.dradevia.wknews.comment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.EventCommentDetailActivity;
import com.dradevia.wknews.ui.activity.EventCommentListActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The comments of a post (EventCommentListActivity, EventCommentDetailActivity): list, praise, detail, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class EventCommentsTest {

    @Test
    public void listPraiseDetailAndDelete() throws Exception {
        String author = Run.account("13900000804", "楼主");
        String post = Run.post(author, "周末去爬山");
        String theirs = Comments.comment(author, post, "", "山顶见");
        String me = Run.login("13900000805");
        String mine = Comments.comment(me, post, "", "我也去");
        // There are three comments: the author's top-level one, the user's own top-level one, and
        // the user's reply under the author's.
        Comments.comment(me, post, theirs, "几点出发");

        EventCommentListActivity list = Run.launch(EventCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventCommentListActivity.class)
                        .putExtra("id", post).putExtra("count", "3").putExtra("sourcetype", "1"));
        RecyclerView rows = list.findViewById(R.id.add_rv_show);
        Run.idleFor(600);
        // As asserted, the user's comment sits at row 0 and the author's at row 1.
        Comments.waitFor(() -> Comments.rowShows(rows, 1, "山顶见"));
        assertTrue(Comments.rowShows(rows, 0, "我也去"));

        // tv_right_two praises; afterwards the row shows a 1, and the server list read for this
        // user has praises "1" on its second entry.
        Comments.row(rows, 1).findViewById(R.id.tv_right_two).performClick();
        Comments.waitFor(() -> "点赞成功".equals(Comments.toast()));
        assertTrue(Comments.rowShows(rows, 1, "1"));
        assertEquals("1", Comments.call("comment", "getCommentList", "uid", me, "nid", post)
                .getAsJsonArray("data").get(1).getAsJsonObject().get("praises").getAsString());

        // tv_right_three deletes after a confirmation. It is pressed on row 0, the user's comment,
        // so the author's comment moves up to row 0 and one top-level comment remains.
        Comments.row(rows, 0).findViewById(R.id.tv_right_three).performClick();
        Comments.confirm();
        Comments.waitFor(() -> Comments.rowShows(rows, 0, "山顶见"));
        assertEquals(1, Comments.call("comment", "getCommentList", "nid", post).getAsJsonArray("data").size());

        // In the detail screen the comment itself is row 0 and the user's reply is row 1.
        Comments.row(rows, 0).performClick();
        EventCommentDetailActivity detail = (EventCommentDetailActivity) Run.next(list);
        RecyclerView replies = detail.findViewById(R.id.recycler_view);
        Comments.waitFor(() -> Comments.rowShows(replies, 1, "几点出发"));
        // In the detail, tv_right_two on a reply row deletes it after a confirmation, and the
        // server then lists no replies under the author's comment.
        Comments.row(replies, 1).findViewById(R.id.tv_right_two).performClick();
        Comments.confirm();
        Comments.waitFor(() -> !Comments.rowShows(replies, 1, "几点出发"));
        assertEquals(0, Comments.call("comment", "getCommentDetail", "nid", post, "cid", theirs).getAsJsonArray("data").size());
        // The deleted top-level comment's detail is also requested, and any code but "1111" is
        // expected back.
        assertNotEquals("1111", Comments.call("comment", "getCommentDetail", "nid", post, "cid", mine).get("code").getAsString());
        // Row 0 is the comment already praised from the list, so a second praise from the detail
        // is refused with a toast.
        Comments.row(replies, 0).findViewById(R.id.tv_right_two).performClick();
        Comments.waitFor(() -> "已经赞过了".equals(Comments.toast()));
    }

    @Test
    public void deletingTheOnlyCommentEmptiesTheList() throws Exception {
        String author = Run.account("13900000816", "楼主己");
        String post = Run.post(author, "湖边露营");
        Comments.comment(Run.login("13900000817"), post, "", "带上帐篷");
        EventCommentListActivity list = Run.launch(EventCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventCommentListActivity.class)
                        .putExtra("id", post).putExtra("count", "1").putExtra("sourcetype", "1"));
        RecyclerView rows = list.findViewById(R.id.add_rv_show);
        Run.idleFor(600);
        Comments.waitFor(() -> Comments.rowShows(rows, 0, "带上帐篷"));
        Comments.row(rows, 0).findViewById(R.id.tv_right_three).performClick();
        Comments.confirm();
        // Both the adapter count and the laid-out children must reach zero, so no stale row is
        // left on screen.
        Comments.waitFor(() -> rows.getAdapter().getItemCount() == 0 && rows.getChildCount() == 0);
        assertEquals(0, Comments.call("comment", "getCommentList", "nid", post).getAsJsonArray("data").size());
    }

    @Test
    public void guestCommentGoesOutAfterLoginAndPraiseCountsOnce() throws Exception {
        String author = Run.account("13900000811", "楼主戊");
        String post = Run.post(author, "明早七点集合");
        Comments.comment(author, post, "", "别迟到");
        EventCommentListActivity list = Run.launch(EventCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventCommentListActivity.class)
                        .putExtra("id", post).putExtra("count", "1").putExtra("sourcetype", "1"));
        RecyclerView rows = list.findViewById(R.id.add_rv_show);
        Run.idleFor(600);
        Comments.waitFor(() -> Comments.rowShows(rows, 0, "别迟到"));
        EditText input = list.findViewById(R.id.edit_input);
        input.requestFocus();
        input.setText("我晚点到");
        // A guest's submit starts LoginActivity for a result, and the typed text waits until it
        // comes back.
        list.findViewById(R.id.tv_submit).performClick();
        ShadowActivity.IntentForResult login = Shadows.shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        Run.login("13900000812");
        // Logging in and handing back RESULT_OK makes the list send the waiting comment without
        // another click; it then appears at row 0.
        Shadows.shadowOf(list).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        Comments.waitFor(() -> Comments.rowShows(rows, 0, "我晚点到"));
        assertEquals(2, Comments.call("comment", "getCommentList", "nid", post).getAsJsonArray("data").size());

        // Row 1 is the author's comment: the first praise succeeds, the second is refused, and the
        // server keeps praises at "1".
        Comments.row(rows, 1).findViewById(R.id.tv_right_two).performClick();
        Comments.waitFor(() -> "点赞成功".equals(Comments.toast()));
        Comments.row(rows, 1).findViewById(R.id.tv_right_two).performClick();
        Comments.waitFor(() -> "已经赞过了".equals(Comments.toast()));
        assertEquals("1", Comments.call("comment", "getCommentList", "nid", post)
                .getAsJsonArray("data").get(1).getAsJsonObject().get("praises").getAsString());
    }
}
