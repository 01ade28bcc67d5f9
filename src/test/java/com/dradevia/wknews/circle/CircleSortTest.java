/*
 * Drives the circle home fragment through its section headers in one Robolectric test. Two circles
 * are set up under different sort codes, then the hot header, a sort title and the selection title
 * on the home host are each clicked, and the screen each click opens is checked. The home activity
 * stays current throughout, so every later click goes back to it, and Run.next(home) is expected
 * to return the activity that click started.
 */
package com.dradevia.wknews.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.circle.activity.CircleAllSortActivity;
import com.dradevia.wknews.ui.circle.activity.CircleDetailActivity;
import com.dradevia.wknews.ui.circle.activity.CircleSortDetailListActivity;
import com.dradevia.wknews.ui.circle.fragment.MicroCircleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 2: the sorts, reached from the section headers of the circle home. */
@RunWith(RobolectricTestRunner.class)
public class CircleSortTest {

    @Test
    public void hotHeaderOpensAllSortsAndASortTitleItsList() throws Exception {
        Run.server();
        // Rows are looked up by their visible text, so the two circle titles must differ from each
        // other and from the sort names shown on the same screens.
        String owner = CircleFixture.account(CircleFixture.unique("sort-owner"));
        final String fun = CircleFixture.unique("兴趣圈");
        final String life = CircleFixture.unique("生活圈");
        CircleFixture.circle(owner, "1", fun);
        // Only the second circle's id is kept: that circle's row is opened later, and the detail
        // Intent must carry exactly this id.
        String lifeId = CircleFixture.circle(owner, "2", life);
        CircleFixture.login();

        final FragmentActivity home = CircleFixture.host(MicroCircleFragment.newInstance());
        // The header clicks below need the home's sections in place, so the test first waits until
        // the selection header's row exists.
        CircleFixture.await(() -> CircleFixture.row(home, "精选圈子") != null);

        CircleFixture.find(home, "热门圈子").performClick();
        final Activity all = Run.next(home);
        assertEquals(CircleAllSortActivity.class, all.getClass());
        // The asserts that follow show the first sort listed holds the code "1" circle and not the
        // code "2" one, and that its rows hide tv_right.
        CircleFixture.await(() -> CircleFixture.row(all, fun) != null);
        assertTrue(Run.texts(all.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("全部圈子", "兴趣", "生活", "同城")));
        assertNull(CircleFixture.row(all, life));
        // the list of a sort picked here has no follow buttons
        assertEquals(View.GONE, CircleFixture.row(all, fun).findViewById(R.id.tv_right).getVisibility());

        // Picking "生活" swaps the list within the same activity: it now shows the code "2" circle
        // and no longer the code "1" one.
        CircleFixture.row(all, "生活").performClick();
        CircleFixture.await(() -> CircleFixture.row(all, life) != null);
        assertNull(CircleFixture.row(all, fun));
        CircleFixture.row(all, life).performClick();
        // getNextStartedActivity only reads the Intent the row click started, so the all-sorts
        // screen stays the current activity.
        Intent detail = Shadows.shadowOf(all).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lifeId, detail.getStringExtra(CircleDetailActivity.CIRCLE_ID_KEY));

        // a sort's own title on the home opens that sort's list, with follow buttons
        CircleFixture.find(home, "生活").performClick();
        final Activity sort = Run.next(home);
        assertEquals(CircleSortDetailListActivity.class, sort.getClass());
        CircleFixture.await(() -> CircleFixture.row(sort, life) != null);
        assertEquals("生活", CircleFixture.text(sort.getWindow().getDecorView(), R.id.title_middle));
        assertNull(CircleFixture.row(sort, fun));
        // Unlike the all-sorts list, this row's tv_right shows the follow label "+关注".
        assertEquals("+关注", CircleFixture.text(CircleFixture.row(sort, life), R.id.tv_right));

        // the selection's title opens the selection (the server's circles, most members first)
        CircleFixture.find(home, "精选圈子").performClick();
        final Activity selection = Run.next(home);
        assertEquals("精选圈子", CircleFixture.text(selection.getWindow().getDecorView(), R.id.title_middle));
        // The selection list is checked only by size, since it holds whatever circles the server
        // already has and no title can be expected.
        CircleFixture.await(() -> ((RecyclerView) selection.findViewById(R.id.recycler_view)).getChildCount() > 1);
    }
}
