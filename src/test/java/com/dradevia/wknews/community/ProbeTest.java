package com.dradevia.wknews.community;

import android.app.Activity;
import android.content.Intent;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void explore() throws Exception {
        Run.server();
        String other = Community.register("13800000002", "小红");
        Community.call("postapi", "releaseCommon", "uid", other, "contentType", "1", "content", "第一条动态 #晒晒家乡美#");
        String uid = Run.login("13800000001", "secret1");
        Community.call("postapi", "releaseCommon", "uid", uid, "contentType", "1", "content", "我的动态");
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Run.idleFor(1000);
        main.findViewById(R.id.tab_rb_b).performClick();
        Run.idleFor(2000);
        Thread.sleep(1000);
        Run.idleFor(2000);
        System.out.println("== " + Run.texts(main.getWindow().getDecorView()));
    }
}
