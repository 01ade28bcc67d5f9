/*
 * Drives the push handling under Robolectric. One test signs a user in, then reads the newest line
 * logged under the JPushInterface tag, which holds the alias and tags that were set. The other
 * test broadcasts notification-opened intents that carry JSON extras, then checks which activity
 * starts and which extras it receives. The open helper sends one broadcast, lets queued work run,
 * then removes the next started activity from the application's queue, so successive calls each
 * read the activity their own broadcast started.
 */
package com.dradevia.wknews.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.SpecialReportActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Push: the alias and tag of a signed-in user, and the screen an opened notification starts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Broadcasts a notification the user opened, with the extras JSON the push carries. */
    private static Intent open(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.addCategory(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(push);
        // Gives the receiver time to run before the queue of started activities is read.
        Run.idleFor(10);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        // A receiver has no activity to start from, so Android requires FLAG_ACTIVITY_NEW_TASK on
        // the intent it starts; the assertion checks that the flag is set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return opened;
    }

    @Test
    public void loginSetsAliasAndTag() {
        // The uid returned for the new account is what the alias must equal after login.
        String uid = Run.account("13900006101", "u6101");
        Run.login("13900006101");
        Run.idleFor(10);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JPushInterface");
        // Init and lifecycle calls log under the same tag, so only the newest line is checked;
        // "tags=[1]" is the toString of a set holding the single tag "1".
        assertEquals("alias=" + uid + " tags=[1]", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void openedNotificationOpensTheNewsOrSpecialItNames() {
        Run.server();
        Intent news = open("{\"id\":\"3\",\"isspecial\":\"0\",\"title\":\"老街改造完成 重现百年风貌\",\"url\":\"/news/3\",\"iscomment\":\"1\"}");
        assertEquals(WebNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("3", news.getStringExtra("new_id"));
        assertEquals("老街改造完成 重现百年风貌", news.getStringExtra("new_title"));
        assertEquals("/news/3", news.getStringExtra("url"));

        // With "isspecial" set to "1", only the id is needed, and it arrives as new_id on the
        // special report screen.
        Intent special = open("{\"id\":\"90\",\"isspecial\":\"1\"}");
        assertEquals(SpecialReportActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("90", special.getStringExtra("new_id"));

        // extras without "isspecial" open the news page, as "0" does
        Intent plain = open("{\"id\":\"3\",\"title\":\"老街改造完成 重现百年风貌\",\"url\":\"/news/3\"}");
        assertEquals(WebNewsActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("3", plain.getStringExtra("new_id"));
    }
}
