/*
 * Runs the full-screen launch screen: it either shows a start ad cached by an earlier run, with a
 * five-second skippable countdown, or shows the logo and opens the main screen after a delay.
 * onCreate starts location, reports once on the first launch, requests a uuid when none is stored
 * and fires a fresh ad request. It then shows whatever ad is cached at that moment. saveImageUrl
 * and loadCachedAds share one preference key holding the ad as JSON. The countdown, the jump
 * handler, the location helper and the reporter's receiver are released in onDestroy.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.ui.bean.StartAds;
import com.dradevia.wknews.ui.widget.CirclePercentView;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.LocationHelper;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.PrefsUtils;
import com.dradevia.wknews.util.UuidStore;

public class StartActivity extends BaseFragmentActivity implements OnClickListener {

    /**
     * Preference key written by saveImageUrl and read by loadCachedAds; despite the name, the
     * value is parsed as StartAds JSON.
     */
    private final String imageUrlKey = "start_image_url";
    private ImageView adImage;

    CirclePercentView circleProgress;

    private LocationHelper startTimedTask;
    StatsReporter uuidRequest;
    String firstStartValue;
    /**
     * Runs for 5000 ms in total and ticks every 50 ms; onClick and the ad click listener cancel it
     * before finishing.
     */
    CountDownTimer countDownTimer = new SplashCountDownTimer(this, 5000, 50);
    private final Handler jumpHandler = new Handler();
    private String userId;

    public StartActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is added, so both calls run
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        userId = UserInfoPrefs.getUserInfo(context).getUid();
        // Location lookup runs for the activity's lifetime and is stopped in onDestroy.
        startTimedTask = new LocationHelper(this, true, 2000, new LocationCallback(this));
        startTimedTask.startLocation();
        firstStartValue = AppUtils.getPreference(context, "share_first_start_name", "share_first_start_key");
        if (TextUtils.isEmpty(firstStartValue)) {//未取到那就说明是第一次启动APP 那就采集数据
            // Saving "1" makes the preference non-empty, so this block runs only until the first
            // launch has stored it.
            AppUtils.savePreference(context, "share_first_start_name", "share_first_start_key", "1");
            adImage.setImageResource(R.mipmap.logo_start);
            // Kept in a field rather than a local so onDestroy can unregister its battery
            // receiver.
            uuidRequest = new StatsReporter(context);
            uuidRequest.reportAppAction();
        }

        String uuid = UuidStore.getUuid();
        Logger.debug("StartActivity", "uuid: " + uuid);
        // A uuid is fetched only when none is stored yet, and never from cache (false).
        if (TextUtils.isEmpty(uuid)) {
            requestUuid(false);
        }

        requestData(false);
        showStartAd();
    }

    private void showStartAd() {
        StartAds cachedAds = loadCachedAds();
        // An ad is shown only if the cached JSON parsed and has a non-empty image URL; otherwise
        // the logo stays and the delayed jump is scheduled.
        if (cachedAds != null && !TextUtils.isEmpty(cachedAds.getImg())) {
            ImageLoader2.getInstance().loadWithPlaceholder(context,
                    adImage,
                    cachedAds.getImg(),
                    R.mipmap.logo_start);
            adImage.setOnClickListener(new StartAdClickListener(cachedAds));
            circleProgress.setVisibility(View.VISIBLE);
            countDownTimer.start();
        } else {
            circleProgress.setVisibility(View.GONE);
            jumpToMain();
        }
    }

    private void requestUuid(boolean cached) {
        String url = "https://my.newsapp.example" + "?m=mobile&c=newstype&a=uuid";
        // The cached flag is passed straight to requestManager; onCreate always sends false.
        requestManager.get(url, cached, new UuidCallback(this));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("开屏广告页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("开屏广告页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        startTimedTask.stopLocation();
        if (uuidRequest != null)
            uuidRequest.unregisterBatteryReceiver();
        countDownTimer.cancel();
        // Passing null drops every pending message, including the delayed JumpToMainTask, so it
        // cannot start the main screen after this activity is gone.
        jumpHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        adImage = findViewById(R.id.ad_image);
        circleProgress = findViewById(R.id.circleProgressbar);
        circleProgress.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Waits 5000 ms, the same length as the ad countdown. jumpHandler binds to the looper of the
     * thread that created this activity.
     */
    final void jumpToMain() {
        adImage.setImageResource(R.mipmap.logo_start);
        jumpHandler.postDelayed(new JumpToMainTask(this), 5000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circleProgressbar:
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                countDownTimer.cancel();
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void requestData(boolean cached) {
        // The uid is read fresh from preferences, not from the userId field; the cached argument
        // is ignored and false is always sent.
        String url = "https://my.newsapp.example"
                + "?m=mobile&c=ads&a=index" + "&uid=" + UserInfoPrefs.getUserInfo(this).getUid();
        requestManager.get(url, false, new StartAdsCallback(this));
    }



    void saveImageUrl(String url) {
        PrefsUtils.putString(imageUrlKey, url);
    }

    private StartAds loadCachedAds() {
        StartAds startAds;
        // An empty or missing entry returns null. Malformed JSON is caught and also yields null,
        // so a corrupt cache behaves like no ad.
        if (!TextUtils.isEmpty(PrefsUtils.getString2(imageUrlKey, ""))) {
            String json = PrefsUtils.getString2(imageUrlKey, "");
            try {
                startAds = gson.fromJson(json, StartAds.class);
                return startAds;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private class StartAdClickListener implements OnClickListener {
        StartAds ads;

        StartAdClickListener(StartAds ads) {
            this.ads = ads;
        }

        @Override
        public void onClick(View view) {
            // Without a network the tap does nothing and the countdown keeps running.
            if (AppUtils.isNetworkAvailable(context)) {
                // Routing example: inside null or "1" opens ads.getUrl() in WebEventActivity;
                // inside "0" opens WebNewsActivity by id, and nothing opens if the id is empty,
                // though the screen still closes.
                if (ads.getInside() == null || !ads.getInside().equals("0")) {
                    String url = ads.getUrl();
                    WebEventActivity.startWithUrl(StartActivity.this, url, "1");
                } else {
                    String id = ads.getId();
                    if (!TextUtils.isEmpty(id)) {
                        WebNewsActivity.start(context, id);
                    }
                }
                countDownTimer.cancel();
                StartActivity.this.finish();
            }
        }
    }

}
