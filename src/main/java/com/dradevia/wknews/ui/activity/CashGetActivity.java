/*
 * A withdrawal form. It shows the balance passed in the "money" extra, checks the typed amount
 * against a minimum of 20 and against that balance, and posts the amount, name and account. Text
 * watchers on the three inputs call back into this activity. checkAmount sets amountValid and
 * sends a message to CashGetHandler, and the submit button starts disabled. Submitting calls
 * requestData, and the reply goes to CashGetCallback. initData replaces the form with the panel
 * held in a ViewStub.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.HashMap;
import java.util.Map;

public class CashGetActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Kept as a numeric string. It is "0" unless a non-empty extra arrives, and it is parsed with
     * Double.parseDouble wherever it is compared.
     */
    private String balance = "0";
    /**
     * Message codes for the handler: 1 for a valid amount, 2 for an empty field, 3 for an amount
     * out of range.
     */
    private final int msgSuccess = 1;
    private final int msgEmpty = 2;
    private final int msgWarning = 3;
    /**
     * Per-field validity flags. checkAmount keeps amountValid current on every amount change.
     */
    boolean amountValid = false;
    boolean nameValid = false;
    boolean accountValid = false;
    private EditText moneyEdit;
    private TextView excessWarning;
    private EditText nameEdit;
    private EditText accountEdit;
    TextView submitButton;
    Handler handler = new CashGetHandler(this);
    private TextView commitButton;
    private LinearLayout cashLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_get;
    }

    @Override
    protected void initView() {
        LinearLayout titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        assert titleLeftLayout != null;
        titleLeftLayout.setOnClickListener(this);
        TextView titleMiddle = (TextView) findViewById(R.id.title_middle);
        assert titleMiddle != null;
        titleMiddle.setVisibility(View.VISIBLE);
        titleMiddle.setText(R.string.cash_get_money);
        excessWarning = (TextView) findViewById(R.id.tv_excess_warning);
        moneyEdit = (EditText) findViewById(R.id.et_money_amount);
        nameEdit = (EditText) findViewById(R.id.et_name);
        accountEdit = (EditText) findViewById(R.id.et_aliPay_account);
        submitButton = (TextView) findViewById(R.id.tv_cash_immediately);
        assert submitButton != null;
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        bindTextWatchers();
        TextView balanceView = (TextView) findViewById(R.id.tv_account_balance);
        // Any non-empty extra replaces the default, so a missing or empty extra shows "￥0".
        String b = getIntent().getStringExtra("money");
        if (!TextUtils.isEmpty(b)) {
            balance = b;
        }
        assert balanceView != null;
        balanceView.setText("￥" + balance);
        cashLayout = (LinearLayout) findViewById(R.id.cash_get_layout);
        commitButton = (TextView) findViewById(R.id.tv_balance_commit);
        assert commitButton != null;
        commitButton.setOnClickListener(this);
        // 余额少于20时隐藏该按钮
        if (Double.parseDouble(balance) < 20) {
            commitButton.setVisibility(View.GONE);
        } else {
            commitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定各输入框的监听事件
     */
    private void bindTextWatchers() {
        moneyEdit.addTextChangedListener(new BalanceTextWatcher(this));
        nameEdit.addTextChangedListener(new NameTextWatcher2(this));
        accountEdit.addTextChangedListener(new AccountTextWatcher(this));
    }

    /**
     * 检查输入的金额
     */
    final void checkAmount() {
        String moneyStr = moneyEdit.getText().toString();
        // With a balance of "50": "15" gives the minimum warning, "60" gives the over-balance
        // warning, and "30" hides the warning and marks the amount valid.
        if (!TextUtils.isEmpty(moneyStr)) {
            double money;
            try {
                money = Double.parseDouble(moneyStr);
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money < 20) {
                excessWarning.setVisibility(View.VISIBLE);
                excessWarning.setText(R.string.cash_get_min_money);
                amountValid = false;
                handler.sendEmptyMessage(msgWarning);
            } else if (money > Double.parseDouble(balance)) {
                excessWarning.setVisibility(View.VISIBLE);
                excessWarning.setText(getResources().getString(R.string.cash_get_excess_warning));
                amountValid = false;
                handler.sendEmptyMessage(msgWarning);
            } else {
                excessWarning.setVisibility(View.GONE);
                amountValid = true;
                handler.sendEmptyMessage(msgSuccess);
            }

        } else {
            // An empty field hides any warning but still counts as invalid.
            excessWarning.setVisibility(View.GONE);
            amountValid = false;
            handler.sendEmptyMessage(msgEmpty);
        }
    }

    @Override
    protected void initData() {
        // The stub must be inflated before tv_back_to_wallet can be found. A ViewStub inflates
        // only once, so calling this method a second time throws.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub_apply_commit);
        assert viewStub != null;
        viewStub.inflate();
        TextView backToCash = (TextView) findViewById(R.id.tv_back_to_wallet);
        assert backToCash != null;
        backToCash.setOnClickListener(new CashGetFinishListener(this));
        cashLayout.setVisibility(View.GONE);
    }

    @Override
    protected void requestData(boolean loadDialog) {
        // Text fields are trimmed before sending. uid comes from the stored user info.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        parameters.put("money", moneyEdit.getText().toString().trim());
        parameters.put("username", nameEdit.getText().toString().trim());
        parameters.put("account", accountEdit.getText().toString().trim());
        requestManager.post("https://my.app.example?m=mobile&c=usermoney&a=checkOut", parameters, loadDialog, new CashGetCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.tv_balance_commit:
                // Filling the field with the full balance triggers the amount field's text
                // watchers, just as typing would.
                moneyEdit.setText(balance);
                break;
            case R.id.tv_cash_immediately:
                requestData(true);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the screen, passing the balance as the "money" extra that initView reads.
     */
    public static void start(Context context, String money) {
        Intent intent = new Intent(context, CashGetActivity.class);
        intent.putExtra("money", money);
        context.startActivity(intent);
    }
}
