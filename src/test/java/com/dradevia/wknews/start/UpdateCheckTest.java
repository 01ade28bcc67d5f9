/*
 * Launches MainActivity against the test server with a version set per test, then checks the
 * update dialog that appears. The second setVersion argument picks the buttons: with "2" they read
 * exit and update, with "1" ignore and update. Choosing update closes the dialog and starts a
 * package-archive view intent on a downloaded file, which must be a zip whose version.txt matches
 * the version the server offered. Choosing ignore starts nothing, and a manual check while the
 * server has the installed version only shows a toast. The @Before method resets
 * MyApplication.debugMode and grants storage writes; the @After method restores the installed
 * version.
 */
package com.dradevia.wknews.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipInputStream;

/** The version check that MainActivity runs once storage may be written, and the package download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void grantStorage() {
        // The check runs once per process; each test stands for a new start of the app.
        MyApplication.debugMode = false;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void currentVersionAgain() {
        // Puts the server back on the installed version "1.0.0", so that MainActivity launched
        // elsewhere finds nothing newer and shows no dialog.
        Run.server().setVersion("1.0.0", "2");
    }

    private static Dialog updateDialog() {
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // ShadowDialog tracks the latest dialog shown anywhere, so the first dialog to appear
        // after the launch is taken to be the update dialog.
        Run.until(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerForcedVersionAsksThenDownloadsAndOpensThePackage() throws Exception {
        Run.server().setVersion("9.9.9", "2");
        Dialog dialog = updateDialog();
        List<String> texts = Run.texts(dialog.getWindow().getDecorView());
        // The texts come in view order: title, release notes, then the left and right buttons,
        // with exit on the left for a forced update.
        assertEquals("[版本更新, 1. 修复已知问题\n2. 优化阅读体验, 退出, 更新]", texts.toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        // Peeking waits for the install intent without removing it, so getNextStartedActivity
        // below still receives that same intent.
        Run.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data points to the downloaded file; reading it as a zip and finding "9.9.9"
        // in version.txt ties the file to the version the server announced.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(install.getData().getPath())))) {
            assertEquals("version.txt", zip.getNextEntry().getName());
            assertEquals("9.9.9", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void optionalVersionCanBeIgnoredAndTheCurrentOneShowsNoDialog() {
        Run.server().setVersion("9.9.9", "1");
        Dialog dialog = updateDialog();
        assertTrue(Run.texts(dialog.getWindow().getDecorView()).toString().endsWith("忽略, 更新]"));
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Ignoring an optional version starts no activity.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Checked by hand (Mine's "check for updates") when the server has the installed version.
        Run.server().setVersion("1.0.0", "1");
        Activity user = Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        Run.idleFor(100);
        user.findViewById(R.id.update_rel).performClick();
        Run.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Each dialog shown so far is either the ignored one or has no dialog_title view, so the
        // manual check opened no second update dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == dialog || shown.findViewById(R.id.dialog_title) == null);
        }
    }
}
