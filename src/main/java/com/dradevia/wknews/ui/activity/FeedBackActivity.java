/*
 * Collects user feedback: a content box, and an optional contact box that requestData posts
 * together with the user id through requestManager. The commit button stays disabled until the
 * content box holds text. A tap on it also requires at least two non-blank characters before the
 * request is sent, and FeedBackResponseHandler receives the response.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈建议页面。
 */

public class FeedBackActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener {

    static final String logTag = FeedBackActivity.class.getSimpleName();
    private TextView commitButton;
    EditText feedbackInput, contactInput;

    /**
     * Read once in onCreate, so a login made while this screen is open is not picked up.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = UserInfoPrefs.getUserInfo(FeedBackActivity.this).getUid();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        assert backLayout != null;
        backLayout.setOnClickListener(this);

        TextView nameView = (TextView) findViewById(R.id.title_middle);
        assert nameView != null;
        nameView.setVisibility(View.VISIBLE);
        nameView.setText("意见反馈");

        feedbackInput = (EditText) findViewById(R.id.afb_input_feed);
        contactInput = (EditText) findViewById(R.id.afb_contact_info);
        commitButton = (TextView) findViewById(R.id.afb_commit);
        assert commitButton != null;
        commitButton.setOnClickListener(this);
        // Starts disabled; afterTextChanged enables it once the content box holds any text.
        commitButton.setEnabled(false);
        feedbackInput.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isPullRefresh) {

        Map<String, String> params = new HashMap<>();
        // The contact text is trimmed, but the feedback content is sent exactly as typed.
        params.put("uid", userId);
        params.put("contact", contactInput.getText().toString().trim());
        params.put("content", feedbackInput.getText().toString());

        requestManager.post("https://api.newsapp.example?m=mobile&c=postapi&a=feedback",
                params,
                isPullRefresh,
                new FeedBackResponseHandler(FeedBackActivity.this));

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_left_layout:
                this.finish();
                break;

            case R.id.afb_commit:
                // The two-character minimum is checked on trimmed text, so " a " is rejected even
                // though the button is enabled.
                if (feedbackInput.getText().toString().trim().length() < 2) {
                    ToastUtil.show("反馈内容不能少于两个字");
                    return;
                }
                requestData(false);
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        String input = editable.toString();
        // Any text, even spaces, enables the button and switches it to the active background.
        if (!TextUtils.isEmpty(input)) {
            commitButton.setEnabled(true);
            commitButton.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
            // Going past 400 characters only shows a toast; the text is neither cut nor blocked,
            // so longer feedback can still be sent.
            if (input.length() > 400) {
                ToastUtil.show("最多输入四百个字");
            }
        } else {
            commitButton.setEnabled(false);
            commitButton.setBackgroundResource(R.drawable.shape_corner_stroke_slide_orange_shallow);
        }

    }
}
