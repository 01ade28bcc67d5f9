/*
 * Runs the login screen, which supports phone-and-password login and third-party login through
 * WeChat, QQ and Weibo. Each button click in onClick sets loginType ("1" for phone, "2" to "4" for
 * the platforms) before the work starts. Phone login calls requestData directly, which posts
 * loginType together with the nickname, openUid, avatarUrl and phone fields. Platform logins go
 * through a ShareLoginManager and its callback. One text watcher is shared by both inputs and
 * calls updateLoginButton, which keeps the login button disabled until both inputs hold text.
 * uploadChannels sends the locally stored channel list for the saved user.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.umeng.analytics.AnalyticsConfig;
import com.dradevia.wknews.R;
import com.dradevia.wknews.data.ChannelDbHelper;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.http.request.NewsChannelRequest;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.ui.bean.ChannelItem;
import com.dradevia.wknews.ui.bean.ChannelUpdate;
import com.dradevia.wknews.ui.supports.shareLogin.ShareLoginManager;
import com.dradevia.wknews.ui.widget.ClearEditText;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.UuidStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout titleLeftLayout;
    private TextView titleView;
    private ClearEditText phoneInput;
    private ClearEditText passwordInput;
    private TextView loginButton;
    private TextView registerButton;
    private TextView weixinButton;
    private TextView qqButton;
    private TextView weiboButton;
    private TextView forgetButton;

    /**
     * These start empty, so a phone login posts empty img and open_uid values rather than null.
     */
    String nickname = "";
    private String phone = "";
    String openUid = "";
    String avatarUrl = "";

    /**
     * Stays null until onClick sets it, so requestData must only run after one of the login
     * buttons has been clicked.
     */
    private String loginType;
    String extraMarker;
    String extraText;
    StatsReporter requestHelper;

    private void bindViews() {
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        titleView = (TextView) findViewById(R.id.title_middle);
        phoneInput = (ClearEditText) findViewById(R.id.text_phone);
        passwordInput = (ClearEditText) findViewById(R.id.text_password);
        loginButton = (TextView) findViewById(R.id.button_login);
        registerButton = (TextView) findViewById(R.id.button_register);
        weixinButton = (TextView) findViewById(R.id.login_weixin);
        qqButton = (TextView) findViewById(R.id.login_qq);
        weiboButton = (TextView) findViewById(R.id.login_weibo);
        forgetButton = (TextView) findViewById(R.id.login_forget);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reporter is built from the inherited context field and logs one page view each time
        // the activity is created.
        requestHelper = new StatsReporter(context);
        requestHelper.reportPageView("登录");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestHelper != null) {
            // Releases the battery receiver the reporter holds, so it does not outlive the
            // activity.
            requestHelper.unregisterBatteryReceiver();
        }
        // Clears the static context kept in AppUtils when this screen goes away.
        AppUtils.context = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        bindViews();

        titleView.setText("登录");
        qqButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Starts disabled; only updateLoginButton turns it on once both fields have text.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
        addPasswordWatcher();

        titleLeftLayout.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
    }

    private void addPasswordWatcher() {
        // A single watcher is attached to both fields, so an edit in either one re-checks both.
        PasswordTextWatcher passwordTextWatcher = new PasswordTextWatcher(this);
        passwordInput.addTextChangedListener(passwordTextWatcher);
        phoneInput.addTextChangedListener(passwordTextWatcher);
    }

    // Enables the login button only when both phone and password are filled in
    final void updateLoginButton() {
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        // TextUtils.isEmpty only rejects null or zero length. A password of "   " therefore
        // enables the button, while requestData trims it and hashes "".
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.shape_corner_stroke_slide_orange_shallow);
        }else{
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isShowLoading) {
        // Every login type posts the same parameter set, with unionid and email always empty. The
        // password is the MD5 from HttpHelper of the trimmed input, so platform logins also send a
        // hash of whatever the password box holds.
        String uuid = UuidStore.getUuid();
        Map<String, String> params = new HashMap<>();
        params.put("type", loginType);
        params.put("nickname", nickname);
        params.put("unionid", "");
        params.put("img", avatarUrl);
        params.put("open_uid", openUid + "");
        params.put("phone", phone);
        params.put("email", "");
        params.put("uuid", uuid);
        // The source value is the distribution channel reported by the analytics SDK.
        params.put("source", AnalyticsConfig.getChannel(context));
        params.put("password", HttpHelper.md5(passwordInput.getText().toString().trim()));
        // The reply is handled by LoginResultCallback, which is given this activity.
        requestManager.post("https://my.news.example?m=mobile&c=login&a=index", params, isShowLoading, new LoginResultCallback(this));
    }

    private void sendChannelUpdateBroadcast() {
        // Sends an implicit broadcast with no extras; only the action string carries meaning to
        // receivers.
        Intent intent = new Intent();
        intent.setAction("com.cqtimes.cqtnews.action_update_channel");
        sendBroadcast(intent);
    }

    /**
     * Copies every channel in the local database into a ChannelUpdate for the saved uid,
     * serialises it with gson into the single "jsonstr" parameter and posts it. The user info must
     * already be saved, because getUid is read from UserInfoPrefs.
     */
    void uploadChannels(boolean isShowLoading) {
        Map<String, String> params = new HashMap<>();
        ChannelUpdate channelUpdate = new ChannelUpdate();

        ChannelDbHelper dbHelper = ChannelDbHelper.getInstance(context);
        List<ChannelItem> channels = dbHelper.getChannels();

        channelUpdate.setUid(UserInfoPrefs.getUserInfo(this).getUid());
        List<ChannelUpdate.DateEntity> list = new ArrayList<>();
        int size = channels.size();
        for (int index = 0; index < size; index++) {
            ChannelItem item = channels.get(index);
            ChannelUpdate.DateEntity entity = new ChannelUpdate.DateEntity();
            entity.setNid(item.getId());
            entity.setTitle(item.getTitle());

            // The stored int becomes a boolean: 1 gives true, and any other value, such as 0 or 2,
            // gives false.
            if (item.getIsnew() == 1) {
                entity.setIsnew(true);
            } else {
                entity.setIsnew(false);
            }

            list.add(entity);
        }

        channelUpdate.setDate(list);
        params.put("jsonstr", gson.toJson(channelUpdate));

        requestManager.post("https://my.news.example?m=mobile&c=newstype&a=add_nave", params, isShowLoading, new LoginUpdateCallback(this));
    }

    /**
     * Request callback that sends the channel-update broadcast when the server reply succeeds.
     */
    class ChannelUpdateCallback extends NewsChannelRequest {
        ChannelUpdateCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String result) {
            sendChannelUpdateBroadcast();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left_layout:
                // Result code 0 is RESULT_CANCELED, telling the caller that no login happened.
                setResult(0);
                finish();
                break;
            case R.id.button_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.button_login:
                // Phone login sends the trimmed phone number as both the nickname and the phone.
                nickname = phoneInput.getText().toString().trim();
                phone = phoneInput.getText().toString().trim();
                loginType = "1";
                requestData(false);
                break;
            case R.id.login_weixin:
                loginType = "2";
                startShareLogin(Wechat.NAME);
                break;
            case R.id.login_qq:
                loginType = "3";
                startShareLogin(QQ.NAME);
                break;
            case R.id.login_weibo:
                loginType = "4";
                startShareLogin(SinaWeibo.NAME);
                break;
            case R.id.login_forget:
                intent = new Intent(this, PassRecoverActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void startShareLogin(String platformName) {
        // A new manager is made on every click; the callback receives the platform name as well as
        // this activity.
        ShareLoginManager shareLoginManager = new ShareLoginManager();
        shareLoginManager.setPlatformName(platformName);
        ShareLoginCallback callback = new ShareLoginCallback(this, platformName);
        shareLoginManager.setListener(callback);
        shareLoginManager.login(this);
    }
}
