/*
 * Tests the comment screen reached through MyCommendActivity, driven against a server that each
 * test fills through calls. Each test logs in a user and creates that user's comments on a post
 * and on news. It then launches the screen and finds the fragment's view among the fragments the
 * activity holds. After that it waits for rows, acts through clicks, and checks both the rows and
 * what the server lists for that uid. The first tab shows post comments and the second shows news
 * comments, and deleting on one tab leaves the other tab's comments in place.
 */
package com.dradevia.wknews.comment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MyCommendActivity;
import com.dradevia.wknews.ui.fragment.CommentListFragment;
import com.dradevia.wknews.ui.fragment.NewsCommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My comments on posts (MyCommendActivity's CommentListFragment): the list, a batch delete, delete all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MyCommentsTest {

    @Test
    public void listDeleteCheckedThenAll() throws Exception {
        // The post belongs to a different account, so the comments below are replies to someone
        // else's post.
        String author = Run.account("13900000808", "楼主丁");
        String post = Run.post(author, "晒晒今天的晚饭");
        String me = Run.login("13900000809");
        // The comments are written in this order, and the list shows the newest first: row 0 reads
        // 三楼 and row 2 reads 一楼.
        for (String text : new String[]{"一楼", "二楼", "三楼"}) {
            Comments.comment(me, post, "", text);
        }
        // This comment goes to id "7" rather than to the post, and the last check of this test
        // expects it to outlive delete-all.
        Comments.comment(me, "7", "", "新闻评论");

        MyCommendActivity screen = Run.launch(MyCommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommendActivity.class));
        View page = null;
        // The loop keeps the view of the last CommentListFragment it finds; the other fragments
        // leave page unchanged.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            page = f instanceof CommentListFragment ? f.getView() : page;
        }
        RecyclerView rows = page.findViewById(R.id.fds_recycler_view);
        // This advances the main looper 600 ms so that delayed loading runs before the test waits
        // on rows.
        Run.idleFor(600);
        Comments.waitFor(() -> Comments.rowShows(rows, 2, "一楼"));
        assertTrue(Comments.rowShows(rows, 0, "三楼"));

        // The title's right text switches the list into selection mode, which shows the delete
        // bar.
        screen.findViewById(R.id.title_right_text).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.delete_linear).getVisibility());
        // Only row 0 (三楼) is checked, so after the delete row 0 reads 二楼 and the server's list
        // drops from 3 to 2.
        Comments.row(rows, 0).findViewById(R.id.chcekbox).performClick();
        page.findViewById(R.id.delete_tv).performClick();
        Comments.waitFor(() -> Comments.rowShows(rows, 0, "二楼"));
        assertEquals(2, Comments.call("comment", "getCommentListForPost", "uid", me).getAsJsonArray("data").size());

        // Delete-all asks first, and only the confirm in the dialog sends it.
        page.findViewById(R.id.delete_one_key).performClick();
        Comments.confirm();
        Comments.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, Comments.call("comment", "getCommentListForPost", "uid", me).getAsJsonArray("data").size());
        // cm_list still returns the one news comment, because delete-all here removed post
        // comments only.
        assertEquals(1, Comments.call("comment", "cm_list", "uid", me).getAsJsonArray("data").size());
    }

    @Test
    public void newsTabListsNewsCommentsAndDeletesOnlyTheChecked() throws Exception {
        String author = Run.account("13900000814", "楼主己");
        String post = Run.post(author, "小区门口新开了花店");
        String me = Run.login("13900000815");
        // There is one post comment and two news comments, and only the news ones should appear on
        // this tab.
        Comments.comment(me, post, "", "帖子评论");
        Comments.comment(me, "7", "", "新闻一评");
        Comments.comment(me, "8", "", "新闻二评");

        MyCommendActivity screen = Run.launch(MyCommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommendActivity.class));
        ((android.support.design.widget.TabLayout) screen.findViewById(R.id.inout_tab)).getTabAt(1).select();
        View page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            page = f instanceof NewsCommentFragment ? f.getView() : page;
        }
        RecyclerView rows = page.findViewById(R.id.fds_recycler_view);
        Run.idleFor(600);
        // The news comments are newest first, so row 1 reads 新闻一评 and row 0 reads 新闻二评; the post
        // comment is not listed, which gives 2 rows.
        Comments.waitFor(() -> Comments.rowShows(rows, 1, "新闻一评"));
        assertEquals(2, rows.getAdapter().getItemCount());

        screen.findViewById(R.id.title_right_text).performClick();
        Comments.row(rows, 0).findViewById(R.id.chcekbox).performClick();
        page.findViewById(R.id.delete_tv).performClick();
        // The wait is for the success toast, since the rows only change after the server answers.
        Comments.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Comments.rowShows(rows, 0, "新闻一评"));
        // The count drops from 2 to 1, leaving only the unchecked news comment.
        assertEquals(1, Comments.call("comment", "cm_list", "uid", me).getAsJsonArray("data").size());
    }

    @Test
    public void nothingCheckedOrNothingLeftIsNotSent() throws Exception {
        // No comments are created, so the list stays empty.
        Run.login("13900000813");
        MyCommendActivity screen = Run.launch(MyCommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommendActivity.class));
        Run.idleFor(600);
        screen.findViewById(R.id.title_right_text).performClick();
        // The fragment's buttons are found through the activity, because the fragment's view sits
        // in its hierarchy.
        screen.findViewById(R.id.delete_tv).performClick();
        assertEquals("请选择删除内容", ShadowToast.getTextOfLatestToast());
        // With nothing to delete, confirming delete-all only toasts and sends nothing.
        screen.findViewById(R.id.delete_one_key).performClick();
        Comments.confirm();
        assertEquals("没有可删除的评论", ShadowToast.getTextOfLatestToast());
    }
}
