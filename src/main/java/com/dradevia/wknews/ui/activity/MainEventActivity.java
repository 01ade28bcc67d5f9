/*
 * Screen titled "活动中心" that hosts a MainEventFragment in its root container; tapping the title
 * bar's left area closes it.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.fragment.MainEventFragment;

public class MainEventActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainEventFragment mainEventFragment = new MainEventFragment();
        // replace swaps out any fragment already in the container, so each onCreate leaves one
        // MainEventFragment there.
        getSupportFragmentManager().beginTransaction().replace(R.id.root_framelayout, mainEventFragment).commit();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_event;
    }

    @Override
    protected void initView() {
        ((LinearLayout) findViewById(R.id.title_left_layout)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_middle)).setText("活动中心");

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void requestData(boolean isRefresh) {

    }

    @Override
    public void onClick(View v) {
        // Only the left title area is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
        }
    }
}
