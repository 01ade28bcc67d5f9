/*
 * Screen titled with the my_message string that hosts a MessageFragment in its content container;
 * the title bar's left area closes it, and start opens it from any context.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.fragment.MessageFragment;

public class MyMessageActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageFragment channelDetailFragment = MessageFragment.newInstance("");
        // replace swaps out any fragment already held in fl_content, so each onCreate leaves a
        // single new MessageFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, channelDetailFragment).commit();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initView() {
        ((LinearLayout) findViewById(R.id.title_left_layout)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_middle)).setText(R.string.my_message);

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

    /**
     * Needs no extras; a non-activity context may need a new-task flag that this method does not
     * add.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyMessageActivity.class));
    }

}
