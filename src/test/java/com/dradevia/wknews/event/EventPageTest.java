/*
 * Tests the event page activity, opening it with url and start-source extras and using event links
 * taken from the server's article pages. The first test checks the initial load, sharing and the
 * page's web view client. In it, a tel link goes through the call-permission request and result, a
 * "cqt" link starts a new event page, and other links load in place. The second drives the chrome
 * client's file chooser twice, once with a picked image and once cancelled, recording what the
 * page's callback receives. The third checks that back always finishes the page, and also starts
 * the main screen when the source extra is "1".
 */
package com.dradevia.wknews.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.WebEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The event page: WebEventActivity opened from an event's article by its "cqt" link (as
 * WebNewsViewClient opens it), with WebEventViewClient, its permission callback and the chrome
 * client's file chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class EventPageTest {

    /** The "cqt" link of the event's article page as the server serves it, without "cqt". */
    private static String eventPageOf(String newsId) throws Exception {
        try (InputStream in = new URL(Run.server().baseUrl() + "/?m=mobile&c=news&a=detail&id=" + newsId).openStream()) {
            // The \A delimiter matches only at the start of input, so the single token read is the
            // whole page.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Matcher m = Pattern.compile("href=\"cqt([^\"]+)\"").matcher(page);
            // find() must run, here inside the assert, before group(1) can be read; on failure the
            // message is the page itself. For example, href="cqtX" yields X.
            assertTrue(page, m.find());
            return m.group(1);
        }
    }

    /** WebEventActivity as WebNewsViewClient starts it for a "cqt" link (startWithUrl(.., "")). */
    private static WebEventActivity open(String url, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebEventActivity.class);
        intent.putExtra("url", url);
        // The "cqt" link path passes "" here; the back test below shows that "1" makes back start
        // the main screen.
        intent.putExtra("bundle_start_activity", source);
        return Run.launch(WebEventActivity.class, intent);
    }

    private static ShadowWebView web(Activity activity) {
        return Shadows.shadowOf((WebView) activity.findViewById(R.id.simple_webview));
    }

    private static String toast() {
        // Lets the posted toast appear before its custom text view is read.
        Run.idleFor(10);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void eventPageLoadsSharesAndRunsWhatThePageAsks() throws Exception {
        String url = eventPageOf("301");
        WebEventActivity page = open(url, "");
        ShadowWebView web = web(page);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("详情", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        page.findViewById(R.id.title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_Wechat).performClick();
        assertEquals("微信分享成功", toast());

        // A phone link asks for the call permission first; once granted, the dialer opens.
        WebView view = (WebView) page.findViewById(R.id.simple_webview);
        // Calls the client directly, as the web view would for a link the page follows.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:02312345678");
        ShadowActivity shadow = Shadows.shadowOf(page);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        // A denial with request code 1 starts nothing; the later grant starts the dialer for the
        // number from the earlier link, so the activity keeps it between the request and the
        // result.
        page.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        page.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02312345678", dial.getDataString());

        // A "cqt" link opens another event page; any other link loads in this one.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "cqt" + eventPageOf("302"));
        Intent other = shadow.getNextStartedActivity();
        assertEquals(WebEventActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(eventPageOf("302"), other.getStringExtra("url"));
        String next = Run.server().baseUrl() + "/pages/ad1";
        // A plain http link starts no new screen: this same web view loads it.
        web.getWebViewClient().shouldOverrideUrlLoading(view, next);
        assertEquals(next, web.getLastLoadedUrl());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aPickedFileGoesToThePageAndNoneWhenThePickIsCancelled() {
        WebEventActivity page = open(Run.server().baseUrl() + "/pages/event-301", "");
        WebChromeClient chrome = web(page).getWebChromeClient();
        // One slot per round; called[] tells a callback given null apart from one never called.
        final Uri[][] got = new Uri[2][];
        final boolean[] called = new boolean[2];
        WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            // createIntent returns null, so the GET_CONTENT intent checked below does not come
            // from these params' own intent.
            @Override
            public Intent createIntent() {
                return null;
            }
        };
        WebView view = (WebView) page.findViewById(R.id.simple_webview);
        for (int i = 0; i < 2; i++) {
            final int n = i;
            chrome.onShowFileChooser(view, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    called[n] = true;
                    got[n] = value;
                }
            }, images);
            // The chooser is started for a result and carries the actual pick intent in
            // EXTRA_INTENT.
            ShadowActivity.IntentForResult chooser = Shadows.shadowOf(page).getNextStartedActivityForResult();
            Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("image/*", pick.getType());
            if (n == 0) {
                // Round 0 answers OK with a data URI, which the callback must receive as a
                // one-element array; round 1 cancels with no data.
                Shadows.shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.parse("file:///sdcard/DCIM/photo.jpg")));
            } else {
                Shadows.shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
            }
        }
        assertNotNull(got[0]);
        assertEquals("file:///sdcard/DCIM/photo.jpg", got[0][0].toString());
        assertTrue(called[1]);
        // A cancelled pick must still call the callback, with null, and the second chooser opens
        // after the first one has completed.
        assertNull(got[1]);
    }

    @Test
    public void backLeavesThePageOrReturnsToTheMainScreenWhenOpenedAtStart() {
        String url = Run.server().baseUrl() + "/pages/event-301";
        WebEventActivity fromArticle = open(url, "");
        fromArticle.findViewById(R.id.title_left_layout).performClick();
        assertTrue(fromArticle.isFinishing());
        // With an empty source, back only finishes the page and starts nothing.
        assertNull(Shadows.shadowOf(fromArticle).getNextStartedActivity());

        WebEventActivity fromStart = open(url, "1");
        fromStart.findViewById(R.id.title_left_layout).performClick();
        assertTrue(fromStart.isFinishing());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(fromStart).getNextStartedActivity().getComponent().getClassName());
    }
}
