/*
 * Decodes the image behind a Uri into a bitmap that fits within maxWidth by maxHeight, keeping its
 * aspect ratio, then turns it upright from its EXIF orientation. A bounds-only pass reads the
 * source size, and the target size is worked out from it. calculateInSampleSize then picks a
 * subsample factor so the real decode stays small. The decoded bitmap is drawn through a scale
 * matrix onto a bitmap of exactly the target size, and only then rotated.
 */
package com.dradevia.wknews.ui.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import com.dradevia.wknews.util.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class BitmapDecoder {

    static Bitmap decodeSampledBitmap(Context context, Uri uri, float maxWidth, float maxHeight, Bitmap.Config config) {
        String path = FileUtils.getPath(context, uri);
        Bitmap bitmap = null; //解码后的图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decoding yields no bitmap and only fills outWidth and
        // outHeight, so the stream retry below also runs, still bounds-only.
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            try {
                FileInputStream boundsStream = new FileInputStream(path);
                BitmapFactory.decodeStream(boundsStream, null, options);
                boundsStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //源图片的宽高
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // A failed bounds decode leaves the sizes negative, so the full image is decoded just to
        // read its size.
        if (actualWidth < 0 || actualHeight < 0) {
            Bitmap sourceBitmap = BitmapFactory.decodeFile(path);
            actualWidth = sourceBitmap.getWidth();
            actualHeight = sourceBitmap.getHeight();
            sourceBitmap.recycle();
        }

        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxRatio = maxWidth / maxHeight;
        int targetHeight;
        // From here on actualWidth holds the target width. With 612x816 limits, 2000x1000 has
        // ratio 2 against 0.75 and gives 612x306, 1000x3000 has ratio 0.33 and gives 272x816, and
        // an image within both limits keeps its size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                targetHeight = (int) maxHeight;
                actualWidth = (int) ((float) actualWidth * (maxHeight / (float) actualHeight));
            } else if (imgRatio > maxRatio) {
                targetHeight = (int) ((maxWidth / (float) actualWidth) * (float) actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                targetHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        } else {
            targetHeight = actualHeight;
        }

        // The bounds from the first pass are still in options, so the sample size compares the
        // source size with the target.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, targetHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16384];

        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                try {
                    FileInputStream decodeStream = new FileInputStream(path);
                    bitmap = BitmapFactory.decodeStream(decodeStream, null, options);
                    decodeStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        Bitmap scaledBitmap = null;

        try {
            //压缩后所有图片参数一致
            scaledBitmap = Bitmap.createBitmap(actualWidth, targetHeight, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // After the real decode, outWidth and outHeight describe the subsampled bitmap, so these
        // ratios stretch it exactly onto the target size.
        float ratioX = (float) actualWidth / (float) options.outWidth;
        float ratioY = (float) targetHeight / (float) options.outHeight;
        /**
         * 设置缩放矩阵
         */
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0.0F, 0.0F);
        /**
         * 画布
         */
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, new Paint(2));

        try {
            ExifInterface exif = new ExifInterface(path);
            // The method maps EXIF codes 6, 3 and 8 to 90, 180 and 270 degrees; any other value,
            // including the 0 default when the tag is absent, leaves the matrix as identity, and a
            // 90 or 270 turn swaps the output's width and height.
            int orientation = exif.getAttributeInt("Orientation", 0);
            Matrix rotateMatrix = new Matrix();
            if (orientation == 6) {
                rotateMatrix.postRotate(90.0F);
            } else if (orientation == 3) {
                rotateMatrix.postRotate(180.0F);
            } else if (orientation == 8) {
                rotateMatrix.postRotate(270.0F);
            }
            //可以处理90，180，270度之间的变换
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), rotateMatrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return scaledBitmap;
    }

    /**
     * 根据希望得到的看图的宽或高确定inSampleSize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight; //原始高
        int width = options.outWidth; //原始宽
        int inSampleSize = 1;

        //计算缩放比例
        if (height > reqHeight || width > reqWidth) {
            // The smaller of the rounded height and width ratios wins, so the side needing less
            // shrinking decides; 2000x1000 to 612x306 gives round(3.27)=3 for both sides.
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio >= widthRatio ? widthRatio : heightRatio;
        }

        float totalPixels = (float) (width * height); //原始像素

        float totalReqPixelsCap = (float) (reqWidth * reqHeight);
        // Raises the factor until the decoded pixel count is at most twice the target's; in the
        // example, 2,000,000/9 ≈ 222,222 is under 374,544, so 3 stands.
        for (float totalReqPixelsCap2 = totalReqPixelsCap * 2.0F;
             totalPixels /
            (float) (inSampleSize * inSampleSize) > totalReqPixelsCap2; ++inSampleSize) {

        }
        return inSampleSize;
    }
}
