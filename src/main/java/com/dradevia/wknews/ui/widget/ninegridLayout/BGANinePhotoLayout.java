/*
 * Extends NineGridView so that a tap reaches a Delegate instead of the click adapter. setData
 * keeps the full list and passes it to the grid, which shows at most nine. onImageClick then hands
 * over the tapped picture and a list.
 */
package com.dradevia.wknews.ui.widget.ninegridLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Nine-grid of a comment's pictures, filled with setData. A tap on a picture is handed to the
 * delegate with the picture and the whole list.
 */
public class BGANinePhotoLayout extends NineGridView {

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, ImageInfo imageInfo, List<ImageInfo> models);
    }

    private Delegate delegate;
    private List<ImageInfo> data;

    public BGANinePhotoLayout(Context context) {
        super(context);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(List<ImageInfo> data) {
        // The full list is kept here even when the grid shows only its first nine.
        this.data = data;
        setImages(data);
    }

    @Override
    protected void onImageClick(View view, int index) {
        if (delegate != null) {
            // Falls back to the grid's own list when setData was never called, for example when
            // the grid was filled through setAdapter. The index comes from a shown cell, so it
            // lies within either list.
            List<ImageInfo> models = data != null ? data : getImages();
            delegate.onClickNinePhotoItem(this, view, index, models.get(index), models);
        }
    }
}
