/*
 * Lets a user reset a password. The phone number arrives in the launching intent; the user
 * requests an SMS code, types the code and a new password, and submits. Tapping the get-code view
 * sends the SMS request and starts a one-minute countdown. The commit view checks the password
 * length and then posts the reset through requestData. The countdown timer belongs to the activity
 * and is cancelled in onDestroy.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.http.request.SmsCodeRequest;
import com.dradevia.wknews.ui.widget.ClearEditText;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录--忘记密码页面
 */
public class FindPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = FindPasswordActivity.class.getSimpleName();

    private TextView phoneText; // 输入的手机号

    TextView getCodeView; // 获取验证码

    private ClearEditText identifyCodeEdit; // 验证码

    private ClearEditText newPasswordEdit; // 新密码

    TextView commitView;

    private String phone;
    /**
     * Created when the fields are initialised, with this activity as both arguments; onClick calls
     * sendSmsCode on it when the get-code view is tapped.
     */
    SmsCodeRequest codeRequest = new FindPasswordSmsRequest(this, this);
    /**
     * Runs for 60000 ms in 1000 ms steps, so it ticks about 60 times before finishing; it is
     * started on each get-code tap and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer = new FindPasswordCountDownTimer(this, 60000L, 1000L);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must use the same extra key that start() writes, otherwise phone stays null for the
        // display and for both requests.
        phone = getIntent().getStringExtra("getIdentityMessPhoneKey");
        // phoneText is assigned in initView, so it must already be bound when this runs after the
        // base onCreate; a phone value p is shown as "+86" followed by p.
        phoneText.setText(String.format("%s%s", "+86", phone));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void initView() {
        LinearLayout backView = (LinearLayout) findViewById(R.id.title_left_layout);
        TextView titleView = (TextView) findViewById(R.id.title_middle);
        assert titleView != null;
        titleView.setText("重置密码");
        titleView.setVisibility(View.VISIBLE);

        assert backView != null;
        backView.setOnClickListener(this);

        phoneText = (TextView) findViewById(R.id.tv_phone_number);
        getCodeView = (TextView) findViewById(R.id.tv_get_code);
        getCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        identifyCodeEdit = (ClearEditText) findViewById(R.id.et_identify_code);
        newPasswordEdit = (ClearEditText) findViewById(R.id.et_new_password);
        commitView = (TextView) findViewById(R.id.tv_commit);

        getCodeView.setOnClickListener(this);
        // Submit starts disabled; the only listener wired here that watches input is
        // PasswordWatcher on the new-password field, and it receives this activity.
        commitView.setEnabled(false);
        commitView.setOnClickListener(this);
        newPasswordEdit.addTextChangedListener(new PasswordWatcher(this));
    }

    @Override
    protected void initData() {

    }

    /**
     * 提交
     */
    @Override
    protected void requestData(boolean showDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        // The same type value that onClick passes to sendSmsCode when requesting the code.
        params.put("type", "2");
        params.put("code", identifyCodeEdit.getText().toString());
        // The password is sent as the result of HttpHelper.md5 on the field text, while the
        // verification code is sent exactly as typed.
        params.put("password", HttpHelper.md5(newPasswordEdit.getText().toString()));
        String url = "https://service.example?m=mobile&c=lookpassword&a=phoneandpassword";
        // Posts the form params; FindPasswordResultCallback is handed this activity to deal with
        // the outcome.
        requestManager.post(url, params, showDialog, new FindPasswordResultCallback(this));
    }

    /**
     * 校验数据
     */
    final boolean validateInput() {
        // 验证码
        if (TextUtils.isEmpty(identifyCodeEdit.getText().toString())) {
            // A failed check only logs; nothing is shown to the user from here.
            Logger.debug(TAG, "请输入验证码");
            return false;
        } else if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {// 密码
            Logger.debug(TAG, "请输入密码");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.tv_get_code:
                codeRequest.sendSmsCode(false, phone, "2");
                // The countdown starts as soon as the request is issued, not when it succeeds, and
                // the get-code view is disabled so it takes no further clicks while counting.
                countDownTimer.start();
                getCodeView.setEnabled(false);
                break;
            case R.id.tv_commit:
                String password = newPasswordEdit.getText().toString().trim();
                int length = password.length();
                // Length is measured after trim. For example, "  abc12 " trims to 5 characters and
                // is rejected with a toast, while 6 to 12 characters go on to requestData with no
                // loading dialog.
                if (length < 6 || length > 12) {
                    ToastUtil.showResId(R.string.find_pass_word_hint);
                    return;
                }
                requestData(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further tick or finish callbacks from reaching a destroyed
        // activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Writes the phone under the key that onCreate reads back.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        intent.putExtra("getIdentityMessPhoneKey", phone);
        context.startActivity(intent);
    }
}
