/*
 * Creates comments through server calls, then checks the two tabs of the comment notice screen for
 * a logged-in user. One account posts, and a second comments on that post and replies to the first
 * account's comment on news item "1". The screen's tab fragments are found by class through
 * MessageFixture.tab, and the first row of each is checked. Tapping the post comment must open the
 * post's detail screen.
 */
package com.dradevia.wknews.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.activity.NoticeCommentActivity;
import com.dradevia.wknews.ui.fragment.CommentNoticeFragment;
import com.dradevia.wknews.ui.fragment.NewsPraiseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeCommentTest {

    /** Comments on my post and replies to my comment on a news item show in the two tabs. */
    @Test
    public void commentsOnMyPostAndRepliesOnNewsAreListed() throws Exception {
        String[] me = MessageFixture.register("评论甲");
        String[] other = MessageFixture.register("评论乙");
        String post = Run.post(me[0], "周末去老街走走");
        MessageFixture.call("comment", "submitCommentData", "uid", other[0], "nid", post, "content", "我也想去");
        // The reply below needs this comment's id, read from data.cid of the response.
        String mine = MessageFixture.call("comment", "submitCommentData", "uid", me[0], "nid", "1",
                "content", "期待实事落地").getAsJsonObject("data").get("cid").getAsString();
        // Passing cid makes this a reply to the first account's comment, which the news tab must
        // list as a reply to "你的评论".
        MessageFixture.call("comment", "submitCommentData", "uid", other[0], "nid", "1", "cid", mine, "content", "同意");
        Run.login(me[1]);

        NoticeCommentActivity screen = Run.launch(NoticeCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeCommentActivity.class));
        List<String> texts = Run.texts(screen.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("评论", "帖子评论", "文章评论")));

        // CommentNoticeFragment lists the post comments and NewsPraiseFragment the news replies,
        // as the row checks below show.
        RecyclerView posts = MessageFixture.rows(MessageFixture.tab(screen, CommentNoticeFragment.class).getView(), R.id.anp_recycler_view, 1);
        List<String> comment = MessageFixture.row(posts, 0);
        assertTrue(comment.toString(), comment.containsAll(Arrays.asList("评论乙", "回复", "回复了你的帖子 : 我也想去", "评论甲", "周末去老街走走")));
        RecyclerView news = MessageFixture.rows(MessageFixture.tab(screen, NewsPraiseFragment.class).getView(), R.id.anp_recycler_view, 1);
        List<String> reply = MessageFixture.row(news, 0);
        assertTrue(reply.toString(), reply.contains("回复了你的评论:同意") && reply.contains("市政府召开常务会议 部署今年民生实事"));

        posts.getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(DiscoveryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen must be given the post id under post_id_key.
        assertEquals(post, detail.getStringExtra("post_id_key"));
    }
}
