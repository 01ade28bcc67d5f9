/*
 * Drives registration from the login screen, plus a malformed-input case on the register screen
 * alone. The main test reads the SMS code back from NewsServer and first submits a code that is
 * sure to differ, expecting a refusal with no login. It then submits the real code and checks the
 * stored uid, the switch to MainActivity and a server login with the new password.
 */
package com.dradevia.wknews.account;

import android.content.Intent;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.RegisterActivity;
import com.dradevia.wknews.ui.activity.WebEventActivity;
import com.dradevia.wknews.user.UserInfoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: registration from the login screen, with the SMS code of the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void wrongCodeRefusedRightCodeRegisters() throws Exception {
        Run.server();
        LoginActivity login = Run.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.button_register).performClick();
        RegisterActivity register = (RegisterActivity) Run.next(login);

        // The agreement link only starts a web screen whose URL carries the registration protocol
        // query.
        Intent agreement = Account.click(register, register.findViewById(R.id.register_agreement));
        assertEquals(WebEventActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").contains("c=user&a=regprotocol"));

        String phone = Account.newPhone();
        Account.type(register, R.id.register_phone, phone);
        register.findViewById(R.id.tv_get_code).performClick();
        Account.awaitToast("短信发送成功,请查收");
        // A successful send turns the get-code button off, and the test checks this before reading
        // the code back.
        assertFalse(register.findViewById(R.id.tv_get_code).isEnabled());
        String code = NewsServer.lastSmsCode(phone);

        // Picks a wrong code that is sure to differ: 000000, or 111111 when the real code happens
        // to be 000000.
        Account.type(register, R.id.et_identify_code, code.equals("000000") ? "111111" : "000000");
        Account.type(register, R.id.register_password, "secret1");
        // The button only needs every field filled; whether the code is right is decided after the
        // click.
        assertTrue(register.findViewById(R.id.button_register).isEnabled());
        register.findViewById(R.id.button_register).performClick();
        Account.awaitToast("验证码错误");
        assertFalse(UserInfoPrefs.isLoggedIn(register));

        Account.type(register, R.id.et_identify_code, code);
        register.findViewById(R.id.button_register).performClick();
        Account.awaitToast("注册成功");
        assertTrue(register.isFinishing());
        // A successful registration finishes the screen and starts MainActivity instead of
        // returning to login.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        String uid = UserInfoPrefs.getUserInfo(register).getUid();
        assertNotEquals("", uid);
        // The server accepts a login with the new phone and the md5 of the new password, returning
        // 1111.
        assertEquals("1111", Account.call("login", "index", "type", "1", "phone", phone,
                "password", com.dradevia.wknews.http.config.HttpHelper.md5("secret1")).get("code").getAsString());
    }

    @Test
    public void badPhoneAndShortPasswordCaughtOnScreen() {
        Run.server();
        RegisterActivity register = Run.launch(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        // 1234 is too short for a phone number, so asking for a code is refused on screen.
        Account.type(register, R.id.register_phone, "1234");
        register.findViewById(R.id.tv_get_code).performClick();
        Account.awaitToast("手机号输入有误");
        Account.type(register, R.id.et_identify_code, "123456");
        Account.type(register, R.id.register_password, "123");
        // A 3-character password is flagged while typing, without any click, and the button stays
        // off; the expected text uses an underscore and must match exactly.
        Account.awaitToast("密码长度在6_12位");
        assertFalse(register.findViewById(R.id.button_register).isEnabled());
    }
}
