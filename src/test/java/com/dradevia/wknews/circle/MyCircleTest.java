/*
 * Checks two circle lists for a user: My circles, started from a bare Intent, and the
 * followed-circles fragment placed in a host activity. The first test builds three circles: one
 * owned by the user, one owned by another account and joined, and one foreign. It then checks
 * which rows appear, the owner marker, the member and post counts, a row's detail Intent, and an
 * unfollow confirmed through a dialog. The second test opens the followed tab with no login and
 * expects a login link in place of the list.
 */
package com.dradevia.wknews.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.circle.activity.CircleDetailActivity;
import com.dradevia.wknews.ui.circle.activity.MyCircleActivity;
import com.dradevia.wknews.ui.circle.fragment.CircleAttentionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Job 7: My circles (MyCircleActivity, which nothing in the app starts: started with its own
 * Intent) and the followed circles (CircleAttentionFragment, which nothing hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCircleTest {

    @Test
    public void listsOwnAndJoinedCirclesAndUnfollowsOne() throws Exception {
        Run.server();
        // The other account owns two circles: the joined one should appear in both lists, and the
        // foreign one in neither.
        String other = CircleFixture.account(CircleFixture.unique("my-other"));
        final String joined = CircleFixture.unique("加入圈");
        final String foreign = CircleFixture.unique("别人圈");
        String joinedId = CircleFixture.circle(other, "1", joined);
        CircleFixture.circle(other, "2", foreign);
        String me = CircleFixture.login();
        final String own = CircleFixture.unique("自己圈");
        // The user's own circle is created after login, under a third sort code.
        CircleFixture.circle(me, "3", own);
        // Joining gives the other account's circle a second member, hence "2人" on its row below,
        // against "1人" for the own circle.
        CircleFixture.join(me, joinedId);

        final Activity mine = Run.launch(MyCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCircleActivity.class));
        // The list fills asynchronously, so both rows are awaited together before any assert.
        CircleFixture.await(() -> CircleFixture.row(mine, own) != null && CircleFixture.row(mine, joined) != null);
        assertEquals("我的圈子", CircleFixture.text(mine.getWindow().getDecorView(), R.id.title_middle));
        assertNull(CircleFixture.row(mine, foreign));
        View ownRow = CircleFixture.row(mine, own);
        assertEquals(View.VISIBLE, ownRow.findViewById(R.id.tv_is_circle_master).getVisibility());
        // The own circle shows one member, its owner, and zero posts.
        assertEquals("1人", CircleFixture.text(ownRow, R.id.tv_join_number));
        assertEquals("0条贴子", CircleFixture.text(ownRow, R.id.tv_post_num));
        View joinedRow = CircleFixture.row(mine, joined);
        assertEquals(View.GONE, joinedRow.findViewById(R.id.tv_is_circle_master).getVisibility());
        assertEquals("2人", CircleFixture.text(joinedRow, R.id.tv_join_number));
        joinedRow.performClick();
        Intent detail = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(joinedId, detail.getStringExtra(CircleDetailActivity.CIRCLE_ID_KEY));

        final FragmentActivity host = CircleFixture.host(CircleAttentionFragment.newInstance());
        // The followed circles are awaited only after linear_attention_circle is clicked on the
        // host.
        host.findViewById(R.id.linear_attention_circle).performClick();
        CircleFixture.await(() -> CircleFixture.row(host, joined) != null);
        assertNull(CircleFixture.row(host, foreign));
        // no follow button on one's own circle
        assertEquals(View.GONE, CircleFixture.find(host, own).findViewById(R.id.tv_right).getVisibility());
        CircleFixture.row(host, joined).findViewById(R.id.tv_right).performClick();
        // The unfollow only proceeds once the dialog is confirmed, so confirm comes before the
        // wait for the toast.
        CircleFixture.confirm();
        CircleFixture.await(() -> "已取消关注".equals(CircleFixture.toast()));
        // The row stays in the list after the unfollow; only its label turns back to "+关注".
        assertEquals("+关注", CircleFixture.text(CircleFixture.row(host, joined), R.id.tv_right));
        // The server's circle info for the user is read back too, and its isAttention field must
        // read "1" after the unfollow.
        assertEquals("1", CircleFixture.info(me, joinedId).get("isAttention").getAsString());
    }

    @Test
    public void followedTabAsksALoggedOutUserToLogIn() {
        Run.server();
        FragmentActivity host = CircleFixture.host(CircleAttentionFragment.newInstance());
        // Without a login the logged-in layout is hidden, and the placeholder text shows in its
        // place.
        assertEquals(View.GONE, host.findViewById(R.id.linear_logged_layout).getVisibility());
        assertTrue(Run.texts(host.getWindow().getDecorView()).contains("你关注的信息将在这儿展示"));
        // The no-login link starts LoginActivity; this is checked through the next started Intent,
        // without launching it.
        host.findViewById(R.id.tv_user_no_log).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
