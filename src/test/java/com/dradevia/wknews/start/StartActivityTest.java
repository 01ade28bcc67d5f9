package com.dradevia.wknews.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.http.config.StorageConfig;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.StartActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.dradevia.wknews.util.PrefsUtils;
import com.dradevia.wknews.util.UuidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

/** The launcher screen: uuid and start ad from the server, countdown, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static StartActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Run.launch(StartActivity.class, launch);
    }

    /** A new install: no uuid and no start ad kept by an earlier start in this JVM. */
    private static void freshInstall() {
        PrefsUtils.putString("uuid_key", "");
        PrefsUtils.putString("start_image_url", "");
        new File(StorageConfig.infoPath, "wk_uuid").delete();
    }

    @Test
    public void firstStartStoresUuidAndOpensMainThenNextStartShowsTheAd() {
        Run.server();
        freshInstall();
        StartActivity first = launch();
        Run.until(() -> !UuidStore.getUuid().isEmpty() && !PrefsUtils.getString2("start_image_url", "").isEmpty());
        // No ad cached yet: no countdown, the logo stays 5 s, then the main screen.
        assertEquals(View.GONE, first.findViewById(R.id.circleProgressbar).getVisibility());
        Run.idleFor(4900);
        assertEquals(null, Shadows.shadowOf(first).getNextStartedActivity());
        Run.idleFor(200);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The ad fetched on the first start shows on the next one, under the skip ring.
        StartActivity second = launch();
        assertEquals(View.VISIBLE, second.findViewById(R.id.circleProgressbar).getVisibility());
        Run.idleFor(2500);
        second.findViewById(R.id.ad_image).performClick();
        Intent opened = Shadows.shadowOf(second).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("new_id"));
        assertTrue(second.isFinishing());

        // Left alone, the countdown ends on the main screen after 5 s; the skip ring opens it at once.
        StartActivity third = launch();
        Run.idleFor(4900);
        assertEquals(null, Shadows.shadowOf(third).getNextStartedActivity());
        Run.idleFor(200);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        StartActivity fourth = launch();
        fourth.findViewById(R.id.circleProgressbar).performClick();
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(fourth).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fourth.isFinishing());
    }
}
