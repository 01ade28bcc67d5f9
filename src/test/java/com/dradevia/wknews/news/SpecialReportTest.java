/*
 * Opens the main screen, switches to the 要闻 channel through NewsScreens.openTab, and taps that
 * channel's special report row, which must start SpecialReportActivity. On that screen it waits
 * for the list, then checks the introduction, both section headers and their news items, and their
 * order. Tapping one item must start WebNewsActivity with that item's id.
 */
package com.dradevia.wknews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.SpecialReportActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Job 5: a special report row opens its page: introduction, sections and their news (special&a=index). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SpecialReportTest {

    @Test
    public void theSpecialRowOpensItsSectionsWhoseItemsOpenArticles() throws Exception {
        MainActivity main = NewsScreens.openMain();
        NewsScreens.openTab(main, "要闻");
        ListView news = NewsScreens.list(main);
        View row = NewsScreens.show(news, "专题:城市更新进行时");
        news.performItemClick(row, news.getPositionForView(row), 0);
        // The row click must start SpecialReportActivity; the cast fails the test if some other
        // screen opens.
        SpecialReportActivity special = (SpecialReportActivity) Run.next(main);

        ListView list = special.findViewById(R.id.special_report_listview);
        Run.idleFor(1000);
        // More than three children are needed so the header, the sections and their items are laid
        // out before the texts are read.
        Run.until(() -> list.getAdapter() != null && list.getChildCount() > 3);
        List<String> shown = Run.texts(special.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("专题:城市更新进行时", "老街、新线、绿道:记录城市的变化。",
                "老城新貌", "老街改造完成 重现百年风貌", "成都锦江沿岸绿道全线贯通", "出行变化", "轨道交通新线路开通 沿线居民出行更方便")));
        // Run.texts returns texts in view-tree order, so comparing indexes checks the shown order:
        // an item of the first section comes before the second section's header.
        assertTrue(shown.indexOf("老城新貌") < shown.indexOf("成都锦江沿岸绿道全线贯通"));
        assertTrue(shown.indexOf("成都锦江沿岸绿道全线贯通") < shown.indexOf("出行变化"));

        View item = NewsListTest.rowWithTitle(list, "成都锦江沿岸绿道全线贯通");
        int position = list.getPositionForView(item);
        // Unlike the other list clicks in these tests, this one passes the adapter's real item id,
        // in case the click handler reads it.
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        Intent opened = Shadows.shadowOf(special).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), opened.getComponent().getClassName());
        // The started article carries the tapped item's id, 12, as its new_id extra.
        assertEquals("12", opened.getStringExtra("new_id"));
    }
}
