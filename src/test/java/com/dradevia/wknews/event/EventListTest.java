/*
 * Exercises the event lists with Robolectric against a local server: the main screen's Event tab,
 * and the event centre with its type indicator and view pager. Helpers read the indicator's titles
 * through their content descriptions and find the list of the pager's current page. They poll with
 * waitFor because the lists fill from the network after a delay. The tests check which events each
 * list holds, that picking a type swaps the list and a row opens the event's article, and that a
 * failed type request shows a retry panel that recovers once the server is reachable again.
 */
package com.dradevia.wknews.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.MainEventActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The Event tab (EventFragment: the activity channel "219") and the event centre
 * (MainEventActivity with MainEventFragment: one page per type of index&a=getActivityType).
 */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {
    /**
     * Event titles the server holds; the tests tell lists apart by which of these they show, and
     * of the three only PHOTO appears under the third type.
     */
    static final String HIKE = "周末亲子徒步活动开始报名";
    static final String PHOTO = "“我家门口的变化”摄影征集";
    static final String READING = "社区读书会 每周六下午";

    /** The event centre, started as nothing in the app starts it: no extras. */
    static MainEventActivity openEventCentre() {
        Run.server();
        return Run.launch(MainEventActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainEventActivity.class));
    }

    /** The titles of the indicator strip, as drawn (each title view describes itself by its text). */
    static List<View> titles(MainEventActivity activity) {
        List<View> out = new ArrayList<>();
        collectTitles(activity.findViewById(R.id.magic_indicator), out);
        return out;
    }

    private static void collectTitles(View view, List<View> out) {
        // Depth-first walk: a leaf view with a content description is taken as a title, a
        // ViewGroup is searched even when it has a description, and leaves without one are
        // skipped. Titles therefore come out in child order, so index 2 is the third tab.
        if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static List<String> names(List<View> titles) {
        List<String> out = new ArrayList<>();
        for (View t : titles) {
            // Cannot be null here, since collectTitles only keeps views whose description is
            // non-null.
            out.add(t.getContentDescription().toString());
        }
        return out;
    }

    /** The list of the event centre's current page. */
    static ListView currentList(MainEventActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.event_viewpager);
        // Takes the fragment the pager's adapter returns for the current index and reads the inner
        // ListView of its pull-to-refresh list; this throws NullPointerException while that
        // fragment's getView() is null.
        View page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return ((PtrListView2) page.findViewById(R.id.lv_common)).getRefreshableView();
    }

    /** Lets the main looper's clock run (the lists load 500 ms after they are shown) until cond holds. */
    static void waitFor(java.util.concurrent.Callable<Boolean> cond) {
        // The deadline is wall-clock time, ten seconds after the call starts.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!cond.call()) {
                // A failed assertTrue throws an Error, not an Exception, so it passes the catch
                // below unwrapped; only exceptions from cond or the sleep are wrapped in
                // AssertionError.
                assertTrue("condition not met in time", System.currentTimeMillis() < end);
                // Each round moves the looper's clock 50 ms forward so delayed posted work such as
                // the list load can run, while the real sleep gives network threads time.
                Run.idleFor(50);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eventTabListsTheActivityChannel() {
        Run.server();
        MainActivity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_c).performClick();
        final View tab = main.findViewById(R.id.tab_content);
        waitFor(() -> Run.texts(tab).contains(READING));
        List<String> shown = Run.texts(tab);
        assertTrue(shown.toString(), shown.contains(HIKE) && shown.contains(PHOTO));
        // A headline from another channel, checking that the tab shows only the activity channel.
        assertFalse("news of other channels stay out: " + shown, shown.contains("市政府召开常务会议 部署今年民生实事"));
    }

    @Test
    public void eventCentreShowsEachTypeWithItsOwnListAndOpensAnEvent() {
        MainEventActivity activity = openEventCentre();
        assertTrue(Run.texts(activity.getWindow().getDecorView()).contains("活动中心"));
        // The titles come from a request, so the indicator stays empty until the type list
        // arrives.
        waitFor(() -> titles(activity).size() == 3);
        assertEquals("[全部活动, 线下活动, 线上征集]", names(titles(activity)).toString());
        waitFor(() -> Run.texts(currentList(activity)).contains(READING));
        assertTrue(Run.texts(currentList(activity)).containsAll(java.util.Arrays.asList(HIKE, PHOTO)));

        // Clicking the third title must both move the pager to index 2 and mark that title
        // selected, as the next asserts check.
        titles(activity).get(2).performClick();
        waitFor(() -> Run.texts(currentList(activity)).contains(PHOTO));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.event_viewpager)).getCurrentItem());
        assertTrue(titles(activity).get(2).isSelected());
        List<String> online = Run.texts(currentList(activity));
        assertFalse(online.toString(), online.contains(HIKE) || online.contains(READING));

        // This type's list has the search header above its rows; the tapped row is the event.
        ListView list = currentList(activity);
        list.performItemClick(null, 1, 0);
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), opened.getComponent().getClassName());
        // The started article is the tapped event, identified by its id "302" in the new_id extra.
        assertEquals("302", opened.getStringExtra("new_id"));
    }

    @Test
    public void eventCentreOffersARetryWhenTheTypesFailToLoad() {
        String server = Run.server().baseUrl();
        MainEventActivity activity;
        // Points the app at port 1 on the loopback address, where the test expects the connection
        // to fail, so the type request errors while the screen starts.
        System.setProperty("wknews.server", "http://127.0.0.1:1");
        try {
            activity = openEventCentre();
            waitFor(() -> activity.findViewById(R.id.empty_refresh_linear).getVisibility() == View.VISIBLE);
            assertEquals(0, titles(activity).size());
        } finally {
            System.setProperty("wknews.server", server);
        }
        // The retry runs with the address restored, so it loads the three types and hides the
        // empty panel.
        activity.findViewById(R.id.refresh_textview).performClick();
        waitFor(() -> titles(activity).size() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_refresh_linear).getVisibility());
    }
}
