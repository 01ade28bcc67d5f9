/*
 * Process-wide image shrinker. One instance holds the size limits (612x816), output format,
 * quality and cache folder, and each path goes through compressFile, which hands off to
 * BitmapDecoder. compressFiles turns each file into a Base64 JPEG string via encodeBase64, while
 * compress writes each result into the cache folder and returns the new files.
 */
package com.dradevia.wknews.ui.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 图片压缩
 */

public class ImageCompressor {

    private static volatile ImageCompressor instance;

    private float maxWidth = 612.0F;
    private float maxHeight = 816.0F;
    private Bitmap.CompressFormat compressFormat;
    private Bitmap.Config bitmapConfig;
    private int quality;
    private String cachePath;
    private Context context;

    private ImageCompressor(Context context) {
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.bitmapConfig = Bitmap.Config.ARGB_8888;
        this.quality = 85;
        this.context = context;
        this.cachePath = context.getCacheDir().getPath() + File.separator + "Compressor";
    }

    /**
     * Double-checked locking on the volatile field builds a single instance; the Context from the
     * first call is kept and later Contexts are ignored.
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
    public Single<List<String>> compressFiles(List<File> files) {
        // An empty input list yields a Single holding an empty list.
        return Observable.fromIterable(files).flatMap(new CompressToBase64Function(this)).toList();
    }

    /**
     * 图片的压缩，逐个压缩后写入缓存目录，得到压缩后的文件列表(顺序同 files)。
     * The work runs when the result is subscribed to, on the subscriber's scheduler.
     */
    public Observable<List<File>> compress(final List<File> files) {
        return Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() throws IOException {
                List<File> compressed = new ArrayList<>();
                // An IOException for any file ends the whole call with an error, and no partial
                // list is emitted.
                for (File file : files) {
                    compressed.add(compressToFile(file));
                }
                return compressed;
            }
        });
    }

    /**
     * Writes the scaled image under cachePath with the file's own name, prefixed by a hash of its
     * path, in compressFormat at quality.
     */
    private File compressToFile(File file) throws IOException {
        File dir = new File(cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // /a/x.jpg and /b/x.jpg get different hex prefixes, so their outputs don't clash unless
        // the hashes collide, while compressing the same source again overwrites its earlier
        // output.
        File target = new File(dir, Integer.toHexString(file.getAbsolutePath().hashCode()) + "_" + file.getName());
        FileOutputStream out = new FileOutputStream(target);
        try {
            compressFile(file).compress(compressFormat, quality, out);
            out.flush();
        } finally {
            // Runs even when compression throws, so the stream is always closed.
            out.close();
        }
        return target;
    }


    public static String encodeBase64(Bitmap icon) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always JPEG at quality 100, ignoring this instance's format and quality settings;
        // Base64.DEFAULT inserts line breaks into the result.
        icon.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
