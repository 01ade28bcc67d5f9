package com.dradevia.wknews.ui.widget.ninegridLayout.preview;

import android.content.Context;

import com.dradevia.wknews.ui.widget.ninegridLayout.ImageInfo;
import com.dradevia.wknews.ui.widget.ninegridLayout.NineGridView;

import java.util.List;

/**
 * Pictures of a NineGridView; a tap on one opens the full-screen preview at that picture.
 */
public class NineGridViewClickAdapter {

    private final List<ImageInfo> imageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        ImagePreviewActivity.start(context, false, imageInfo, index);
    }
}
