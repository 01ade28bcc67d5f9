/*
 * A Robolectric test of following a keyword from search. It searches from the main screen and
 * waits for the keyword card's follow label. It follows the keyword, then checks the server's
 * subscribe flag. Back on the main screen, it opens the new tab and polls until the expected news
 * and web rows appear in its list.
 */
package com.dradevia.wknews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 7: a keyword's card in the results is followed; it becomes a tab listing index&a=aboutkeyword, news and web rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class KeywordFollowTest {

    @Test
    public void aFollowedKeywordBecomesATabOfItsNews() throws Exception {
        String uid = Run.login("13900000706");
        Run.idleFor(500);
        MainActivity main = NewsScreens.openMain();
        // The main screen's middle title opens search.
        main.findViewById(R.id.title_middle).performClick();
        SearchActivity search = (SearchActivity) Run.next(main);
        SearchTest.query(search, "新能源");
        TextView follow = search.findViewById(R.id.header_result_attention);
        // The card must be shown and offer "订阅" before it is tapped.
        Run.until(() -> follow.isShown() && "订阅".contentEquals(follow.getText()));
        assertEquals("新能源", ((TextView) search.findViewById(R.id.header_result_title)).getText().toString());

        follow.performClick();
        Run.until(() -> "取消".contentEquals(follow.getText()));
        // news_search for that keyword and uid reports subscribe "1" once the follow is stored.
        assertEquals("1", NewsScreens.call("index", "news_search", "keyword", "新能源", "uid", uid)
                .getAsJsonObject("guanjianci").get("subscribe").getAsString());

        search.findViewById(R.id.search_top_back).performClick();
        Run.idleFor(200);
        // The tab views are the children of the strip's first child. indexOf on their texts picks
        // the child only while each tab yields one text.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.category_strip)).getChildAt(0);
        List<String> titles = Run.texts(tabs);
        assertTrue(titles.toString(), titles.contains("新能源"));
        tabs.getChildAt(titles.indexOf("新能源")).performClick();
        Run.idleFor(1000);
        // The list can be null while the tab's content loads, so that is checked before its rows
        // are read.
        Run.until(() -> NewsScreens.list(main) != null && NewsScreens.rows(main).contains("新能源汽车产销两旺 本地企业加快布局"));
        assertTrue(NewsScreens.rows(main).contains("高校团队研发新型电池材料 充电时间缩短一半"));
        // Under its news, the web row of the stand-in's page whose text holds the keyword.
        Run.until(() -> NewsScreens.rows(main).contains("全市公共充电站分布"));
    }
}
