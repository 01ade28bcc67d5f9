/*
 * Loads remote images into ImageView widgets through Glide, using one lazily created shared
 * instance. Every load is bound to the application context, not the context passed in. Every load
 * also skips the fade animation, keeps only the source data in the disk cache, and shows the
 * placeholder image both while loading and on error.
 */
package com.dradevia.wknews.http.Glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;

public class ImageLoader2 {
    private static ImageLoader2 instance;

    /**
     * Double-checked locking takes the lock only while the instance is still null, and the second
     * check stops two threads from each creating one.
     */
    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    ImageLoader2() {
    }


    /**
     * Has an empty body, so calling it has no effect.
     */
    public void init(Context context) {
    }


    public void load2(Context context, ImageView iv, String url) {
       Glide.with(MyApplication.getInstance()).load(url).dontAnimate().placeholder(R.mipmap.empty_photo).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.empty_photo).into(iv);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param iv
     * @param url
     * @param placeholder 占位图
     */
    public void loadWithPlaceholder(Context context, ImageView iv, String url, int placeholder) {
        Glide.with(MyApplication.getInstance()).load(url).dontAnimate().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(placeholder).into(iv);

    }

    /**
     * 加载图片并设置大小
     *
     * @param context
     * @param iv
     * @param url
     * @param width
     * @param height
     * @param placeholder 占位图
     */
    public void loadResized(Context context, ImageView iv, String url, int width, int height, int placeholder) {
        // override asks Glide for a bitmap of exactly width by height, and centerCrop fills that
        // box by cropping whatever overflows on the longer side.
        Glide.with(MyApplication.getInstance()).load(url).override(width, height).centerCrop().dontAnimate().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(placeholder).into(iv);
    }


}
