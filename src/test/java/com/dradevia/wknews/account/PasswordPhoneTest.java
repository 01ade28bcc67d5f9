/*
 * Covers two account flows that end with a new password or a new phone on the server. Password
 * recovery runs from login to PassRecoverActivity to FindPasswordActivity. Phone binding runs from
 * settings to UserSafeActivity, PhoneActivity and PasswordActivity, with each next screen taken by
 * Run.next. SMS codes and captcha answers are read back from NewsServer, and each outcome is
 * proved by logging in directly against the server with the md5 of the password.
 */
package com.dradevia.wknews.account;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.activity.FindPasswordActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.PassRecoverActivity;
import com.dradevia.wknews.ui.activity.PasswordActivity;
import com.dradevia.wknews.ui.activity.PhoneActivity;
import com.dradevia.wknews.ui.activity.SettingActivity;
import com.dradevia.wknews.ui.activity.UserSafeActivity;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: password recovery from the login screen; binding a phone from settings' account safety. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPhoneTest {

    /**
     * Posts a phone login straight to the server, bypassing the UI, and returns its result code;
     * the tests read 1111 as accepted and 1000 as refused.
     */
    private static String loginCode(String phone, String password) {
        return Account.call("login", "index", "type", "1", "phone", phone, "password", HttpHelper.md5(password)).get("code").getAsString();
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String phone = Account.newPhone();
        Run.login(phone);
        // Blanks the stored user so the login screen opens logged out, while the account stays on
        // the server.
        UserInfoPrefs.saveUserInfoJson(RuntimeEnvironment.getApplication(), "");
        LoginActivity login = Run.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.login_forget).performClick();
        PassRecoverActivity recover = (PassRecoverActivity) Run.next(login);

        // A freshly made number has no account, so the server refuses it and the screen stays
        // open.
        Account.type(recover, R.id.et_phone, Account.newPhone());
        recover.findViewById(R.id.tv_next).performClick();
        Account.awaitToast("该手机号未注册");
        assertFalse(recover.isFinishing());

        Account.type(recover, R.id.et_phone, phone);
        recover.findViewById(R.id.tv_next).performClick();
        Run.until(recover::isFinishing);
        FindPasswordActivity find = (FindPasswordActivity) Run.next(recover);
        // The screen shows the number with +86 in front.
        assertEquals("+86" + phone, Account.text(find.getWindow().getDecorView(), R.id.tv_phone_number));
        String code = NewsServer.lastSmsCode(phone);

        Account.type(find, R.id.et_identify_code, code);
        // "new1" has 4 characters, below the 6 to 12 range, so it is rejected with the length
        // toast.
        Account.type(find, R.id.et_new_password, "new1");
        find.findViewById(R.id.tv_commit).performClick();
        Account.awaitToast("密码长度在6-12位");

        // "newsecret" has 9 characters, which is inside the range.
        Account.type(find, R.id.et_new_password, "newsecret");
        find.findViewById(R.id.tv_commit).performClick();
        Account.awaitToast("密码修改成功");
        assertTrue(find.isFinishing());
        assertEquals("1111", loginCode(phone, "newsecret"));
        // After the reset only the new password is accepted, and the old secret1 now gets 1000.
        assertEquals("1000", loginCode(phone, "secret1"));
    }

    @Test
    public void phoneIsBoundWithCaptchaAndCode() throws Exception {
        String uid = Run.login(Account.newPhone());
        SettingActivity setting = Run.launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        setting.findViewById(R.id.safe_rel).performClick();
        UserSafeActivity safe = (UserSafeActivity) Run.next(setting);
        // Only the intent is checked here: the password entry under account safety opens
        // PassRecoverActivity.
        assertEquals(PassRecoverActivity.class.getName(), Account.click(safe, safe.findViewById(R.id.safe_psw)).getComponent().getClassName());
        safe.findViewById(R.id.safe_phone).performClick();
        PhoneActivity phoneScreen = (PhoneActivity) Run.next(safe);
        // The captcha image must be showing before its answer is read, because the server looks up
        // captchas by this device id.
        Run.until(() -> phoneScreen.findViewById(R.id.phone_iv).getVisibility() == View.VISIBLE);
        String deviceId = AppUtils.getDeviceId(phoneScreen);

        String phone = Account.newPhone();
        Account.type(phoneScreen, R.id.phone_num, phone);
        // The x prefix guarantees a wrong answer whatever the captcha is.
        Account.type(phoneScreen, R.id.phone_captchaet, "x" + NewsServer.lastCaptcha(deviceId));
        phoneScreen.findViewById(R.id.phone_submit).performClick();
        Account.awaitToast("图形验证码错误");

        Account.type(phoneScreen, R.id.phone_captchaet, NewsServer.lastCaptcha(deviceId));
        phoneScreen.findViewById(R.id.phone_submit).performClick();
        Run.until(phoneScreen::isFinishing);
        PasswordActivity password = (PasswordActivity) Run.next(phoneScreen);

        Account.type(password, R.id.psw_message, NewsServer.lastSmsCode(phone));
        Account.type(password, R.id.psw_password, "bound12");
        // The second password differs from the first by one character, so the mismatch toast is
        // expected.
        Account.type(password, R.id.psw_password_again, "bound13");
        password.findViewById(R.id.psw_submit).performClick();
        Account.awaitToast("两次密码不一致");

        Account.type(password, R.id.psw_password_again, "bound12");
        password.findViewById(R.id.psw_submit).performClick();
        Account.awaitToast("绑定成功");
        assertTrue(password.isFinishing());
        // Logging in with the newly bound phone must return the uid of the account that was
        // already logged in, showing that the phone joined that account instead of making a new
        // one.
        assertEquals(uid, Account.call("login", "index", "type", "1", "phone", phone, "password", HttpHelper.md5("bound12")).get("uid").getAsString());
    }
}
