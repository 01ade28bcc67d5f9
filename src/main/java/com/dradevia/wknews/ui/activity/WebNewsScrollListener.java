package com.dradevia.wknews.ui.activity;

import android.view.Gravity;
import android.view.View;

import com.dradevia.wknews.ui.listener.ActivityScrollHelper;

class WebNewsScrollListener implements ActivityScrollHelper.OnWebScrollChangedListener {

    final WebNewsActivity activity;

    WebNewsScrollListener(WebNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(boolean isDown, int scrollY) {
        if (isDown && scrollY > 100) {
            activity.commentInput.setGravity(Gravity.TOP | Gravity.LEFT);

            activity.countCollectionLayout.setVisibility(View.GONE);
            activity.submitView.setVisibility(View.VISIBLE);
        } else {
            activity.countCollectionLayout.setVisibility(View.VISIBLE);
            activity.submitView.setVisibility(View.GONE);
        }
    }
}
