/*
 * Starts video playback for a MultipleDynamicItem. It opens PlayVideoActivity with the first video
 * and the first post image, then applies the scale-fade enter animation.
 */
package com.dradevia.wknews.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.PlayVideoActivity;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;

class VideoPlayClickListener implements View.OnClickListener {
    final MainNewListAdapter adapter;
    final MultipleDynamicItem item;

    VideoPlayClickListener(MainNewListAdapter mainNewListAdapter, MultipleDynamicItem item) {
        adapter = mainNewListAdapter;

        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Both lists must be non-null and non-empty; if either is missing, the click does nothing.
        if (item.getVideos() != null && item.getPostImages() != null
                && item.getVideos().size() > 0 && item.getPostImages().size() > 0) {
            // The cast needs adapter.context to be an Activity, or it throws.
            Activity activity = (Activity) adapter.context;
            PlayVideoActivity.start(adapter.context, item.getVideos().get(0), item.getPostImages().get(0), "");
            // This runs right after start, so it sets the enter animation for that same
            // transition.
            activity.overridePendingTransition(R.anim.scale_fade_in, 0);
        }

    }
}
