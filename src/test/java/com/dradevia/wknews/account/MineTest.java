/*
 * Checks the Mine page shown in UserActivity in both login states. When logged out, the page shows
 * the login prompt, the account entries lead to LoginActivity, and settings still opens directly.
 * When logged in, the page shows the masked phone as the name and the default signature, and each
 * entry opens its own screen, passing the user's uid where the target needs one. Account.click
 * returns the intent that a click starts, so each check compares only the target class and extras
 * without running that screen.
 */
package com.dradevia.wknews.account;

import android.content.Intent;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.InviteFriendActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.MyCollectActivity;
import com.dradevia.wknews.ui.activity.MyCommendActivity;
import com.dradevia.wknews.ui.activity.MyReadHistoryActivity;
import com.dradevia.wknews.ui.activity.MyWalletActivity;
import com.dradevia.wknews.ui.activity.SettingActivity;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.activity.UserInfoActivity;
import com.dradevia.wknews.ui.activity.WebViewUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the Mine page (MineFragment in UserActivity, as the main tabs' user button opens it). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static UserActivity openMine() {
        return Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
    }

    @Test
    public void loggedOutOffersLogin() {
        Run.server();
        UserActivity mine = openMine();
        assertTrue(Run.texts(mine.getWindow().getDecorView()).contains("立即登录"));
        // Each of these five entries needs an account, so while logged out every one of them must
        // redirect to LoginActivity.
        for (int id : new int[]{R.id.user_info_rel, R.id.mycollect_text, R.id.user_purse, R.id.user_fee_rel, R.id.invite_rel}) {
            assertEquals(LoginActivity.class.getName(), Account.click(mine, mine.findViewById(id)).getComponent().getClassName());
        }
        // Settings is the exception and opens without a login.
        assertEquals(SettingActivity.class.getName(), Account.click(mine, mine.findViewById(R.id.setting_rel)).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsUserAndOpensEntries() {
        String phone = Account.newPhone();
        String uid = Run.login(phone);
        UserActivity mine = openMine();
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), Account.text(mine.getWindow().getDecorView(), R.id.user_name));
        // A fresh account with no signature shows this prompt text in the detail line.
        assertEquals("你还没有个性签名,快去编辑吧!", Account.text(mine.getWindow().getDecorView(), R.id.user_detal));

        Intent profit = Account.click(mine, mine.findViewById(R.id.user_fee_rel));
        assertEquals(WebViewUrlActivity.class.getName(), profit.getComponent().getClassName());
        // The trailing & makes the uid match end at a parameter boundary, so a uid that is only a
        // prefix of the real one fails; the URL itself is the failure message.
        assertTrue(profit.getStringExtra("url"), profit.getStringExtra("url").contains("c=usermoney&a=myProfit&uid=" + uid + "&"));

        Intent home = Account.click(mine, mine.findViewById(R.id.user_home_rel));
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(uid, home.getStringExtra("viewed_user_id_key"));

        // ids and screens are parallel arrays: entry i of one pairs with entry i of the other, so
        // both must keep the same order and length.
        int[] ids = {R.id.user_info_rel, R.id.mycommend_text, R.id.history_text, R.id.mycollect_text, R.id.user_purse, R.id.invite_rel};
        Class<?>[] screens = {UserInfoActivity.class, MyCommendActivity.class, MyReadHistoryActivity.class, MyCollectActivity.class,
                MyWalletActivity.class, InviteFriendActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), Account.click(mine, mine.findViewById(ids[i])).getComponent().getClassName());
        }
    }
}
