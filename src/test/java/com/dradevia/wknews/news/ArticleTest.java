/*
 * Robolectric tests of the article screen, run on a tall screen configuration. Articles are opened
 * from a news row or straight by intent, and each test waits for the web view's first load. The
 * server is read before and after each action: comment count, collections and the read count in
 * the channel list. Calls to the page's scripts are checked as the web view's last loaded URL, and
 * the page HTML is fetched separately to check that those scripts exist.
 */
package com.dradevia.wknews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: a tapped news row opens its article: detail, comment count, collect, share, comments, views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ArticleTest {

    @Test
    public void aTappedRowOpensItsArticleThatCollectsSharesAndCountsTheView() throws Exception {
        String reader = Run.login("13900000703");
        Run.idleFor(500);
        String other = Run.account("13900000704", "读者0704");
        // A comment from a second account is posted first, and the server's count is read back, so
        // the count shown at the top must equal whatever the server reports.
        NewsScreens.call("comment", "submitCommentData", "uid", other, "nid", "1", "cid", "", "content", "写得好");
        String comments = NewsScreens.call("comment", "count", "nid", "1").get("count").getAsString();

        MainActivity main = NewsScreens.openMain();
        NewsScreens.openTab(main, "要闻");
        ListView list = NewsScreens.list(main);
        // NewsScreens.show returns the row with that title; clicking it with its own position and
        // id mimics a ListView tap.
        View row = NewsScreens.show(list, "市政府召开常务会议 部署今年民生实事");
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        WebNewsActivity article = (WebNewsActivity) Run.next(main);

        TextView count = article.findViewById(R.id.tv_count);
        Run.until(() -> count.getVisibility() == View.VISIBLE);
        assertEquals(comments, count.getText().toString());
        // The read count before leaving is the baseline for the final check.
        int views = views("1", "1");
        WebView web = article.findViewById(R.id.webview);
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        // The page URL must carry the news id, the reader's uid and inside=1. Only the part up to
        // "deviceid=" is compared.
        assertTrue(page, page.startsWith(Run.server().baseUrl() + "/?m=mobile&c=news&a=detail&id=1&uid=" + reader + "&inside=1&deviceid="));

        article.findViewById(R.id.new_collect).performClick();
        Run.until(() -> "收藏成功".equals(NewsScreens.lastToast()));
        assertEquals("市政府召开常务会议 部署今年民生实事", NewsScreens.call("collect", "index", "uid", reader)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());

        article.findViewById(R.id.new_share).performClick();
        // The share dialog's WeChat button completes the share, which ends in the success toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_Wechat).performClick();
        Run.until(() -> "分享成功".equals(NewsScreens.lastToast()));

        // The comment count opens the page's own comment list.
        article.findViewById(R.id.frame_read_count).performClick();
        // Tapping the comment count runs goComment in the page.
        assertEquals("javascript:goComment()", Shadows.shadowOf(web).getLastLoadedUrl());
        // fetch reads the same page straight from the server, to check that it defines goComment
        // and shows the seeded comment.
        String html = fetch(page);
        assertTrue(html, html.contains("function goComment()") && html.contains("读者0704: 写得好"));
        // A comment written here is brought into the page again (refreshComment, which the page defines).
        ((TextView) article.findViewById(R.id.edit_input)).setText("说得对");
        article.findViewById(R.id.tv_submit).performClick();
        // After the submit, the screen calls refreshComment in the page; the fetched HTML then
        // holds the new comment.
        Run.until(() -> "javascript:refreshComment()".equals(Shadows.shadowOf(web).getLastLoadedUrl()));
        html = fetch(page);
        assertTrue(html, html.contains("function refreshComment()") && html.contains(": 说得对"));

        // Leaving counts the view (video_views).
        article.findViewById(R.id.title_left_layout).performClick();
        assertTrue(article.isFinishing());
        // The read count is polled until it passes the baseline, so the report sent on leaving has
        // reached the server.
        Run.until(() -> views("1", "1") > views);
    }

    /** A volume key leaves the article open and reports no read; the back key leaves and reports it. */
    @Test
    public void aVolumeKeyKeepsTheArticleOpenAndOnlyBackReportsTheRead() throws Exception {
        WebNewsActivity article = openArticle("1");
        int views = views("1", "1");

        article.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Half a second of real time plus half a second of looper idle gives a late finish or
        // report the chance to show before both are checked unchanged.
        Thread.sleep(500);
        Run.idleFor(500);
        assertFalse(article.isFinishing());
        assertEquals(views, views("1", "1"));

        article.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(article.isFinishing());
        Run.until(() -> views("1", "1") > views);
    }

    /** A page that loads after one that failed is shown again. */
    @Test
    public void aPageLoadedAfterAFailedOneIsShown() throws Exception {
        WebNewsActivity article = openArticle("1");
        WebView web = article.findViewById(R.id.webview);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        String page = Shadows.shadowOf(web).getLastLoadedUrl();

        // Start, main-frame error, finish: the web view must end hidden. A second start and clean
        // finish must show it again with the loading image gone, so the error state does not
        // outlive the next load.
        client.onPageStarted(web, page, null);
        client.onReceivedError(web, mainFrame(page), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        client.onPageFinished(web, page);
        assertEquals(View.GONE, web.getVisibility());

        client.onPageStarted(web, page, null);
        client.onPageFinished(web, page);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.web_load_image).getVisibility());
    }

    /** Article nid opened as a news link opens it, its page loading. */
    private static WebNewsActivity openArticle(String nid) {
        Run.server();
        WebNewsActivity article = Run.launch(WebNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebNewsActivity.class).putExtra("new_id", nid));
        WebView web = article.findViewById(R.id.webview);
        Run.until(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        return article;
    }

    /** The web view's request for url in the main frame. */
    private static WebResourceRequest mainFrame(String url) {
        // Only isForMainFrame returning true matters for the error case; the other members return
        // fixed plain values.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public java.util.Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }

    /** The page at url, as the web view would load it. */
    static String fetch(String url) throws java.io.IOException {
        // "\\A" matches only at the start of input, so next() returns the whole stream as one
        // token; an empty body would throw NoSuchElementException.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The read count that channel's list carries for news nid. */
    static int views(String channel, String nid) {
        // Only page 1 of the channel's post_first list is scanned, so the news must be there or
        // the AssertionError is thrown.
        for (JsonElement e : NewsScreens.call("index", "newslist", "type", channel, "p", "1").getAsJsonArray("post_first")) {
            JsonObject news = e.getAsJsonObject().getAsJsonObject("newsData");
            if (nid.equals(news.get("id").getAsString())) {
                return news.get("read").getAsInt();
            }
        }
        throw new AssertionError("no news " + nid);
    }
}
