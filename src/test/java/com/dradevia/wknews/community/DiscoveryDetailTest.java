/*
 * Follows a post from the discovery tab to its detail page. The test seeds an author, a post and
 * another reader's comment on the server, then logs in as a third account. It taps the post's row
 * to open DiscoveryDetailActivity and checks the author, the web content's URL and the comment
 * count. It then submits a comment through the input, checks it on screen and on the server, and
 * deletes it again.
 */
package com.dradevia.wknews.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 2: a post's detail page, reached from the discovery list, with its content and comments. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryDetailTest {

    @Test
    public void detailShowsPostAndCommentsAndTakesANewComment() throws Exception {
        Run.server();
        String author = Run.account("13811120001", "山城老王");
        String post = Run.post(author, "解放碑的夜景");
        String reader = Run.account("13811120002", "路过的人");
        // The comment is written straight to the server, so the detail page opens with a count of
        // 1.
        Community.call("comment", "submitCommentData", "uid", reader, "nid", post, "content", "真好看", "type", "1");
        Run.login("13811120003");

        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_b).performClick();
        // The list view exists only after the tab switch, and its rows come from HTTP, so both are
        // waited for.
        Community.await(() -> main.findViewById(R.id.fds_recycler_view) != null
                && Community.row((RecyclerView) main.findViewById(R.id.fds_recycler_view), "解放碑的夜景") != null);
        // The tap lands on the username inside the row, which opens the detail.
        Community.tap(Community.row((RecyclerView) main.findViewById(R.id.fds_recycler_view), "解放碑的夜景")
                .findViewById(R.id.item_tv_username));
        Activity detail = Run.next(main);
        assertTrue(detail instanceof DiscoveryDetailActivity);

        RecyclerView list = (RecyclerView) detail.findViewById(R.id.add_rv_show);
        Community.await(() -> Community.row(list, "真好看") != null);
        assertTrue(Run.texts(list).contains("山城老王"));
        WebView web = (WebView) list.findViewById(R.id.webview);
        // Only the end of the URL is checked, so the server's base address does not matter; the id
        // must equal the post's.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("a=detailPage&id=" + post));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_count)).getText().toString());

        ((EditText) detail.findViewById(R.id.edit_input)).setText("我也去过");
        detail.findViewById(R.id.tv_submit).performClick();
        Community.await(() -> Community.row(list, "我也去过") != null);
        // The count rises from 1 to 2 once the new comment is shown.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_count)).getText().toString());
        JsonArray comments = Community.call("comment", "getCommentList", "nid", post).getAsJsonArray("data");
        // The server lists comments newest first, so index 0 holds the one just sent.
        assertEquals("我也去过", comments.get(0).getAsJsonObject().get("content").getAsString());

        // one's own comment can be deleted
        Community.tap(Community.row(list, "我也去过").findViewById(R.id.tv_right_two));
        // The delete goes out only after the dialog's confirm.
        Community.confirm();
        Community.await(() -> Community.row(list, "我也去过") == null);
        // The count is back to 1, and the reader's comment remains.
        assertEquals(1, Community.call("comment", "getCommentList", "nid", post).getAsJsonArray("data").size());
    }
}
