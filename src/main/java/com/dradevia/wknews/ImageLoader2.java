/*
 * Lets NineGridView show images through the app's Glide-based loader; the MyApplication it holds
 * is not used by either method.
 */
package com.dradevia.wknews;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dradevia.wknews.ui.widget.ninegridLayout.NineGridView;

class ImageLoader2 implements NineGridView.ImageLoader {
    final MyApplication application;

    ImageLoader2(MyApplication application) {
        this.application = application;
    }

    @Override
    public void displayImage(Context context, ImageView imageView, String imageUrl) {
        // Every image goes through http.Glide.ImageLoader2 with empty_photo as placeholder.
        com.dradevia.wknews.http.Glide.ImageLoader2.getInstance().loadWithPlaceholder(context, imageView, imageUrl, R.mipmap.empty_photo);
    }

    /**
     * Always returns null, so no bitmap is ever served from a cache through this loader.
     */
    @Override
    public Bitmap getCachedBitmap(String imageUrl) {
        return null;
    }
}
