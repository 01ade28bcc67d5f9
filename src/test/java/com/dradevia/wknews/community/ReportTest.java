/*
 * Checks reporting a post from its detail page. openReport starts a server, creates an author with
 * one post and logs a reader in when one is given. It then opens the post's detail page, taps the
 * report button and returns the report screen. One test picks a reason and expects a success toast
 * and the screen finishing; the other has no reader and expects a login prompt with the screen
 * left open.
 */
package com.dradevia.wknews.community;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: reporting a post from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportAPostWithAReason() throws Exception {
        ReportActivity report = openReport("13811130001", "13811130002");
        final RadioGroup reasons = (RadioGroup) report.findViewById(R.id.ar_radio_group);
        // Reasons load asynchronously, so the test waits for all five radio buttons; the send
        // button stays disabled until one of them is checked.
        Community.await(() -> reasons.getChildCount() == 5);
        assertFalse(report.findViewById(R.id.ar_tv_report).isEnabled());
        ((RadioButton) reasons.getChildAt(1)).performClick();
        assertTrue(report.findViewById(R.id.ar_tv_report).isEnabled());
        report.findViewById(R.id.ar_tv_report).performClick();
        Community.await(() -> Community.toasted("举报成功,我们会尽快处理"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void aReportWithoutLoginIsRefusedAndTheScreenStays() throws Exception {
        ReportActivity report = openReport("13811130003", null);
        final RadioGroup reasons = (RadioGroup) report.findViewById(R.id.ar_radio_group);
        Community.await(() -> reasons.getChildCount() == 5);
        ((RadioButton) reasons.getChildAt(0)).performClick();
        report.findViewById(R.id.ar_tv_report).performClick();
        Community.await(() -> Community.toasted("请先登录"));
        assertFalse(report.isFinishing());
    }

    /** A post by a new author, its detail page opened as the discovery list opens it, then 举报 tapped. */
    private static ReportActivity openReport(String authorPhone, String readerPhone) throws Exception {
        Run.server();
        // The author's name is 作者 followed by the phone string from index 7 on, which is its last
        // four digits for an eleven-digit number.
        String author = Run.account(authorPhone, "作者" + authorPhone.substring(7));
        String post = Run.post(author, "一条会被举报的动态");
        // A null reader means no one logs in, which is the case the second test needs.
        if (readerPhone != null) {
            Run.login(readerPhone);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryDetailActivity.class);
        // post_id_key carries the id returned by Run.post.
        intent.putExtra("post_id_key", post);
        Activity detail = Run.launch(DiscoveryDetailActivity.class, intent);
        detail.findViewById(R.id.title_right_one).performClick();
        return (ReportActivity) Run.next(detail);
    }
}
