/*
 * Shows the about screen. The base activity inflates activity_about and calls initView, which
 * titles the bar "关于" (about), prints the app's version name from AppUtils, and makes the left
 * title area close the screen.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.util.AppUtils;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {

        private LinearLayout titleLeftLayout;
        private TextView titleMiddle;
        private TextView versionText;

    @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutId() {
                return R.layout.activity_about;
        }

        @Override
        protected void initView() {
                initViews();
        }

        @Override
        protected void initData() {

        }

        @Override
        protected void requestData(boolean isFindNew) {

        }

        /**
         * Runs inside the base onCreate after setContentView, so each findViewById here resolves
         * against activity_about. If AppUtils returns "1.2", the text reads "Version: 1.2".
         */
        private void initViews() {
                titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
                titleLeftLayout.setOnClickListener(this);
                titleMiddle = (TextView) findViewById(R.id.title_middle);
                titleMiddle.setText("关于" );
                versionText = (TextView) findViewById(R.id.version);
                versionText.setText("Version: " +AppUtils.getVersionName(this));
        }

        /**
         * Only titleLeftLayout is given this listener in this class, so only its id matters here.
         */
        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.title_left_layout:
                                finish();
                                break;
                default:
                        break;
                }
        }
}
