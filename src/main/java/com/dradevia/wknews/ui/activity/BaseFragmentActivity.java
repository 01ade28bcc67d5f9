package com.dradevia.wknews.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.listener.PermissionCallback;
import com.dradevia.wknews.util.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for every screen. It sets the layout from getLayoutId, calls initView, and keeps the
 * activity in ActivityStackManager from onCreate until onDestroy.
 */
public abstract class BaseFragmentActivity extends RxAppCompatActivity {

    public Context context;
    public HttpHelper requestManager;

    public Gson gson;
    protected Intent intent;

    /**
     * Static, so only one callback is held. A second checkPermissions call before the first result
     * arrives replaces the first callback.
     */
    private static PermissionCallback permissionCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // initView runs before gson and requestManager are created, so subclass initView code must
        // not use them.
        initView();
        gson = new Gson();
        requestManager = new HttpHelper(this);
        ActivityStackManager.addActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.removeActivity(this);
        ImageLoader2.getInstance().init(this);
        requestManager.release();
    }


    protected abstract void requestData(boolean needLoadingDialog);

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();


    /**
     * A fresh "nothing here" view (picture and tip) for a list adapter's setEmptyView.
     */
    protected View getEmptyView() {
        return LayoutInflater.from(context).inflate(R.layout.empty_view, null);
    }

    /**
     * A fresh view for a list that loaded and came back empty.
     */
    protected View getNoDataView() {
        return LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
    }

    public void showSearchFragment(Fragment searchFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.search_fragment, searchFragment);
        transaction.commit();
    }


    /**
     * Works on the top activity in ActivityStackManager. If there is none, the callback is never called.
     * Only permissions not yet granted are requested, with request code 1. If all are already
     * granted, onGranted runs at once.
     */
    public static void checkPermissions(String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        Activity currentActivity = ActivityStackManager.currentActivity();
        if (currentActivity != null) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {

                if (android.support.v4.content.ContextCompat.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            if (!permissionList.isEmpty()) {
                ActivityCompat.requestPermissions(currentActivity, permissionList.toArray(new String[permissionList.size()]), 1);
            } else {
                permissionCallback.onGranted();
            }
        }
    }

    /**
     * 权限回调方法
     * @param requestCode 权限请求码
     * @param permissions 请求权限的数组
     * @param grantResults 请求权限的返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An interrupted request returns empty arrays. Neither onGranted nor onDenied is
                // called then.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permission);
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        permissionCallback.onGranted();
                    } else {
                        permissionCallback.onDenied(deniedPermissions);
                    }
                }
                break;
            default:
                break;
        }
    }
}
