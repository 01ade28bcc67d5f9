/*
 * Lets the user enter an SMS code and a new password twice, then posts them together with the
 * phone and type received through the intent. The get-code button asks PasswordCallback, acting as
 * the SmsCodeRequest, to send a code. The submit button starts disabled, and
 * ConfirmPasswordTextWatcher watches the confirmation field. On submit, the two password fields
 * must match exactly before requestData posts phone, uid, type, code and the hashed password, and
 * PasswordRequestCallback handles the response. checkInput reports whether the code and both
 * passwords are non-empty.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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

public class PasswordActivity extends BaseFragmentActivity implements View.OnClickListener
{
    private ClearEditText codeEdit;
    private TextView getCodeButton;
    private ClearEditText passwordEdit;
    private ClearEditText confirmEdit;
    TextView submitButton;
    private ImageView backButton;
    private TextView titleText;
    private String phone;
    private String type;
    SmsCodeRequest presenter = new PasswordCallback(this, this);

    /**
     * Must run first in initView, because every field it assigns is used right after it.
     */
    private void bindViews()
    {
        codeEdit = (ClearEditText) findViewById(R.id.psw_message);
        getCodeButton = (TextView) findViewById(R.id.psw_get_message);
        passwordEdit = (ClearEditText) findViewById(R.id.psw_password);
        confirmEdit = (ClearEditText) findViewById(R.id.psw_password_again);
        submitButton = (TextView) findViewById(R.id.psw_submit);
        backButton = (ImageView) findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.title_middle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both values are null if the extra is missing, and they go into the request parameters
        // unchanged.
        phone = getIntent().getStringExtra("intent_phone");
        type = getIntent().getStringExtra("intent_type");
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_password;
    }

    @Override
    protected void initView()
    {
        bindViews();
        backButton.setOnClickListener(this);
        titleText.setText("输入密码");
        getCodeButton.setOnClickListener(this);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        confirmEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void requestData(boolean isRefresh)
    {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The uid comes from stored user info at the time of the request, not from the intent.
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("type", type);
        params.put("code", codeEdit.getText().toString());
        // Only the digest from HttpHelper.md5 is placed in the password parameter, not the typed
        // text.
        params.put("password", HttpHelper.md5(passwordEdit.getText().toString()));
        String url =  "https://api.newsapp.example" + "?m=mobile&c=lookpassword&a=phoneandpassword";
        requestManager.post(url, params, isRefresh, new PasswordRequestCallback(this));

    }

    final boolean checkInput()
    {
        String code = codeEdit.getText().toString();
        // The passwords are trimmed here, so input of spaces only counts as empty, but the code is
        // not trimmed. The match test in onClick compares untrimmed text.
        String password = passwordEdit.getText().toString().trim();
        String passwordAgain = confirmEdit.getText().toString().trim();
        // Stops at the first empty field and only logs a warning; the user sees no toast.
        if (TextUtils.isEmpty(code)) {
            Logger.warn("PasswordActivity", "验证码不能为空");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            Logger.warn("PasswordActivity", "密码不能为空");
            return false;
        } else if (TextUtils.isEmpty(passwordAgain)) {
            Logger.warn("PasswordActivity", "重复密码不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.psw_get_message:
                Logger.info("PasswordActivity", "onClick: " + type);
                // Here the first argument is true and the type comes from the intent.
                presenter.sendSmsCode(true, phone, type);
                break;
            case R.id.psw_submit:
                // Requires an exact match of the raw field text; for example, "abc1" and "abc1 "
                // do not match, and the toast is shown instead of sending.
                if (confirmEdit.getText().toString().equals(passwordEdit.getText().toString()))
                    requestData(true);
                else
                    ToastUtil.show("两次密码不一致");
                break;
            case R.id.title_left:
                finish();
                break;
        }
    }
}
