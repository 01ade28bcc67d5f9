/*
 * Robolectric tests of the follow notice and system tips screens. Each test registers fresh
 * accounts through MessageFixture and seeds the server with direct API calls before logging in and
 * launching the screen, so the first list the screen shows already holds that data. Rows are read
 * as text lists through MessageFixture.rows and row. After a tap, each test checks both the shown
 * texts and the state the server reports back.
 */
package com.dradevia.wknews.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.NoticeFocusActivity;
import com.dradevia.wknews.ui.activity.NoticeSystemTipsActivity;
import com.dradevia.wknews.ui.activity.WebEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeFocusTest {

    /** A new follower is listed with "+关注"; tapping it follows back at the server. */
    @Test
    public void newFollowerIsListedAndCanBeFollowedBack() {
        String[] me = MessageFixture.register("关注甲");
        String[] fan = MessageFixture.register("关注乙");
        // The fan relation is written straight through the fans API, with the second account as
        // uid and me as fans_uid, so there is a follower before the screen opens; index 0 of a
        // registered pair is the uid and index 1 is what Run.login takes.
        MessageFixture.call("fans", "update_fans", "uid", fan[0], "fans_uid", me[0], "status", "2");
        Run.login(me[1]);

        NoticeFocusActivity screen = Run.launch(NoticeFocusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeFocusActivity.class));
        // The third argument is the row count expected; here the single follower.
        RecyclerView list = MessageFixture.rows(screen.getWindow().getDecorView(), R.id.anf_recycler_view, 1);
        assertEquals("关注通知", ((TextView) screen.findViewById(R.id.title_middle)).getText().toString());
        List<String> row = MessageFixture.row(list, 0);
        assertTrue(row.toString(), row.containsAll(Arrays.asList("关注乙", "+关注")));

        // Only the row's right-hand text view follows back. The label change is checked after a
        // short idle, but the server side is polled with Run.until because the stored change may
        // land later.
        list.getChildAt(0).findViewById(R.id.item_tv_right).performClick();
        Run.idleFor(100);
        assertTrue(MessageFixture.row(list, 0).contains("已关注"));
        // The lone follower is the first entry of getFocusList, so its isFocus turning "1" shows
        // the follow-back reached the server.
        Run.until(() -> "1".equals(MessageFixture.call("msgapi", "getFocusList", "uid", me[0])
                .getAsJsonArray("data").get(0).getAsJsonObject().get("isFocus").getAsString()));
    }

    /** System tips list the welcome text and an article; the article opens its page and all become read. */
    @Test
    public void systemTipsListTextAndArticleAndBecomeRead() {
        String[] me = MessageFixture.register("系统甲");
        Run.login(me[1]);

        NoticeSystemTipsActivity screen = Run.launch(NoticeSystemTipsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeSystemTipsActivity.class));
        // Two rows are expected: the welcome text at index 0 and the article card at index 1.
        RecyclerView list = MessageFixture.rows(screen.getWindow().getDecorView(), R.id.ans_recycler_view, 2);
        assertTrue(MessageFixture.row(list, 0).contains("欢迎注册微看新闻!"));
        List<String> article = MessageFixture.row(list, 1);
        assertTrue(article.toString(), article.containsAll(Arrays.asList("专题上线:城市更新进行时", "老街、新线、绿道,记录城市的变化。", "阅读全文")));

        // tv_jump is looked up in the second row only. Robolectric records the started intent
        // rather than running it, so getNextStartedActivity returns it for the checks on class and
        // url extra.
        list.getChildAt(1).findViewById(R.id.tv_jump).performClick();
        Intent page = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(WebEventActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/pages/special-notice"));
        // The message centre's system row (the first) counts no unread message any more.
        assertEquals(0, MessageFixture.call("Msgapi", "system_msg", "uid", me[0])
                .getAsJsonArray("list").get(0).getAsJsonObject().get("count").getAsInt());
    }
}
