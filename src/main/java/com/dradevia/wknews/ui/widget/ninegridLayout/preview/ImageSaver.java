/*
 * Copies a picture, obtained through Glide's download cache, into the public Pictures directory
 * under a name taken from its path, then asks the media scanner to index the copy. The work is
 * deferred in Observable.fromCallable, so it runs on the thread it is subscribed on. Any
 * exception, a failed download included, reaches the subscriber as an error.
 */
package com.dradevia.wknews.ui.widget.ninegridLayout.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Saves a previewed picture into the device's public pictures folder. The work runs when the
 * returned Observable is subscribed; it emits the saved file.
 */
class ImageSaver {

    static Observable<File> saveImage(final Context context, final String path) {
        // The callable blocks on Glide's get() and on file I/O, so it has to be subscribed off the
        // main thread.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // Glide hands back its cached copy of the picture, downloading it if needed.
                File source = Glide.with(context).load(path)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String name = Uri.parse(path).getLastPathSegment();
                // The last path segment is kept only if it has a dot and is a plain name:
                // ".../a/cat.png" keeps cat.png, while ".../photo?id=3" yields "photo", which has
                // no dot, so the name becomes the current milliseconds plus ".jpg".
                if (name == null || !name.contains(".") || name.contains("/") || name.equals("..")) {
                    name = System.currentTimeMillis() + ".jpg";
                }
                File target = new File(dir, name);
                // An existing file is never overwritten: a second cat.png is saved as
                // "<millis>_cat.png".
                if (target.exists()) {
                    target = new File(dir, System.currentTimeMillis() + "_" + name);
                }
                InputStream in = new FileInputStream(source);
                try {
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // The nested finally blocks close the output and then the input, even when
                        // the copy throws.
                        out.close();
                    }
                } finally {
                    in.close();
                }
                // Lets the gallery list the new picture.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                return target;
            }
        });
    }
}
