package com.dradevia.wknews.ui.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import io.reactivex.f_2;
import io.reactivex.j;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * 图片压缩
 */

public class ImageCompressor {

    /**
     * volatile so the double-checked lock in getInstance never hands a half-built instance to
     * another thread.
     */
    private static volatile ImageCompressor instance;

    private float maxWidth = 612.0F;
    private float maxHeight = 816.0F;
    private Bitmap.CompressFormat compressFormat;
    private Bitmap.Config bitmapConfig;
    private int quality;
    private String cachePath;
    private Context context;

    /**
     * Defaults are JPEG, ARGB_8888 and quality 85, and decoded images fit inside 612x816.
     */
    private ImageCompressor(Context context) {
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.bitmapConfig = Bitmap.Config.ARGB_8888;
        this.quality = 85;
        this.context = context;
        this.cachePath = context.getCacheDir().getPath() + File.pathSeparator + "Compressor";
    }

    /**
     * Only the context passed on the first call is kept; contexts passed later are ignored.
     */
    public static ImageCompressor getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageCompressor.class) {
                if (instance == null) {
                    instance = new ImageCompressor(context);
                }
            }
        }

        return instance;
    }

    public Bitmap compressFile(File file) {
        return BitmapDecoder.decodeSampledBitmap(this.context, Uri.fromFile(file), this.maxWidth, this.maxHeight, this.bitmapConfig);
    }

    /**
     * 图片的压缩，逐个压缩后转为Base64字符串列表
     */
    public j<List<String>> compressFiles(List<File> files) {
        // Each file is run through CompressToBase64Function, which decodes, scales, rotates and
        // encodes it.
        return f_2.a(files).a(new CompressToBase64Function(this)).c();
    }


    /**
     * Always writes JPEG at quality 100, whatever compressFormat and quality hold. Base64.DEFAULT
     * breaks the output into lines.
     */
    public static String encodeBase64(Bitmap icon) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
