package com.dradevia.wknews.message;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.NoticeCommentActivity;
import com.dradevia.wknews.ui.activity.NoticeFocusActivity;
import com.dradevia.wknews.ui.activity.NoticePraiseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NoticeEmptyTest {

    /** A user nobody has commented on, praised or followed sees each list's empty tip. */
    @Test
    public void noticesOfANewUserShowTheEmptyTips() {
        String[] me = MessageFixture.register("空白甲");
        Run.login(me[1]);
        // Both tabs of the comment and of the praise screen show their tip.
        assertTip(NoticeCommentActivity.class, "暂时还没收到评论~", 2);
        assertTip(NoticePraiseActivity.class, "暂时还没收到赞~", 2);
        assertTip(NoticeFocusActivity.class, "暂时还没收到关注~", 1);
    }

    private static void assertTip(Class<? extends Activity> cls, String tip, int times) {
        Activity screen = Run.launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
        Run.idleFor(1000);
        Run.until(() -> Collections.frequency(Run.texts(screen.getWindow().getDecorView()), tip) == times);
    }
}
