/*
 * Fills a wallet through invites and drives the wallet, flow detail and cash-out screens. inviter
 * makes a logged-in account and registers friends with its invite code, so the balance is known
 * ahead of time: 4 friends give 20.00 and 5 give 25.00. amount types a sum and checks the warning
 * line and the cash button together. The first test walks the client-side limits, cashes out the
 * whole balance and finds the wallet at zero; the second sends a sum that only the server refuses.
 */
package com.dradevia.wknews.account;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.CashGetActivity;
import com.dradevia.wknews.ui.activity.InOutDetailActivity;
import com.dradevia.wknews.ui.activity.MyWalletActivity;
import com.dradevia.wknews.ui.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 8: the wallet: balance, flows and cash-out. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static MyWalletActivity openWallet() throws Exception {
        UserActivity mine = Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        mine.findViewById(R.id.user_purse).performClick();
        return (MyWalletActivity) Run.next(mine);
    }

    /** Logs a new account in and registers friends accounts with its invite code (5 yuan each); returns its uid. */
    private static String inviter(int friends) {
        String uid = Run.login(Account.newPhone());
        // The account's invite code is read from the userinvitation field of its server record.
        String code = Account.call("users", "index", "uid", uid).get("userinvitation").getAsString();
        for (int i = 0; i < friends; i++) {
            Run.register(Account.newPhone(), "inviteCode", code);
        }
        return uid;
    }

    /**
     * Checks one amount: the warning is visible exactly when warning is non-null, its text matches
     * when given, and the button state equals enabled; the typed money is each assertion's
     * message, so a failure names its case.
     */
    private static void amount(CashGetActivity cash, String money, String warning, boolean enabled) {
        Account.type(cash, R.id.et_money_amount, money);
        // A short idle lets the screen react to the typed text before it is checked.
        Run.idleFor(10);
        View warningView = cash.findViewById(R.id.tv_excess_warning);
        assertEquals(money, warning != null, warningView.getVisibility() == View.VISIBLE);
        if (warning != null) {
            assertEquals(warning, Account.text(cash.getWindow().getDecorView(), R.id.tv_excess_warning));
        }
        assertEquals(money, enabled, cash.findViewById(R.id.tv_cash_immediately).isEnabled());
    }

    @Test
    public void balanceFlowsAndCashOut() throws Exception {
        String uid = inviter(4);
        MyWalletActivity wallet = openWallet();
        Run.until(() -> Account.text(wallet.getWindow().getDecorView(), R.id.tv_wallet_balance).equals("￥20.00"));

        wallet.findViewById(R.id.tv_see_detail).performClick();
        InOutDetailActivity detail = (InOutDetailActivity) Run.next(wallet);
        Run.idleFor(600);
        Run.until(() -> Run.texts(detail.getWindow().getDecorView()).contains("邀请好友奖励"));
        // The detail screen lists the all, income and expense tabs and at least one +5.00 invite
        // reward.
        assertTrue(Run.texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("全部", "收入", "支出", "+5.00")));

        wallet.findViewById(R.id.tv_get_cash).performClick();
        CashGetActivity cash = (CashGetActivity) Run.next(wallet);
        assertEquals("￥20.00", Account.text(cash.getWindow().getDecorView(), R.id.tv_account_balance));
        Account.type(cash, R.id.et_name, "张三");
        Account.type(cash, R.id.et_aliPay_account, "zhangsan@example.com");
        // With 20.00 available, 25 exceeds the balance, 10 and a lone dot fall under the minimum,
        // 20 passes and 20.5 exceeds again, so the minimum lies above 10 and at most 20.
        amount(cash, "25", "输入金额超过可提现余额", false);
        amount(cash, "10", "提现金额不能低于最低提现金额", false);
        amount(cash, ".", "提现金额不能低于最低提现金额", false);
        amount(cash, "20", null, true);
        amount(cash, "20.5", "输入金额超过可提现余额", false);
        // The balance button fills in the whole balance, formatted to two decimals.
        cash.findViewById(R.id.tv_balance_commit).performClick();
        Run.idleFor(10);
        assertEquals("20.00", Account.text(cash.getWindow().getDecorView(), R.id.et_money_amount));
        cash.findViewById(R.id.tv_cash_immediately).performClick();
        Run.until(() -> cash.findViewById(R.id.cash_get_layout).getVisibility() == View.GONE);
        // After cash-out the form layout is hidden and the server reports ischeckoutmoney as 0.00.
        assertEquals("0.00", Account.call("usermoney", "getUserMoney", "uid", uid).getAsJsonObject("data").get("ischeckoutmoney").getAsString());
        cash.findViewById(R.id.tv_back_to_wallet).performClick();
        assertTrue(cash.isFinishing());

        MyWalletActivity again = openWallet();
        Run.until(() -> Account.text(again.getWindow().getDecorView(), R.id.tv_wallet_balance).equals("￥0.00"));
        // With a zero balance the cash button starts no screen and shows the zero-balance toast
        // instead.
        assertEquals(null, Account.click(again, again.findViewById(R.id.tv_get_cash)));
        Account.awaitToast("余额为0无法提现");
    }

    /** A cash-out the server refuses says why in a short toast at the bottom, as the app's other toasts. */
    @Test
    public void refusedCashOutIsToastedAtTheBottom() throws Exception {
        inviter(5);
        MyWalletActivity wallet = openWallet();
        // Five invites give 25.00, which covers 20.001.
        Run.until(() -> Account.text(wallet.getWindow().getDecorView(), R.id.tv_wallet_balance).equals("￥25.00"));
        wallet.findViewById(R.id.tv_get_cash).performClick();
        CashGetActivity cash = (CashGetActivity) Run.next(wallet);
        Account.type(cash, R.id.et_name, "张三");
        Account.type(cash, R.id.et_aliPay_account, "zhangsan@example.com");
        // a tenth of a fen passes the screen's checks, not the server's
        amount(cash, "20.001", null, true);
        cash.findViewById(R.id.tv_cash_immediately).performClick();
        Account.awaitToast("请输入正确的金额");
        Toast toast = ShadowToast.getLatestToast();
        // The refusal appears as a short toast at bottom center, and the form stays open so the
        // amount can be corrected.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, toast.getGravity());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        assertEquals(View.VISIBLE, cash.findViewById(R.id.cash_get_layout).getVisibility());
    }
}
