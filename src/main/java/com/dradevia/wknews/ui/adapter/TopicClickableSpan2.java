/*
 * Clickable span for a topic name inside discovery content: it draws the name in the orange color
 * without underline and, on tap, opens the topic detail for its id using the owning adapter's
 * context.
 */
package com.dradevia.wknews.ui.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.TopicDetailActivity;

class TopicClickableSpan2 extends ClickableSpan {
    final String topicId;
    final DiscoveryListAdapter adapter;

    TopicClickableSpan2(DiscoveryListAdapter discoveryListAdapter, String topicId) {
        super();
        this.adapter = discoveryListAdapter;
        this.topicId = topicId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link color and underline, which the next two lines then
        // override.
        super.updateDrawState(ds);
        ds.setColor(adapter.mContext.getResources().getColor(R.color.orange));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View v) {
        TopicDetailActivity.launch(adapter.mContext, topicId);
    }
}
