/*
 * A Robolectric test of the praise notice screen. It seeds two kinds of praise before login:
 * another account praises my post, and the same account praises my comment on news item "2". It
 * then checks that each praise is listed in its own tab. Each tab's list is searched inside its
 * own fragment's view, because both tabs use the same recycler id.
 */
package com.dradevia.wknews.message;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.NoticePraiseActivity;
import com.dradevia.wknews.ui.fragment.CommentPraiseFragment;
import com.dradevia.wknews.ui.fragment.PraiseNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticePraiseTest {

    /** A praise of my post and one of my comment on a news item show in the two tabs. */
    @Test
    public void praisesOfMyPostAndMyNewsCommentAreListed() {
        String[] me = MessageFixture.register("点赞甲");
        String[] other = MessageFixture.register("点赞乙");
        // Run.post returns the new post's id, which Praisepost then takes as nid.
        String post = Run.post(me[0], "江边的晚霞");
        MessageFixture.call("postapi", "Praisepost", "uid", other[0], "nid", post);
        // The cid read from the submit response is what praiseComment targets; the title checked
        // in the news tab is the title the server gives news item "2".
        String mine = MessageFixture.call("comment", "submitCommentData", "uid", me[0], "nid", "2",
                "content", "坐地铁上班更快了").getAsJsonObject("data").get("cid").getAsString();
        MessageFixture.call("comment", "praiseComment", "uid", other[0], "cid", mine);
        Run.login(me[1]);

        NoticePraiseActivity screen = Run.launch(NoticePraiseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticePraiseActivity.class));
        // The window's texts must hold the screen title and both tab labels.
        assertTrue(Run.texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("点赞", "帖子点赞", "文章点赞")));

        // MessageFixture.tab returns the screen's fragment of the given class. Searching from its
        // view keeps the shared anp_recycler_view id from matching the other tab's list.
        RecyclerView posts = MessageFixture.rows(MessageFixture.tab(screen, CommentPraiseFragment.class).getView(), R.id.anp_recycler_view, 1);
        List<String> praise = MessageFixture.row(posts, 0);
        assertTrue(praise.toString(), praise.containsAll(Arrays.asList("点赞乙", "赞了这条消息", "点赞甲", "江边的晚霞")));
        RecyclerView news = MessageFixture.rows(MessageFixture.tab(screen, PraiseNewsFragment.class).getView(), R.id.anp_recycler_view, 1);
        List<String> newsPraise = MessageFixture.row(news, 0);
        assertTrue(newsPraise.toString(), newsPraise.containsAll(Arrays.asList("点赞乙", "赞了你这篇文章", "轨道交通新线路开通 沿线居民出行更方便")));
    }
}
