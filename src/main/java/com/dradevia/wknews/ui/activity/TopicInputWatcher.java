package com.dradevia.wknews.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dradevia.wknews.R;

/**
 * Colours the send label orange while the post box holds text and gray while it is empty. It only
 * changes the colour; sending is checked on click.
 */
class TopicInputWatcher implements TextWatcher {
    final TopicDetailActivity activity;

    TopicInputWatcher(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            activity.sendText.setTextColor(activity.getResources().getColor(R.color.orange));
        } else {
            activity.sendText.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }
    }
}
