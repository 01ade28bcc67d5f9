package com.dradevia.wknews.ui.widget.ninegridLayout.preview;

import android.widget.ImageView;

import com.dradevia.wknews.ui.widget.RoundProgressBar;

/**
 * What the preview pages ask of their activity: load a picture into a page, and react to a tap,
 * to the start or end of a drag, and to a drag far enough to leave the preview.
 */
public interface PreviewCallbacks {

    void loadImage(ImageView view, String imagePath, RoundProgressBar progressBar);

    /**
     * The photo was dragged past the exit distance and released; the values are its translation
     * and size at that moment.
     */
    void onExit(DragPhotoView photoView, float translateX, float translateY, float width, float height);

    void onTap(DragPhotoView photoView);

    /**
     * True when a drag begins, false when it ends without leaving.
     */
    void onDragStateChanged(boolean needAnimate);
}
