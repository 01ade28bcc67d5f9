/*
 * RxJava mapping function that turns each Bitmap it receives into a compressed Base64 string by
 * way of ImageUtils.
 */
package com.dradevia.wknews.ui.activity;

import android.graphics.Bitmap;

import com.dradevia.wknews.util.ImageUtils;

import io.reactivex.functions.Function;

class BitmapEncoder implements Function {
    final UploadActivity activity;

    BitmapEncoder(UploadActivity uploadActivity) {
        this.activity = uploadActivity;
    }

    @Override
    public Object apply(Object o) {
        // The raw Function signature means the input is cast, so a value that is not a Bitmap
        // fails here with a ClassCastException.
        return encodeBitmap((Bitmap) o);
    }

    /**
     * 压缩并对图片进行Base64编码
     *
     * @param bitmap 需要进行编码的图片
     */
    public String encodeBitmap(Bitmap bitmap) {
        String encoded = ImageUtils.compressBitmapToBase64(bitmap);

        return encoded;
    }
}
