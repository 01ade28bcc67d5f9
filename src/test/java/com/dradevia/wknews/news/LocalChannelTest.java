/*
 * Opens the main screen and then the address picker, and waits for the picker's region list. It
 * checks the current-district line and the listed city and district names. Tapping one district
 * closes the picker and adds a tab with that district's name to the main screen's channel strip.
 * That tab's list must then show the district's news and leave out an item from another channel.
 * The static find helper walks a view tree depth first and returns the first TextView whose whole
 * text matches.
 */
package com.dradevia.wknews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.SelectAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 3: the region list (newstype&a=regionList); a chosen district becomes a news channel (addChannelByCode). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LocalChannelTest {

    @Test
    public void aChosenDistrictBecomesATabShowingItsNews() {
        // MainActivity is opened first because, after the picker finishes, the test reads its
        // category strip for the new tab.
        MainActivity main = NewsScreens.openMain();
        // Nothing in the app opens this screen; it reads no extras.
        SelectAddressActivity select = Run.launch(SelectAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class));
        RecyclerView cities = select.findViewById(R.id.address_recycle);
        // Waits until the recycler has laid out more than two children, so the text scan below
        // sees loaded rows and not an empty list.
        Run.until(() -> cities.getChildCount() > 2);
        List<String> shown = Run.texts(select.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("当前城市:渝中区"));
        for (String name : new String[]{"重庆市", "渝中区", "沙坪坝区", "渝北区", "成都市", "锦江区", "武侯区"}) {
            assertTrue(name, shown.contains(name));
        }

        // find returns null when no TextView matches, so a missing district fails here with a
        // NullPointerException and not an assertion.
        find(cities, "渝北区").performClick();
        // The picker finishing is the signal that the choice was made; the 200 ms idle then gives
        // the main screen time to rebuild its strip.
        Run.until(select::isFinishing);
        Run.idleFor(200);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.category_strip)).getChildAt(0);
        List<String> titles = Run.texts(tabs);
        assertTrue(titles.toString(), titles.contains("渝北区"));

        // The index in the texts list is used as a child index, which holds only while each tab
        // yields exactly one text.
        tabs.getChildAt(titles.indexOf("渝北区")).performClick();
        Run.idleFor(1000);
        Run.until(() -> NewsScreens.list(main) != null && NewsScreens.rows(main).contains("轨道交通新线路开通 沿线居民出行更方便"));
        // indexOf returns -1 when the row is absent, so this asserts that an item from another
        // channel is not in the district's list.
        assertEquals(-1, NewsScreens.rows(main).indexOf("老街改造完成 重现百年风貌"));
    }

    /**
     * Depth-first search that checks the node itself before its children in order, so the first
     * match in layout order wins. It returns null when nothing matches.
     */
    static View find(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
