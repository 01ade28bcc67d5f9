package com.dradevia.wknews.ui.compressor;

import io.reactivex.c.g;
import io.reactivex.f_2;

import java.io.File;

/**
 * Maps one File to its Base64 JPEG string for compressFiles.
 */
class CompressToBase64Function implements g {
    final ImageCompressor compressor;

    CompressToBase64Function(ImageCompressor compressor) {
        this.compressor = compressor;
    }

    @Override
    public Object apply(Object o) {
        // Elements must be File; anything else throws ClassCastException.
        return this.compressToBase64((File) o);
    }

    /**
     * The file is decoded and encoded right away on the calling thread, before the result is
     * wrapped.
     */
    public io.reactivex.g<String> compressToBase64(File file) {
        return f_2.a
                (ImageCompressor.encodeBase64(this.compressor.compressFile(file)));
    }
}
