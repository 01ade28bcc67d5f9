/*
 * Tests following a circle member from CircleMemberActivity, opened from the circle's information
 * screen. It then unfollows that person from CircleAttentionFragment, hosted in a bare activity.
 * The follows helper asks the server which people a uid follows, so each label change on screen is
 * matched by a server check.
 */
package com.dradevia.wknews.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.circle.activity.CircleMemberActivity;
import com.dradevia.wknews.ui.circle.fragment.CircleAttentionFragment;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: a circle's members (from its information screen), following one, and the people one
 * follows (the people tab of CircleAttentionFragment, which nothing in the app hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMemberTest {

    /**
     * Matches the name only as a whole quoted JSON string in the returned data, so "圈友5" matches
     * "\"圈友5\"" but not "圈友55".
     */
    private static boolean follows(String uid, String name) {
        JsonArray people = CircleFixture.get("circle&a=getAttentionPeople&uid=" + uid).getAsJsonArray("data");
        return people.toString().contains("\"" + name + "\"");
    }

    @Test
    public void followsAMemberAndUnfollowsFromThePeopleTab() throws Exception {
        Run.server();
        final String ownerName = CircleFixture.unique("圈主");
        final String otherName = CircleFixture.unique("圈友");
        String owner = CircleFixture.account(ownerName);
        // The owner and one other user are in the circle before me joins, so the member list has
        // someone besides the owner to follow.
        String circleId = CircleFixture.circle(owner, "2", CircleFixture.unique("成员圈"));
        CircleFixture.join(CircleFixture.account(otherName), circleId);
        String me = CircleFixture.login();
        CircleFixture.join(me, circleId);

        Activity info = CircleFixture.openInfo(circleId);
        info.findViewById(R.id.linear_circle_member).performClick();
        final Activity members = Run.next(info);
        assertEquals(CircleMemberActivity.class, members.getClass());
        CircleFixture.await(() -> CircleFixture.row(members, otherName) != null);
        // The owner is listed among the members as well.
        assertTrue(CircleFixture.row(members, ownerName) != null);
        assertEquals("+关注", CircleFixture.text(CircleFixture.row(members, otherName), R.id.tv_right));

        CircleFixture.row(members, otherName).findViewById(R.id.tv_right).performClick();
        CircleFixture.await(() -> "关注成功".equals(CircleFixture.toast()));
        assertEquals("已关注", CircleFixture.text(CircleFixture.row(members, otherName), R.id.tv_right));
        assertTrue(follows(me, otherName));

        final FragmentActivity host = CircleFixture.host(CircleAttentionFragment.newInstance());
        CircleFixture.await(() -> CircleFixture.row(host, otherName) != null);
        // Only the people me followed are shown; the owner was never followed, so the owner's name
        // must be absent.
        assertFalse(Run.texts(host.getWindow().getDecorView()).contains(ownerName));
        CircleFixture.row(host, otherName).findViewById(R.id.tv_right).performClick();
        // Unfollowing asks for confirmation first; afterwards the label returns to "+关注" and the
        // server no longer lists the name.
        CircleFixture.confirm();
        CircleFixture.await(() -> "已取消关注".equals(CircleFixture.toast()));
        assertEquals("+关注", CircleFixture.text(CircleFixture.row(host, otherName), R.id.tv_right));
        assertFalse(follows(me, otherName));
    }
}
