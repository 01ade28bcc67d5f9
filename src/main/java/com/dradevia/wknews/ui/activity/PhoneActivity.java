/*
 * Verifies a phone number against an image captcha for a flow whose type arrives as the
 * intent_psw_type extra. PhoneCallback, typed as CaptchaRequest, loads the captcha when the view
 * is built and again on each tap of the image, and it also receives the verify call. Submit checks
 * that the phone and captcha are non-empty and that the phone is well-formed. It then sends the
 * phone, device id, type and code, and for type "1" it also sends the stored uid.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.CaptchaRequest;
import com.dradevia.wknews.ui.widget.ClearEditText;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PhoneActivity extends BaseFragmentActivity implements View.OnClickListener
{

    ClearEditText phoneEdit;
    ImageView captchaImage;
    ProgressBar loadingBar;
    private ClearEditText captchaEdit;
    private TextView submitButton;
    private ImageView backButton;
    private TextView titleText;
    String type;
    /**
     * Created when the activity object is constructed, with this activity passed as both
     * arguments.
     */
    CaptchaRequest presenter = new PhoneCallback(this, this);

    private void bindViews()
    {
        phoneEdit = (ClearEditText) findViewById(R.id.phone_num);
        captchaImage = (ImageView) findViewById(R.id.phone_iv);
        // Tapping the captcha image reloads it through onClick.
        captchaImage.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.phone_loading);
        captchaEdit = (ClearEditText) findViewById(R.id.phone_captchaet);
        submitButton = (TextView) findViewById(R.id.phone_submit);
        submitButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.title_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_middle);
        titleText.setText("手机号码");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The value is null if the extra is missing. submit calls type.equals, so this extra has
        // to be present before submitting.
        type = getIntent().getStringExtra("intent_psw_type");
        Logger.info("PhoneActivity", "mType: " + type);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_phone;
    }

    @Override
    protected void initView()
    {
        bindViews();
        // Requests the first captcha only after bindViews has set up the views.
        presenter.loadCaptcha();
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void requestData(boolean isRefresh)
    {

    }

    private void submit()
    {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneEdit.getText().toString());
        params.put("deviceid", AppUtils.getDeviceId(this));
        params.put("type", type);
        params.put("code", captchaEdit.getText().toString());
        // Only type "1" adds the uid; for any other type the map has no uid key.
        if (type.equals("1"))
            params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        presenter.verify(true, params);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.phone_iv:
                presenter.loadCaptcha();
                break;
            case R.id.phone_submit:
                // The checks run in order: empty phone, empty captcha, then phone format, and each
                // stops with its own toast. For example, an empty phone with a filled captcha
                // shows only the first message.
                if (TextUtils.isEmpty(phoneEdit.getText().toString()))
                {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(captchaEdit.getText().toString()))
                {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AppUtils.isMobileNumber(phoneEdit.getText().toString()))
                {
                    Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit();
                break;
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
