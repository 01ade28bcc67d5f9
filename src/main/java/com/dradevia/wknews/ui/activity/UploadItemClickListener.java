package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.dradevia.wknews.ui.adapter.UploadImageAdapter;

class UploadItemClickListener implements UploadImageAdapter.OnImageActionListener {
    final UploadActivity activity;

    UploadItemClickListener(UploadActivity uploadActivity) {
        this.activity = uploadActivity;
    }

    @Override
    public void onImageClick(View view, int position) {
        // A position equal to imagePaths.size() is the cell after the last image; taps on the
        // images themselves do nothing.
        if (position == activity.imagePaths.size()) {
            activity.openImageSelector();
        }
    }

    @Override
    public void onDeleteClick(View view, int position) {
        activity.removeImage(position);
    }
}
