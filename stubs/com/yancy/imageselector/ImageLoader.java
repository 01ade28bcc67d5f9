/*
 * Stand-in for com.yancy.imageselector.ImageLoader (image picker library), written from the app's
 * callers: the app's way of showing a picture file in an ImageView, handed to the picker in its
 * ImageConfig. Serializable, since the config travels to the picker screen in its Intent.
 */
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
