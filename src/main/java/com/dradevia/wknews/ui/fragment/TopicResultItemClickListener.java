/*
 * Returns the tapped topic's name as "title" and the fragment's current resultType as "type", with
 * RESULT_OK, then finishes the host activity. The position indexes topics directly, because this
 * plain list has no header rows.
 */
package com.dradevia.wknews.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradevia.wknews.util.Logger;

class TopicResultItemClickListener implements AdapterView.OnItemClickListener {
    final TopicResultFragment owner;

    TopicResultItemClickListener(TopicResultFragment topicResultFragment) {
        owner = topicResultFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Logger.info("TAG", "onItemClick:" + owner.topics.get(i).getName());
        Intent intent = new Intent();
        intent.putExtra("title", owner.topics.get(i).getName());
        intent.putExtra("type", owner.resultType);
        Logger.info("UploadImageActivity", "onItemClick: " + owner.resultType);
        owner.getActivity().setResult(Activity.RESULT_OK, intent);
        owner.getActivity().finish();
    }
}
