/*
 * Drives the login screen under Robolectric against the test server: a stored account is refused
 * with a wrong password and accepted with the right one, the login button waits for both fields,
 * and the third-party button creates a new account. Each test sets up the server or an account
 * through Run, opens LoginActivity with openLogin, types into fields by id and clicks, then checks
 * toasts, the user stored in UserInfoPrefs and the server's own record.
 */
package com.dradevia.wknews.account;

import android.app.Activity;
import android.content.Intent;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.bean.UserInfos;
import com.dradevia.wknews.user.UserInfoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: login with phone and password, and third-party login through the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static LoginActivity openLogin() {
        return Run.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void wrongPasswordRefusedRightOneStoresUser() {
        String phone = Account.newPhone();
        String uid = Run.login(phone);
        // Run.login leaves a user stored, so the stored user info is blanked to make the screen
        // start logged out; the isLoggedIn check after the refused attempt depends on this.
        UserInfoPrefs.saveUserInfoJson(RuntimeEnvironment.getApplication(), "");

        LoginActivity login = openLogin();
        Account.type(login, R.id.text_phone, phone);
        Account.type(login, R.id.text_password, "secret2");
        login.findViewById(R.id.button_login).performClick();
        Account.awaitToast("密码错误");
        assertFalse(UserInfoPrefs.isLoggedIn(login));
        // A refused login keeps the same screen open so the user can try again.
        assertFalse(login.isFinishing());

        Account.type(login, R.id.text_password, "secret1");
        login.findViewById(R.id.button_login).performClick();
        Run.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        UserInfos user = UserInfoPrefs.getUserInfo(login);
        assertEquals(uid, user.getUid());
        // The nickname hides the middle four digits, so a phone such as 13812345678 becomes
        // 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), user.getNickname());
        // then the user's channels go to the server, and the news tabs are told to reload them
        Run.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.cqtimes.cqtnews.action_update_channel".equals(i.getAction())));
    }

    @Test
    public void passwordTypedBeforeThePhoneEnablesLogin() {
        Run.server();
        LoginActivity login = openLogin();
        Account.type(login, R.id.text_password, "secret1");
        // Only the password is typed, so the button stays off; typing the phone afterwards must
        // still enable it, so the button has to react to whichever field is filled last.
        assertFalse(login.findViewById(R.id.button_login).isEnabled());
        Account.type(login, R.id.text_phone, Account.newPhone());
        assertTrue(login.findViewById(R.id.button_login).isEnabled());
    }

    @Test
    public void thirdPartyLoginMakesAccount() {
        Run.server();
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_qq).performClick();
        Run.until(login::isFinishing);
        UserInfos user = UserInfoPrefs.getUserInfo(login);
        assertEquals("QQ user", user.getNickname());
        // The new account's status reads "0", and the server's user record carries the same
        // nickname, so the account exists on the server and not only in local prefs.
        assertEquals("0", user.getStatus());
        assertTrue(Account.call("users", "index", "uid", user.getUid()).toString().contains("\"nickname\":\"QQ user\""));
    }
}
