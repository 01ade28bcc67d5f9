package com.dradevia.wknews;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (README): Robolectric builds MyApplication from the manifest and launches
 * the launcher activity against the server stand-in, then prints what each screen shows as the
 * app moves on from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Run.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Run.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        for (int i = 0; screen != null && i < 3; i++) {
            Run.idleFor(1000);
            System.out.println("== " + screen.getClass().getSimpleName() + ": "
                    + Run.texts(screen.getWindow().getDecorView()));
            Activity next = Run.next(screen);
            if (next == null) {
                Run.idleFor(6000);
                next = Run.next(screen);
            }
            screen = next;
        }
    }
}
