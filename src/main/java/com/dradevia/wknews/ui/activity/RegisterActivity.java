/*
 * Runs phone-number registration. initView binds the form, and the register button starts
 * disabled. One PasswordTextWatcher is shared by the phone, code and password fields. The get-code
 * button checks the phone, sends an SMS request through smsCodeApi, starts a one-minute countdown
 * and disables itself. The register button calls requestData, which posts the form with an
 * MD5-hashed password and hands the reply to RegisterSuccessCallback. uploadChannels serializes
 * the locally stored channel list under the current user's uid and posts it to
 * RegisterUpdateCallback. onDestroy cancels the countdown and unregisters the reporter's battery
 * receiver.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.AnalyticsConfig;
import com.dradevia.wknews.R;
import com.dradevia.wknews.data.ChannelDbHelper;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.http.request.NewsChannelRequest;
import com.dradevia.wknews.http.request.SmsCodeRequest;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.ui.bean.ChannelItem;
import com.dradevia.wknews.ui.bean.ChannelUpdate;
import com.dradevia.wknews.ui.widget.ClearEditText;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    static final String TAG = RegisterActivity.class.getSimpleName();
    private ClearEditText phoneInput;
    private ClearEditText passwordInput;
    TextView registerButton;
    private LinearLayout titleLeftLayout;
    private TextView titleText;
    private ClearEditText codeInput;
    TextView getCodeButton;
    private ClearEditText inviteCodeInput;

    /**
     * Built with this activity for both constructor arguments; the handling of the SMS reply lives
     * in RegisterCodeCallback.
     */
    SmsCodeRequest smsCodeApi = new RegisterCodeCallback(this, this);
    /**
     * Runs for 60000 ms with a tick every 1000 ms, so 60 one-second ticks. onClick starts it after
     * a code request, and onDestroy cancels it so no ticks arrive after the activity is gone.
     */
    CountDownTimer codeCountDownTimer = new RegisterCountDownTimer(this, 60000L, 1000L);
    /**
     * Created in onCreate, which also reports the page view. onDestroy null-checks it before
     * unregistering the battery receiver.
     */
    StatsReporter helper;

    private void initViews() {
        phoneInput = (ClearEditText) findViewById(R.id.register_phone);
        passwordInput = (ClearEditText) findViewById(R.id.register_password);
        registerButton = (TextView) findViewById(R.id.button_register);
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        titleText = (TextView) findViewById(R.id.title_middle);

        TextView tvAgreement = (TextView) findViewById(R.id.register_agreement);
        assert tvAgreement != null;
        // Paint.setFlags replaces all paint flags with the one given, so this text keeps only the
        // underline flag, not a combination with the previous flags.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.setOnClickListener(this);

        codeInput = (ClearEditText) findViewById(R.id.et_identify_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
        assert getCodeButton != null;
        getCodeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getCodeButton.setOnClickListener(this);
        inviteCodeInput = (ClearEditText) findViewById(R.id.invite_code);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        helper = new StatsReporter(context);
        helper.reportPageView("注册");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        initViews();
        // Disabled until the shared watcher reacts to input, so an empty form is not submitted
        // right away.
        registerButton.setEnabled(false);
        registerButton.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
        titleText.setText("注册");
        // One watcher instance serves all three fields, so an edit in any of them runs the same
        // check.
        PasswordTextWatcher inputWatcher = new PasswordTextWatcher(this);
        passwordInput.addTextChangedListener(inputWatcher);
        phoneInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        codeCountDownTimer.cancel();
        super.onDestroy();
        if (helper != null) {
            helper.unregisterBatteryReceiver();
        }
    }

    /**
     * 进行网络请求
     */
    @Override
    protected void requestData(boolean isProgress) {
        // The nickname is always sent empty and source is the analytics channel. Phone and invite
        // code are trimmed, but the verification code is sent exactly as typed.
        String uuid = UuidStore.getUuid();
        String vcode = codeInput.getText().toString();
        String inviteCode = inviteCodeInput.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("nickname", "");
        params.put("uuid", uuid);
        params.put("code", vcode);
        params.put("source", AnalyticsConfig.getChannel(context));
        params.put("phone", phoneInput.getText().toString().trim());
        // The password is trimmed and then hashed, so the plain text is never put in the request
        // map. A password with surrounding spaces hashes the same as one without.
        params.put("password", HttpHelper.md5(passwordInput.getText().toString().trim()));
        params.put("inviteCode", inviteCode);
        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        Logger.debug(TAG, "注册界面：" + logParams.toString());

        // onClick passes true for isProgress when the register button is tapped.
        requestManager.post("https://my.newsapp.example?m=mobile&c=register&a=index", params, isProgress, new RegisterSuccessCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_agreement:
                WebEventActivity.startWithUrl(this, "http://www.newsapp.example/index.php?c=user&a=regprotocol", "");
                break;
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.button_register:   // 点击注册
                requestData(true);
                break;
            case R.id.tv_get_code:   // 获取验证码
                // The phone is tested empty first and then for format. Only a number that passes
                // AppUtils.isMobileNumber sends the request with the literal "3", starts the
                // countdown and disables the button. Unlike requestData, the text is not trimmed
                // here.
                String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("手机号为空");
                } else {
                    if (!AppUtils.isMobileNumber(phone)) {
                        ToastUtil.show("手机号输入有误");
                    } else {
                        smsCodeApi.sendSmsCode(false, phone, "3");
                        codeCountDownTimer.start();
                        getCodeButton.setEnabled(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 输入规则检查
     */
    final boolean checkInput() {
        String userPassword = passwordInput.getText().toString().trim();
        String userMobile = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        boolean isVerify = false;  // 是否可以请求服务器注册
        if (TextUtils.isEmpty(userMobile)) {  // 手机号是否为空
            Logger.debug(TAG, "请输入手机号");
        } else if (TextUtils.isEmpty(code)) { // 短信验证码是否为空
            Logger.debug(TAG, "请输入验证码");
        } else if (TextUtils.isEmpty(userPassword)) { // 密码是否为空
            Logger.debug(TAG, "请输入密码");
        } else if (userPassword.length() < 6 || userPassword.length() > 12) {
            isVerify = false;
            ToastUtil.show("密码长度在6_12位");
        } else {
            isVerify = true;
        }

        return isVerify;
    }

    /**
     * onSuccess is empty, so any response routed here is discarded.
     */
    class ResponseHandler extends NewsChannelRequest {

        ResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String response) {
        }
    }

    /**
     * 更新频道接口
     */
    void uploadChannels(boolean isProgress) {
        Map<String, String> params = new HashMap<>();
        ChannelUpdate channels = new ChannelUpdate();
        List channelItems = ChannelDbHelper.getInstance(context).getChannels();
        channels.setUid(UserInfoPrefs.getUserInfo(context).getUid());
        List<ChannelUpdate.DateEntity> listGson = new ArrayList<>();
        for (int i = 0; i < channelItems.size(); i++) {
            // The channel list is a raw List, so each element is cast. An element that is not a
            // ChannelItem throws ClassCastException.
            ChannelItem channelItem = (ChannelItem) channelItems.get(i);
            ChannelUpdate.DateEntity dateEntity = new ChannelUpdate.DateEntity();
            dateEntity.setNid(channelItem.getId());
            dateEntity.setTitle(channelItem.getTitle());
            if (channelItem.getIsnew() == 1) {
                dateEntity.setIsnew(true);
            } else
                dateEntity.setIsnew(false);
            listGson.add(dateEntity);
        }
        channels.setDate(listGson);
        String data = gson.toJson(channels);
        params.put("jsonstr", data);
        requestManager.post("https://my.newsapp.example?m=mobile&c=newstype&a=add_nave", params, isProgress, new RegisterUpdateCallback(this));
    }

}
