/*
 * Shows the user's account page: initView sets the title, puts a MineFragment into the setting
 * frame and wires the back arrow, which just finishes the activity; initData and requestData do
 * nothing.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.fragment.MineFragment;

public class UserActivity extends BaseFragmentActivity implements View.OnClickListener {
    private FrameLayout settingFrame;
    private ImageView backButton;
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initView() {
        settingFrame = (FrameLayout) findViewById(R.id.setting_frame);
        backButton = (ImageView) findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.title_middle);
        titleText.setText("我的");

        // Runs inside initView, so the fragment is attached each time the activity is created.
        showSearchFragment(new MineFragment());
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean pulldown) {

    }

    /**
     * replace swaps out any fragment already in setting_frame. Nothing is added to the back stack,
     * so Back leaves the activity instead of returning to an earlier fragment.
     */
    @Override
    public void showSearchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.setting_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
