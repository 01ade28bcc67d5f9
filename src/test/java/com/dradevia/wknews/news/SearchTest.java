/*
 * One test drives the search screen that opens from the main screen's title. The hot words load
 * first. A query then shows news results and related web rows, and each kind of row starts its own
 * activity. The "more" footer opens SearchMoreActivity, where the progress bar and the hidden
 * error tip are checked, and a tapped hot word runs its own search. Each time the screen reopens,
 * history reads the stored queries from the list. The list must hold both queries until
 * search_clear empties it, and it must stay empty in a new screen. query types the text and
 * presses the search button.
 */
package com.dradevia.wknews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.SearchActivity;
import com.dradevia.wknews.ui.activity.SearchMoreActivity;
import com.dradevia.wknews.ui.activity.WebEventActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Job 7: hot words, a query's results (index&a=news_search) opening articles and web pages, the stored history and its clearing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SearchTest {

    @Test
    public void aQueryShowsResultsThatOpenArticlesAndIsKeptInHistoryUntilCleared() throws Exception {
        MainActivity main = NewsScreens.openMain();
        main.findViewById(R.id.title_middle).performClick();
        SearchActivity search = (SearchActivity) Run.next(main);
        Run.until(() -> Run.texts(search.findViewById(R.id.search_grideview)).contains("轨道交通"));
        // The hot words must arrive in exactly this order; the click at position 3 further down
        // depends on it.
        assertEquals(Arrays.asList("轨道交通", "新能源", "马拉松", "老街", "消费"), Run.texts(search.findViewById(R.id.search_grideview)));

        query(search, "马拉松");
        ListView results = search.findViewById(R.id.search_listview);
        Run.until(() -> Run.texts(results).contains("城市马拉松开跑 三万名跑者穿越山城"));
        View row = NewsListTest.rowWithTitle(results, "城市马拉松开跑 三万名跑者穿越山城");
        // A news result starts WebNewsActivity with the result's id as the new_id extra.
        results.performItemClick(row, results.getPositionForView(row), 0);
        Intent opened = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("8", opened.getStringExtra("new_id"));

        // Under the results, the related web rows (baidu): the stand-in's page holding the keyword.
        ListView web = search.findViewById(R.id.footer_result_listview);
        Run.until(() -> Run.texts(web).contains("城市马拉松参赛指南"));
        View page = NewsListTest.rowWithTitle(web, "城市马拉松参赛指南");
        web.performItemClick(page, web.getPositionForView(page), 0);
        opened = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(WebEventActivity.class.getName(), opened.getComponent().getClassName());
        // The web row's page URL is built on the server's base URL, so the expected value is
        // rebuilt the same way.
        assertEquals(Run.server().baseUrl() + "/pages/marathon-guide", opened.getStringExtra("url"));
        View more = search.findViewById(R.id.footer_result_more);
        assertTrue(more.isShown());
        more.performClick();
        // Run.next returns the activity that the search screen started, here the "more" screen
        // carrying the query as its paramer extra.
        android.app.Activity moreScreen = Run.next(search);
        assertTrue(moreScreen instanceof SearchMoreActivity);
        assertEquals("马拉松", moreScreen.getIntent().getStringExtra("paramer"));
        // Its bar shows the page's progress; the error tip stays hidden until a load error.
        android.webkit.WebView moreWeb = moreScreen.findViewById(R.id.asm_webview);
        // Progress is driven through the WebChromeClient that the screen set on its WebView, which
        // the shadow exposes.
        Shadows.shadowOf(moreWeb).getWebChromeClient().onProgressChanged(moreWeb, 42);
        assertEquals(42, ((android.widget.ProgressBar) moreScreen.findViewById(R.id.asm_progress_bar)).getProgress());
        TextView tip = moreScreen.findViewById(R.id.asm_webview_error_tip);
        // The tip's text is already set while it stays hidden, since no load error has happened.
        assertTrue(!tip.isShown() && "网页加载失败".equals(tip.getText().toString()));

        // A hot word runs its own search.
        Run.idleFor(100);
        // Back closes this search screen; the next tap on the title opens a new SearchActivity
        // that must already list the first query in its history.
        search.findViewById(R.id.search_top_back).performClick();
        main.findViewById(R.id.title_middle).performClick();
        SearchActivity again = (SearchActivity) Run.next(main);
        Run.until(() -> history(again).contains("马拉松")
                && Run.texts(again.findViewById(R.id.search_grideview)).contains("老街"));
        View hot = NewsListTest.rowWithTitle(again.findViewById(R.id.search_grideview), "老街");
        ((android.widget.GridView) again.findViewById(R.id.search_grideview)).performItemClick(hot, 3, 3);
        Run.until(() -> Run.texts(again.findViewById(R.id.search_listview)).contains("老街改造完成 重现百年风貌"));
        // Tapping a hot word also puts it into the edit box.
        assertEquals("老街", ((EditText) again.findViewById(R.id.clear_edit)).getText().toString());

        // Both queries are in the history; clearing empties it for good.
        again.findViewById(R.id.search_top_back).performClick();
        main.findViewById(R.id.title_middle).performClick();
        SearchActivity third = (SearchActivity) Run.next(main);
        Run.idleFor(200);
        // containsAll allows other history entries besides the two queries of this test.
        assertTrue(history(third).toString(), history(third).containsAll(Arrays.asList("马拉松", "老街")));
        third.findViewById(R.id.search_clear).performClick();
        Run.idleFor(100);
        // Clearing empties the shown list at once.
        assertEquals(0, history(third).size());
        third.findViewById(R.id.search_top_back).performClick();
        main.findViewById(R.id.title_middle).performClick();
        SearchActivity fourth = (SearchActivity) Run.next(main);
        Run.until(() -> Run.texts(fourth.findViewById(R.id.search_grideview)).contains("轨道交通"));
        // A fourth new screen shows no history, so the clearing was stored and not only removed
        // from the view.
        assertEquals(0, history(fourth).size());
    }

    /** The history rows the search screen shows under its hot words. */
    static List<String> history(SearchActivity search) {
        // History rows appear in the same search_listview as the results. Only laid-out children
        // that have a title view are counted, and their order is kept.
        ListView list = search.findViewById(R.id.search_listview);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    /**
     * Sets the edit box text and presses search, then idles 100 ms so the request can start;
     * callers wait for the results themselves.
     */
    static void query(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.clear_edit)).setText(text);
        search.findViewById(R.id.search).performClick();
        Run.idleFor(100);
    }
}
