/*
 * Robolectric tests of how an article page handles links. Each test opens WebNewsActivity for news
 * "2" and waits for its first load. It then takes the WebViewClient the activity installed and
 * calls shouldOverrideUrlLoading directly, as a tapped link would. The results are checked in the
 * started activity or in the server's record of what the user follows.
 */
package com.dradevia.wknews.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.dradevia.wknews.ui.activity.WebViewUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 4: links tapped in an article's page: a list page opens WebViewUrlActivity, a news link another article. */
@RunWith(RobolectricTestRunner.class)
public class ArticleLinksTest {

    @Test
    public void pageLinksOpenTheListPageScreenOrAnotherArticle() throws Exception {
        // The test server is started first, since the links below are built from its baseUrl.
        Run.server();
        WebNewsActivity article = Run.launch(WebNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebNewsActivity.class).putExtra("new_id", "2"));
        WebView web = article.findViewById(R.id.webview);
        // A first loaded URL shows the activity has set up its web view before its client is read.
        Run.until(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();

        String listPage = Run.server().baseUrl() + "/?m=mobile&c=news&a=getlistpage&type=2";
        client.shouldOverrideUrlLoading(web, listPage);
        // A getlistpage link must start WebViewUrlActivity, whose own web view loads that same
        // URL.
        WebViewUrlActivity more = (WebViewUrlActivity) Run.next(article);
        assertEquals(listPage, Shadows.shadowOf((WebView) more.findViewById(R.id.simple_webview)).getLastLoadedUrl());
        // The title's left button finishes the list-page screen.
        more.findViewById(R.id.title_left).performClick();
        assertEquals(true, more.isFinishing());

        // A detail link with id=3 must start another WebNewsActivity, with new_id "3" taken from
        // the link.
        client.shouldOverrideUrlLoading(web, Run.server().baseUrl() + "/?m=mobile&c=news&a=detail&id=3");
        Intent next = Shadows.shadowOf(article).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("new_id"));
    }

    @Test
    public void attentionLinkWithOnlyTheAccountIdFollowsThatMediaAccount() throws Exception {
        // A logged-in reader taps ".../attention/201" (no "/name" after the id): 山城新能源 is followed.
        String me = Run.login("13811850001");
        WebNewsActivity article = Run.launch(WebNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebNewsActivity.class).putExtra("new_id", "2"));
        WebView web = article.findViewById(R.id.webview);
        Run.until(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        // The path holds only the account id, 201, with nothing after it.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Run.server().baseUrl() + "/attention/201");
        // my_ugc is polled until istuijian reads "0". The first followed account must then be id
        // 201.
        Run.until(() -> "0".equals(Run.call("userugc", "my_ugc", "uid", me).get("istuijian").getAsString()));
        assertEquals("201", Run.call("userugc", "my_ugc", "uid", me).getAsJsonArray("company")
                .get(0).getAsJsonObject().get("id").getAsString());
    }
}
