/*
 * Runs one scenario against a local server: two accounts are created, one posts twice, the other
 * is recorded as its fan, and a third account logs in to act. The test goes from the discovery
 * feed to the poster's home page and follows the poster. It then opens the fans list, where it
 * follows the fan and unfollows them again. Each step is checked on screen and through the
 * server's followed list from following(), with Community.await polling because loading and server
 * writes finish asynchronously.
 */
package com.dradevia.wknews.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.FocusFansActivity;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: a user's home page with their posts; following them; their fans, followed and unfollowed from the list. */
@RunWith(RobolectricTestRunner.class)
public class UserHomePageTest {

    @Test
    public void homePagePostsFollowAndFans() throws Exception {
        Run.server();
        String li = Run.account("13811170001", "小李");
        String wang = Run.account("13811170002", "小王");
        Run.post(li, "小李的早餐");
        Run.post(li, "小李的晚饭");
        // Seeds the one fan relation the later checks need: 小李's page must count one fan, and the
        // fans list must hold a row for 小王.
        Community.call("fans", "update_fans", "uid", wang, "fans_uid", li, "status", "2");
        // The acting user is a third, fresh account, so it follows nobody yet and both follow
        // buttons start in their unfollowed state.
        String me = Run.login("13811170003");

        // from a post's avatar on the discovery tab
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_b).performClick();
        // The feed loads asynchronously, so the wait covers both the recycler view appearing and
        // the row with the later post being bound.
        Community.await(() -> main.findViewById(R.id.fds_recycler_view) != null
                && Community.row((RecyclerView) main.findViewById(R.id.fds_recycler_view), "小李的晚饭") != null);
        Community.tap(Community.row((RecyclerView) main.findViewById(R.id.fds_recycler_view), "小李的晚饭")
                .findViewById(R.id.item_iv_avatar));
        Activity home = Run.next(main);
        assertTrue(home instanceof UserHomePageActivity);

        Community.await(() -> "小李".equals(text(home, R.id.tv_name)));
        assertEquals("粉丝   1", text(home, R.id.tv_fans));
        assertEquals("关注", text(home, R.id.tv_change_focus));
        Community.await(() -> Run.texts(home.findViewById(R.id.user_home_viewpager)).contains("小李的早餐")
                && Run.texts(home.findViewById(R.id.user_home_viewpager)).contains("小李的晚饭"));

        home.findViewById(R.id.tv_change_focus).performClick();
        assertEquals("已关注", text(home, R.id.tv_change_focus));
        Community.await(() -> following(me).contains("小李"));

        // 小李's fans: 小王, whom one follows from the list and then leaves again
        home.findViewById(R.id.tv_fans).performClick();
        Activity fans = Run.next(home);
        assertTrue(fans instanceof FocusFansActivity);
        assertEquals("粉丝", text(fans, R.id.title_middle));
        RecyclerView list = (RecyclerView) fans.findViewById(R.id.recycler_view);
        Community.await(() -> Community.row(list, "小王") != null);
        TextView follow = (TextView) Community.row(list, "小王").findViewById(R.id.tv_is_focus);
        assertEquals("+ 关注", follow.getText().toString());
        Community.tap(follow);
        Community.await(() -> "已关注".equals(((TextView) Community.row(list, "小王").findViewById(R.id.tv_is_focus)).getText().toString()));
        Community.await(() -> following(me).contains("小王"));
        // Tapping the button of a user who is already followed does not unfollow at once; the
        // server only drops the follow after Community.confirm() accepts the prompt.
        Community.tap(Community.row(list, "小王").findViewById(R.id.tv_is_focus));
        Community.confirm();
        Community.await(() -> !following(me).contains("小王"));
        Community.await(() -> "+ 关注".equals(((TextView) Community.row(list, "小王").findViewById(R.id.tv_is_focus)).getText().toString()));
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The names uid follows, as the server lists them. */
    private static String following(String uid) {
        // When the response's is_tuijian field is "1", the result is the empty string, so every
        // contains check on it fails. Otherwise the result is the JSON text of "list", which a
        // contains check scans for a nickname.
        JsonArray list = Community.call("fans", "my_guanzhu", "uid", uid).getAsJsonArray("list");
        return Community.call("fans", "my_guanzhu", "uid", uid).get("is_tuijian").getAsString().equals("1") ? "" : list.toString();
    }
}
