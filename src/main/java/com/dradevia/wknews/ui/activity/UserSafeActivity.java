/*
 * Account and security screen. initView binds the back button, the phone row and the password row
 * to this activity's onClick. onClick either closes the page or opens the matching editing screen.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;

/**
 * 用于 用户和安全.
 */
public class UserSafeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView phoneView;
    private TextView passwordView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_safe;
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.title_left);
        titleView = (TextView) findViewById(R.id.title_middle);
        phoneView = (TextView) findViewById(R.id.safe_phone);
        passwordView = (TextView) findViewById(R.id.safe_psw);

        titleView.setText("账户与安全");
        // All three clickable views share this activity as listener, so onClick tells them apart
        // by view id.
        backButton.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showDialog) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.safe_phone:   //点击手机号码的时候
                // intent is an inherited field that is reused for each launch; the phone row
                // passes intent_psw_type set to 1 along to PhoneActivity.
                intent=new Intent(this, PhoneActivity.class);
                intent.putExtra("intent_psw_type","1");
                this.startActivity(intent);
                break;
            case R.id.safe_psw: //点击密码
                // The password row starts PassRecoverActivity with no extras, unlike the phone
                // row.
                intent=new Intent(this, PassRecoverActivity.class);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

}
