/*
 * RxJava mapper used by ImageCompressor.compressFiles: it casts each File, compresses it through
 * the shared compressor and emits it as one Base64 JPEG string.
 */
package com.dradevia.wknews.ui.compressor;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

class CompressToBase64Function implements Function {
    final ImageCompressor compressor;

    CompressToBase64Function(ImageCompressor compressor) {
        this.compressor = compressor;
    }

    @Override
    public Object apply(Object o) {
        // A non-File argument fails this cast with ClassCastException.
        return this.compressToBase64((File) o);
    }

    public io.reactivex.ObservableSource<String> compressToBase64(File file) {
        return Observable.just
                (ImageCompressor.encodeBase64(this.compressor.compressFile(file)));
    }
}
