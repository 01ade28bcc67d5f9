/*
 * Tests the article comment list against the server: paging, posting and refusal. The first test
 * reads article 6's comment count, adds ten comments from another account, and follows the count
 * on the article screen into CommentListActivity. There it posts, scrolls until the next page
 * loads, and posts again. The second test opens the list as a guest for an article that refuses
 * comments, and checks the login redirect, the refusal toast and that nothing was stored.
 */
package com.dradevia.wknews.comment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.CommentListActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.WebViewActivity;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comments of an article: from the article's comment count to the list, a new comment, the next page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentListTest {

    @Test
    public void listPagesAndTakesANewComment() throws Exception {
        // The count is read first so the test holds whatever comments article 6 already has; later
        // expectations are this value plus the added ones.
        int before = Comments.call("comment", "count", "nid", "6").get("count").getAsInt();
        String other = Run.account("13900000801", "读者甲");
        for (int i = 1; i <= 10; i++) {
            // Ten comments from another account fill the first page, and the newest, "第10条", is
            // expected as the first row.
            Comments.comment(other, "6", "", "第" + i + "条");
        }
        Run.login("13900000802");

        WebViewActivity article = Run.launch(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("new_id", "6"));
        TextView count = article.findViewById(R.id.textview_count);
        // The article screen shows the server's count, so seeing before + 10 proves the added
        // comments reached it.
        Comments.waitFor(() -> String.valueOf(before + 10).equals(count.getText().toString()));
        article.findViewById(R.id.frame_read_count).performClick();
        CommentListActivity list = (CommentListActivity) Run.next(article);
        PtrListView2 ptr = list.findViewById(R.id.lv_common);
        ListView rows = ptr.getRefreshableView();
        // Idling 600 ms lets the list's opening work run before the first row is polled.
        Run.idleFor(600);
        Comments.waitFor(() -> rows.getChildCount() > 0 && Run.texts(rows.getChildAt(0)).contains("第10条"));
        assertTrue(Run.texts(rows.getChildAt(0)).contains("读者甲"));

        ((EditText) list.findViewById(R.id.edittext_edit)).setText("写得真好");
        list.findViewById(R.id.textview_submit).performClick();
        Comments.waitFor(() -> Run.texts(rows.getChildAt(0)).contains("写得真好"));
        assertEquals(before + 11, Comments.call("comment", "count", "nid", "6").get("count").getAsInt());
        // Footer views are subtracted because the adapter count includes them; one page of ten
        // rows remains after the post.
        assertEquals(10, rows.getAdapter().getCount() - rows.getFooterViewsCount());

        // Scrolls half a list height at a time until the last row is visible, stopping after 50
        // steps so the loop cannot run on without end.
        for (int i = 0; i < 50 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            rows.scrollListBy(rows.getHeight() / 2);
        }
        // scrollListBy does not report a scroll state, so the idle state is sent by hand, and the
        // next page is expected to load after it.
        ptr.onScrollStateChanged(rows, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        Comments.waitFor(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == before + 11);
        assertEquals("没有更多内容", ShadowToast.getTextOfLatestToast());

        // With page 2 loaded, a new comment reloads the list from page 1.
        ((EditText) list.findViewById(R.id.edittext_edit)).setText("再说一句");
        list.findViewById(R.id.textview_submit).performClick();
        // getView builds row 0 straight from the adapter, so the check does not depend on where
        // the list is scrolled.
        Comments.waitFor(() -> Run.texts(rows.getAdapter().getView(0, null, rows)).contains("再说一句"));
        // Ten rows again means the list was reloaded from page 1, rather than the new comment
        // being added on top of both loaded pages.
        assertEquals(10, rows.getAdapter().getCount() - rows.getFooterViewsCount());
    }

    @Test
    public void guestIsSentToLoginAndARefusalIsShown() throws Exception {
        // Article 13 is opened with no login and a comment count of "0".
        CommentListActivity list = Run.launch(CommentListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentListActivity.class).putExtra("new_id", "13").putExtra("new_commend_count", "0"));
        ((EditText) list.findViewById(R.id.edittext_edit)).setText("能评论吗");
        list.findViewById(R.id.textview_submit).performClick();
        // A guest's submit starts LoginActivity instead of sending the comment.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        Run.login("13900000810");
        // The same text is submitted again after login, and this time it reaches the server.
        list.findViewById(R.id.textview_submit).performClick();
        Comments.waitFor(() -> "该新闻不允许评论".equals(Comments.toast()));
        // The refused text stays in the input, and the server count for article 13 stays at zero.
        assertEquals("能评论吗", ((EditText) list.findViewById(R.id.edittext_edit)).getText().toString());
        assertEquals(0, Comments.call("comment", "count", "nid", "13").get("count").getAsInt());
    }
}
