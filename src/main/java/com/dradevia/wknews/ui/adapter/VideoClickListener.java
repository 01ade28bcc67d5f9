/*
 * Starts playback for a tapped discovery video cover by passing the video URL, cover path and
 * ratio to PlayVideoActivity, or shows a toast when any of the three is empty.
 */
package com.dradevia.wknews.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.PlayVideoActivity;
import com.dradevia.wknews.util.ToastUtil;

class VideoClickListener implements View.OnClickListener {
    final String videoUrl;
    final String imagePath;
    final String imageRatio;
    final DiscoveryListAdapter adapter;

    VideoClickListener(DiscoveryListAdapter discoveryListAdapter, String videoUrl, String imagePath, String imageRatio) {
        this.adapter = discoveryListAdapter;
        this.videoUrl = videoUrl;
        this.imagePath = imagePath;
        this.imageRatio = imageRatio;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(imageRatio)) {
            // The adapter's context is cast to Activity to set the transition, so this throws if
            // the adapter was built with a non-Activity context.
            Activity mActivity = (Activity) adapter.mContext;
            PlayVideoActivity.start(adapter.mContext, videoUrl, imagePath, imageRatio);
            // Called right after starting the screen, so the scale-fade animation applies to its
            // entry, with no exit animation.
            mActivity.overridePendingTransition(R.anim.scale_fade_in, 0);
        } else {
            ToastUtil.show("当前视频有问题不能播放");
        }
    }
}
