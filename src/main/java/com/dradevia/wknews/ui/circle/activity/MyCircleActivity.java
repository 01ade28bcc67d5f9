/*
 * Hosts the logged-in user's list of circles. onCreate places a CircleMyCircleFragment, built from
 * the user's uid and the fixed argument "myall", into the content frame, and the title bar's back
 * area closes the screen.
 */
package com.dradevia.wknews.ui.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.ui.activity.BaseFragmentActivity;
import com.dradevia.wknews.ui.circle.fragment.CircleMyCircleFragment;

/**
 * 我的圈子
 */
public class MyCircleActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace runs on every onCreate, so a recreated Activity gets a new fragment instead of
        // keeping the restored one.
        CircleMyCircleFragment fragment = CircleMyCircleFragment.newInstance(UserInfoPrefs.getUserInfo(context).getUid(), "myall");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_circle;
    }

    @Override
    protected void initView() {
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.title_left_layout);
        layoutBack.setOnClickListener(this);
        TextView tvTitle  = (TextView) findViewById(R.id.title_middle);
        tvTitle.setText(R.string.my_circle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showLoading) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
        }
    }

    /**
     * No extras are needed, because onCreate reads the uid from the stored user info.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCircleActivity.class);
        context.startActivity(intent);
    }
}
