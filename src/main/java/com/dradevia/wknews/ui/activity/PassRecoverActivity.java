/*
 * Collects a phone number for password recovery and asks for an SMS code through a SmsCodeRequest
 * built as PassRecoverCallback. The next button starts disabled, and PhoneTextWatcher receives
 * that button and watches the phone field. Tapping next reads the number and shows a toast if it
 * is empty or malformed; otherwise it calls sendSmsCode. Tapping the back area finishes the
 * activity.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.SmsCodeRequest;
import com.dradevia.wknews.ui.widget.ClearEditText;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.ToastUtil;

public class PassRecoverActivity extends BaseFragmentActivity implements View.OnClickListener
{
    ClearEditText phoneEdit;
    String phone;
    /**
     * Created when the activity object is constructed, before onCreate, with this activity passed
     * as both arguments.
     */
    SmsCodeRequest presenter = new PassRecoverCallback(this, this);
    static final String TAG = PhoneActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_pass_recover;
    }

    @Override
    protected void initView()
    {
        LinearLayout backButton = (LinearLayout) findViewById(R.id.title_left_layout);
        TextView titleText = (TextView) findViewById(R.id.title_middle);
        assert titleText != null;
        titleText.setText("密码找回");
        titleText.setVisibility(View.VISIBLE);
        assert backButton != null;
        backButton.setOnClickListener(this);
        TextView nextButton = (TextView) findViewById(R.id.tv_next);
        assert nextButton != null;
        // Starts disabled. PhoneTextWatcher is given this button so that edits to the phone field
        // can change its state.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this, nextButton));
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void requestData(boolean isRefresh)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_next:
                // The number is read at click time and kept in phone. The empty check runs before
                // the format check, so an empty field shows only the first toast.
                phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone))
                {
                    ToastUtil.show("手机号码不能为空");
                    return;
                }
                if (!AppUtils.isMobileNumber(phone))
                {
                    ToastUtil.show("手机号输入有误");
                    return;
                }
                // Sends false and "2" unchanged to sendSmsCode, whereas PasswordActivity sends
                // true and the type from its intent.
                presenter.sendSmsCode(false, phone, "2");
                break;
            case R.id.title_left_layout:
                finish();
                break;
        }
    }
}
