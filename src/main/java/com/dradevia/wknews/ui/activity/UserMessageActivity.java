/*
 * Message center screen: it sets the title, routes the back button through UserMessageBackListener
 * and fills its frame with a MessageFragment, leaving the base-class hooks empty.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.fragment.MessageFragment;

public class UserMessageActivity extends BaseFragmentActivity{
    private ImageView backButton;
    private TextView titleView;

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.title_left);
        titleView = (TextView) findViewById(R.id.title_middle);
        backButton.setOnClickListener(new UserMessageBackListener(this));
        titleView.setText("消息中心");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        MessageFragment fragment = MessageFragment.newInstance("");
        // replace removes any fragment already in user_message_frame, so a recreated activity ends
        // up with one MessageFragment rather than a stacked copy.
        getSupportFragmentManager().beginTransaction().replace(R.id.user_message_frame,fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showDialog) {

    }
}
