package com.dradevia.wknews.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 1: a channel shows its cached page at the next start, and a pull fetches the page anew. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class NewsCacheTest {

    @Test
    public void nextStartShowsTheCachedPageAndAPullBringsWhatIsNew() {
        MainActivity first = NewsScreens.openMain();
        assertTrue(NewsScreens.rows(first).contains("市政府召开常务会议 部署今年民生实事"));
        first.finish();

        // Someone posts in the community: the recommend channel carries it from now on.
        String uid = NewsScreens.register("13900000701");
        String text = "江边的晚霞太美了 缓存测试";
        NewsScreens.call("postapi", "releaseCommon", "uid", uid, "contentType", "1", "content", text, "isRelease", "1");

        MainActivity again = NewsScreens.openMain();
        List<String> rows = NewsScreens.rows(again);
        assertTrue(rows.contains("市政府召开常务会议 部署今年民生实事"));
        assertFalse(rows.contains(text));

        NewsScreens.pull(NewsScreens.ptr(again));
        Run.until(() -> NewsScreens.rows(again).contains(text));
        assertTrue(NewsScreens.rows(again).contains("市政府召开常务会议 部署今年民生实事"));
    }
}
