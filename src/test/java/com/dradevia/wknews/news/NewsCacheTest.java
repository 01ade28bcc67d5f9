package com.dradevia.wknews.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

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
        List<String> shown = NewsScreens.rows(first);
        first.finish();

        // Someone posts in the community: the recommend channel carries it from now on.
        String uid = Run.account("13900000701", "读者0701");
        String text = "江边的晚霞太美了 缓存测试";
        NewsScreens.call("postapi", "releaseCommon", "uid", uid, "contentType", "1", "content", text, "isRelease", "1");

        MainActivity again = NewsScreens.openMain();
        assertEquals(shown, NewsScreens.rows(again));
        assertFalse(shown.contains(text));

        NewsScreens.pull(NewsScreens.ptr(again));
        Run.until(() -> NewsScreens.rows(again).contains(text));
    }
}
