/*
 * Checks the circle home fragment, hosted in a bare FragmentActivity through CircleFixture.host.
 * Once the "精选圈子" section shows, the tests find sections and circle rows by their text, scrolling
 * the lists as needed, and click a row's follow button. When logged in, following changes the
 * row's label and the server's isAttention for me. When logged out, the same click starts
 * LoginActivity instead.
 */
package com.dradevia.wknews.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.circle.fragment.MicroCircleFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


/**
 * Job 1: the circle home. Nothing in the app hosts MicroCircleFragment, so it is held by a plain
 * activity as a tab would hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeTest {

    @Test
    public void listsCirclesFromTheServerAndFollowsOne() throws Exception {
        Run.server();
        String owner = CircleFixture.account(CircleFixture.unique("home-owner"));
        final String name = CircleFixture.unique("首页圈");
        String circleId = CircleFixture.circle(owner, "1", name);
        String me = CircleFixture.login();

        final FragmentActivity host = CircleFixture.host(MicroCircleFragment.newInstance());
        // The section title showing is the sign that the home lists have loaded.
        CircleFixture.await(() -> CircleFixture.row(host, "精选圈子") != null);
        assertNotNull(host.findViewById(R.id.banner));
        // the banner's ad opens the circle it names
        ((ViewGroup) ((ViewGroup) host.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        final Activity detail = Run.next(host);
        CircleFixture.await(() -> Run.texts(detail.getWindow().getDecorView()).contains("新人报到"));
        assertNotNull(CircleFixture.find(host, "热门圈子"));
        assertNotNull(CircleFixture.find(host, "兴趣"));
        assertNotNull(CircleFixture.find(host, "最新圈子"));

        View row = CircleFixture.find(host, name);
        // The home row's label has a space, "+ 关注", unlike the detail header's "+关注".
        assertEquals("+ 关注", CircleFixture.text(row, R.id.tv_right));
        row.findViewById(R.id.tv_right).performClick();
        CircleFixture.await(() -> "关注成功".equals(CircleFixture.toast()));
        // Server check as me: isAttention becomes "2" after following from the row.
        assertEquals("2", CircleFixture.info(me, circleId).get("isAttention").getAsString());
        assertEquals("已关注", CircleFixture.text(row, R.id.tv_right));
        // the editor's circle that the banner opened has an owner, so it is followed as any other
        assertTrue(Run.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("圈主 : 小编", "+关注")));
        detail.findViewById(R.id.tv_attention).performClick();
        // Following from the banner's detail screen is checked on circle id "1", the circle the
        // banner opened.
        CircleFixture.await(() -> "2".equals(CircleFixture.info(me, "1").get("isAttention").getAsString()));
    }

    @Test
    public void loggedOutListsCirclesAndFollowOpensLogin() throws Exception {
        Run.server();
        final String name = CircleFixture.unique("首页圈");
        // Unlike the first test, no login is done, so the follow click is expected to start
        // LoginActivity rather than send a request.
        CircleFixture.circle(CircleFixture.account(CircleFixture.unique("home-owner")), "1", name);

        final FragmentActivity host = CircleFixture.host(MicroCircleFragment.newInstance());
        CircleFixture.await(() -> CircleFixture.row(host, "精选圈子") != null);
        View row = CircleFixture.find(host, name);
        assertEquals("+ 关注", CircleFixture.text(row, R.id.tv_right));
        row.findViewById(R.id.tv_right).performClick();
        // Reads the class name of the next started activity; no toast or server answer is awaited.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
