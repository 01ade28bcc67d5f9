/*
 * Shows the user's wallet balance with links to withdraw cash, see income and spending details,
 * and read the cash rules. requestData GETs the balance for the current uid each time the screen
 * resumes and hands the reply to MyWalletCallback. The click handler checks networkOk and the
 * balance string before it opens the withdrawal or detail screens.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.ToastUtil;

public class MyWalletActivity extends BaseFragmentActivity implements View.OnClickListener {

    TextView balanceView;
    /**
     * Balance as a decimal string; it is read on withdrawal and passed on to CashGetActivity.
     */
    String balance;
    /**
     * Starts true; while it is false, the withdraw and detail buttons show the no-network toast
     * instead of navigating.
     */
    boolean networkOk = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the balance each time the screen returns
        // to the front, for example after a withdrawal.
        requestData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView() {
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        assert leftLayout != null;
        leftLayout.setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.title_middle);
        assert titleView != null;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.wallet_my_wallet);

        balanceView = (TextView) findViewById(R.id.tv_wallet_balance);

        TextView getCashView = (TextView) findViewById(R.id.tv_get_cash);
        assert getCashView != null;
        getCashView.setOnClickListener(this);

        TextView seeDetailView = (TextView) findViewById(R.id.tv_see_detail);
        assert seeDetailView != null;
        seeDetailView.setOnClickListener(this);

        TextView cashRuleView = (TextView) findViewById(R.id.tv_get_cash_rule);
        assert cashRuleView != null;
        cashRuleView.setOnClickListener(this);
        // The underline flag is added to the paint's existing flags.
        cashRuleView.getPaint().setFlags(cashRuleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showLoading) {
        String url = "https://api.news.example?m=mobile&c=usermoney&a=getUserMoney&uid=" + UserInfoPrefs.getUserInfo(context).getUid();
        // showLoading is passed through to the request manager.
        requestManager.get(url, showLoading, new MyWalletCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_cash:

                if (networkOk) {
                    // Withdrawal needs a non-empty balance above zero: "12.50" opens
                    // CashGetActivity with that string, while "0" or "0.00" shows the zero-balance
                    // toast.
                    if (!TextUtils.isEmpty(balance) && Double.parseDouble(balance) > 0) {
                        CashGetActivity.start(context, balance);
                    } else {
                        ToastUtil.show("余额为0无法提现");
                    }
                } else {
                    ToastUtil.show(getResources().getString(R.string.no_network));
                }

                break;
            case R.id.tv_see_detail:

                if (networkOk) {
                    InOutDetailActivity.start(context);
                } else {
                    ToastUtil.show(getResources().getString(R.string.no_network));
                }

                break;
            case R.id.tv_get_cash_rule:
                // The rules page opens without the network check.
                WebViewUrlActivity.start(context, "https://api.news.example/Application/Mobile/View/default/cashRules/index.html");
                break;
            case R.id.title_left_layout:
                finish();
                break;
        }
    }

    /**
     * Opens this screen from the given context with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }
}
