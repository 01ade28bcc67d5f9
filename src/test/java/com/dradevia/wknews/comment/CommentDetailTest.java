/*
 * Checks one comment's detail screen. The main comment and two replies are created through server
 * calls; the screen must then show them, refuse an empty reply, take a new one, and delete one of
 * the user's replies. After each write, the reply count is read back from the server. The fixed
 * screen size gives the rows room to lay out for the row lookups.
 */
package com.dradevia.wknews.comment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.CommentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A comment with its replies (CommentDetailActivity): reply to it, an empty reply refused, delete one's own reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CommentDetailTest {

    @Test
    public void repliesWriteAndDelete() throws Exception {
        String author = Run.account("13900000806", "楼主丙");
        String post = Run.post(author, "新开的面馆");
        // The id returned for this comment is the parent of the two replies written below.
        String main = Comments.comment(author, post, "", "味道不错");
        String me = Run.login("13900000807");
        Comments.comment(me, post, main, "在哪里");
        Comments.comment(author, post, main, "解放碑");

        CommentDetailActivity detail = Run.launch(CommentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                        .putExtra("nidKey", post).putExtra("cidKey", main));
        RecyclerView replies = detail.findViewById(R.id.recycler_view);
        // Waiting on row 1 makes sure both replies have loaded before the main comment's text is
        // read.
        Comments.waitFor(() -> Comments.rowShows(replies, 1, "解放碑"));
        assertEquals("味道不错", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());
        assertTrue(Comments.rowShows(replies, 0, "在哪里"));

        detail.findViewById(R.id.tv_submit).performClick();
        // The empty reply is refused with a toast only; the server count of three after the next
        // post shows nothing was stored.
        Comments.waitFor(() -> "评论内容不能为空".equals(Comments.toast()));
        ((EditText) detail.findViewById(R.id.edit_input)).setText("明天去");
        detail.findViewById(R.id.tv_submit).performClick();
        // The new reply appears at row 0, and the server now lists three replies under main.
        Comments.waitFor(() -> Comments.rowShows(replies, 0, "明天去"));
        assertEquals(3, Comments.call("comment", "getCommentDetail", "nid", post, "cid", main).getAsJsonArray("data").size());

        // Row 1 holds the user's own earlier reply. Once its delete is confirmed, "解放碑" moves up
        // into row 1 and the server count drops to two.
        Comments.row(replies, 1).findViewById(R.id.tv_right_one).performClick();
        Comments.confirm();
        Comments.waitFor(() -> Comments.rowShows(replies, 1, "解放碑"));
        assertEquals(2, Comments.call("comment", "getCommentDetail", "nid", post, "cid", main).getAsJsonArray("data").size());
    }
}
