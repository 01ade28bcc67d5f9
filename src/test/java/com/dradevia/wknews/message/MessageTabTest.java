/*
 * Tests the message centre list in two places: the main screen's message tab, which asks a
 * logged-out user to log in, and the standalone message screen. Both register a fresh account
 * through MessageFixture and log in. They then wait through MessageFixture.rows for five rows and
 * read row texts to check the kinds and unread counts. The tab test keeps an ActivityController so
 * it can pause, stop, restart and resume the main screen around the login.
 */
package com.dradevia.wknews.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.MyMessageActivity;
import com.dradevia.wknews.ui.activity.NoticeSystemTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /** Message tab logged out asks to log in; after logging in it lists the five kinds, unread counted. */
    @Test
    public void messageTabLogsInAndListsTheMessageCentre() throws Exception {
        String[] me = MessageFixture.register("消息甲");
        ActivityController<MainActivity> main = Run.setup(Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        main.get().findViewById(R.id.tab_rb_d).performClick();
        Run.idleFor(1000);
        assertTrue(Run.texts(main.get().getWindow().getDecorView()).contains("登陆后消息通知将在这里展示"));

        main.get().findViewById(R.id.tv_user_no_log).performClick();
        Intent login = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login happens while the main screen is stopped; the restart and resume make the tab
        // show the logged-in centre.
        main.pause().stop();
        Run.login(me[1]);
        main.restart().resume();

        // Waits until five rows are bound and the first row has no iv_picture view, as
        // MessageFixture.rows requires.
        RecyclerView list = MessageFixture.rows(main.get().getWindow().getDecorView(), R.id.recycler_view, 5);
        assertEquals(View.GONE, main.get().findViewById(R.id.message_unlogin).getVisibility());
        // Unread: the seed's two system messages and the welcome the registration sent, the newest.
        assertEquals(Arrays.asList("3", "系统通知"), MessageFixture.row(list, 0).subList(0, 2));
        assertTrue(MessageFixture.row(list, 0).contains("欢迎加入"));
        // The last row shows only its label, with no unread count text.
        assertEquals(Arrays.asList("私信"), MessageFixture.row(list, 4));

        list.getChildAt(0).performClick();
        assertEquals(NoticeSystemTipsActivity.class.getName(),
                Shadows.shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The message screen (started with no extras, as it reads none) shows the centre under its title. */
    @Test
    public void myMessageScreenShowsTheCentre() {
        String[] me = MessageFixture.register("消息乙");
        Run.login(me[1]);
        MyMessageActivity screen = Run.launch(MyMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class));
        assertEquals("我的消息", ((TextView) screen.findViewById(R.id.title_middle)).getText().toString());
        RecyclerView list = MessageFixture.rows(screen.getWindow().getDecorView(), R.id.recycler_view, 5);
        // Row 2 shows only its label, so this new account has no unread comments.
        assertEquals(Arrays.asList("评论"), MessageFixture.row(list, 2));
        screen.findViewById(R.id.title_left_layout).performClick();
        assertTrue(screen.isFinishing());
    }
}
