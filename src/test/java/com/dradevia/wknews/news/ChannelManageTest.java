/*
 * A Robolectric test of the channel screen and its helpers. Texts of the two grids are captured
 * before each action and mirrored in expected lists, which are then compared with the grids, the
 * server's saved channels and the main screen's tab strip. The helpers find a cell by its text and
 * tap or drag it with the looper idled between steps, so each change has settled before the next
 * read.
 */
package com.dradevia.wknews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.ControlNewsHobbyActivity;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 2: the channel screen adds, removes and drags channels; the order is stored, sent and followed by the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ChannelManageTest {

    @Test
    public void addRemoveAndDragAreSavedSentAndShownAsTabs() throws Exception {
        Run.server();
        String uid = Run.login("13900000702");
        Run.idleFor(500);
        MainActivity main = NewsScreens.openMain();
        main.findViewById(R.id.add_new_type).performClick();
        ControlNewsHobbyActivity hobby = (ControlNewsHobbyActivity) Run.next(main);
        GridView mine = hobby.findViewById(R.id.userGridView);
        GridView other = hobby.findViewById(R.id.otherGridView);
        // The other grid fills after a load, so the test waits for its first child.
        Run.until(() -> other.getChildCount() > 0);
        List<String> mineBefore = Run.texts(mine);
        List<String> otherBefore = Run.texts(other);
        assertTrue(otherBefore.containsAll(Arrays.asList("体育", "娱乐", "视频")));
        assertFalse(mineBefore.contains("体育"));

        // A tapped channel goes in after the five fixed ones.
        List<String> expected = new ArrayList<>(mineBefore);
        List<String> rest = new ArrayList<>(otherBefore);
        for (String title : new String[]{"体育", "娱乐", "视频"}) {
            tap(other, title);
            // Each added channel goes in at index 5, right after the five fixed ones. Adding 体育,
            // 娱乐 and 视频 in turn leaves 视频, 娱乐, 体育 at indices 5, 6 and 7.
            expected.add(5, title);
            rest.remove(title);
        }
        assertEquals(expected, Run.texts(mine));
        assertEquals(rest, Run.texts(other));

        // In edit mode a tap takes a channel out, to the head of the others; the fixed five stay.
        hobby.findViewById(R.id.hobby_delete).performClick();
        // Index 1 is one of the fixed five, so this tap must leave it in place; only 视频 leaves, to
        // index 0 of the others.
        tap(mine, mineBefore.get(1));
        tap(mine, "视频");
        // The second click on the same button leaves edit mode.
        hobby.findViewById(R.id.hobby_delete).performClick();
        Run.idleFor(100);
        expected.remove("视频");
        rest.add(0, "视频");
        assertEquals(expected, Run.texts(mine));
        assertEquals(rest, Run.texts(other));

        // A long press on 体育, dragged onto 娱乐, puts it first of the two.
        drag(mine, cell(mine, "体育"), cell(mine, "娱乐"));
        // With 视频 gone, index 5 holds 娱乐 and index 6 holds 体育; the swap gives the order the drag
        // should produce.
        Collections.swap(expected, 5, 6);
        assertEquals("体育", expected.get(5));
        assertEquals(expected, Run.texts(mine));

        // Closing the screen is the step after which the order must be saved on the server and
        // followed by the tabs.
        hobby.findViewById(R.id.hobby_close).performClick();
        Run.idleFor(500);
        assertEquals(expected, savedTitles(uid));
        assertEquals(expected, Run.texts(main.findViewById(R.id.category_strip)));
    }

    static View cell(GridView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only the grid's current children are searched, so a cell scrolled out of view is not
            // found.
            if (Run.texts(grid.getChildAt(i)).contains(title)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no channel " + title + " in " + Run.texts(grid));
    }

    static void tap(GridView grid, String title) {
        View cell = cell(grid, title);
        int position = grid.getPositionForView(cell);
        // The item click is sent with the cell's adapter position and id, as a tap on it would be.
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        Run.idleFor(100);
    }

    /** A finger held on from until the long press, moved onto to, and lifted. */
    static void drag(GridView grid, View from, View to) {
        long t = SystemClock.uptimeMillis();
        float x0 = from.getLeft() + from.getWidth() / 2f;
        float y0 = from.getTop() + from.getHeight() / 2f;
        float x1 = to.getLeft() + to.getWidth() / 2f;
        float y1 = to.getTop() + to.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // The finger is held 800 ms, longer than the platform's long-press timeout, so the drag
        // starts before any move.
        Run.idleFor(800);
        // Four moves cover a quarter of the way each, for example x from 60 to 180 passes 90, 120,
        // 150 and 180, with the looper idled after each step.
        for (int i = 1; i <= 4; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
            Run.idleFor(400);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        Run.idleFor(400);
    }

    static List<String> savedTitles(String uid) {
        List<String> out = new ArrayList<>();
        // The test server's stored channel list for uid, reduced to titles in stored order.
        JsonArray saved = Run.server().savedChannels(uid);
        for (JsonElement e : saved) {
            out.add(e.getAsJsonObject().get("title").getAsString());
        }
        return out;
    }
}
