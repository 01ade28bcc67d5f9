/*
 * Adapts the image selector's ImageLoader interface to Glide: each path is loaded into its
 * ImageView center-cropped, with the selector's photo drawable shown as a placeholder until the
 * load finishes.
 */
package com.dradevia.wknews.ui.supports.imageselector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradevia.wknews.R;
import com.yancy.imageselector.ImageLoader;

public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)                             //配置上下文
                .load(path)      //设置图片路径
                .placeholder(R.mipmap.imageselector_photo)
                .centerCrop()
                .into(imageView);
    }

}
