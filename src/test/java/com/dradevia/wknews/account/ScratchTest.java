package com.dradevia.wknews.account;

import android.content.Intent;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.user.UserInfoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void login() throws Exception {
        Run.server();
        LoginActivity a = Run.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        System.out.println("TEXTS " + Run.texts(a.getWindow().getDecorView()));
        ((TextView) a.findViewById(R.id.text_phone)).setText("13800000001");
        ((TextView) a.findViewById(R.id.text_password)).setText("secret");
        a.findViewById(R.id.button_login).performClick();
        Run.idleFor(3000);
        Thread.sleep(1000);
        Run.idleFor(3000);
        System.out.println("LOGGED " + UserInfoPrefs.isLoggedIn(a) + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
