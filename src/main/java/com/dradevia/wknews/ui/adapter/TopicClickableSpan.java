/*
 * Styles a topic inside text as an orange link with no underline. A tap on it opens
 * TopicDetailActivity for the topic captured when the span was made.
 */
package com.dradevia.wknews.ui.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.TopicDetailActivity;

class TopicClickableSpan extends ClickableSpan {
    final MainNewListAdapter adapter;
    final String topic;

    TopicClickableSpan(MainNewListAdapter mainNewListAdapter, String topic) {
        adapter = mainNewListAdapter;

        this.topic = topic;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base styling is applied first, then the colour and underline are overridden.
        super.updateDrawState(ds);
        ds.setColor(adapter.context.getResources().getColor(R.color.orange));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        TopicDetailActivity.launch(adapter.context, topic);
    }
}
