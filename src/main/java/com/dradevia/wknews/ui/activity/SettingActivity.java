/*
 * Settings screen: shows the image cache size and clears it, opens the about, feedback and account
 * safety pages, and switches push on or off. initView wires every row and sets the toggle from the
 * push manager's current state before attaching SettingCheckedChangeListener. requestData posts
 * the uid and the status field, which starts as "1", and PushStatusCallback handles the reply.
 * Clearing the cache deletes the image directory at once, runs ClearDiskCacheTask on a new thread,
 * and runs ClearCacheDoneTask after a fixed two seconds.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.StorageConfig;
import com.dradevia.wknews.jpush.JPushManager;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.FileSizeTask;

import java.io.File;
import java.util.HashMap;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    TextView cacheSizeView;
    String status = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        RelativeLayout cleanRelativeLayout = (RelativeLayout) findViewById(R.id.clean_rel);
        // Java asserts are off unless enabled at run time, so a missing view would surface as a
        // NullPointerException on the next line instead.
        assert cleanRelativeLayout != null;
        cleanRelativeLayout.setOnClickListener(this);
        cacheSizeView = (TextView) findViewById(R.id.clean);

        RelativeLayout about = (RelativeLayout) findViewById(R.id.about_rel);
        assert about != null;
        about.setOnClickListener(this);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        assert linearLayout != null;
        linearLayout.setOnClickListener(this);

        TextView titleTextView = (TextView) findViewById(R.id.title_middle);
        assert titleTextView != null;
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("设置");

        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.set_toggle_button);
        assert toggleButton != null;
        // Checked means push is on. The state is set before the listener is attached, so this
        // initial value does not fire it.
        toggleButton.setChecked(JPushManager.getInstance(context).isPushEnabled());
        toggleButton.setOnCheckedChangeListener(new SettingCheckedChangeListener(this));

        // FileSizeTask gets the cache view and the image cache directory, so the size shown is
        // that directory's.
        new FileSizeTask(cacheSizeView).execute(new File(StorageConfig.imageCachePath));
        ((RelativeLayout) findViewById(R.id.feedback_rel)).setOnClickListener(this);

        ((RelativeLayout) findViewById(R.id.safe_rel)).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /** 更新推送状态 */
    @Override
    protected void requestData(boolean showDialog) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        // status is read when the request is built, so the value sent is whatever it holds at that
        // moment.
        paramsMap.put("status", status);
        requestManager.post("https://api.portal.example?m=mobile&c=send&a=update_sendstatus", paramsMap, showDialog, new PushStatusCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clean_rel:
                // The directory is deleted on the main thread before the background task starts;
                // the loading dialog then shows while ClearDiskCacheTask runs.
                AppUtils.deleteDirectory(StorageConfig.imageCachePath);
                new Thread(new ClearDiskCacheTask(this)).start();
                AppUtils.showLoadingDialog(context, "清除缓存中……", true);
                // The Handler is created on the main thread, so ClearCacheDoneTask runs there
                // after 2000 ms whether or not the background task has finished.
                new Handler().postDelayed(new ClearCacheDoneTask(this), 2000);
                break;
            case R.id.about_rel:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.feedback_rel:
                startActivity(new Intent(context, FeedBackActivity.class));
                break;
            case R.id.safe_rel:
                // Account safety needs a login; a logged-out user is sent to the login screen
                // instead.
                if (UserInfoPrefs.isLoggedIn(context)) {
                    startActivity(new Intent(context, UserSafeActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.title_left_layout:
                finish();
                break;
        }

    }
}
