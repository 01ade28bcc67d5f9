/*
 * Stand-in for com.yancy.imageselector.ImageConfig and its Builder (image picker library),
 * written from the app's callers: what the picker screen shows and how much may be chosen.
 */
package com.yancy.imageselector;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageConfig implements Serializable {
    final ImageLoader imageLoader;
    final int steepToolBarColor;
    final int titleBgColor;
    final int titleSubmitTextColor;
    final int titleTextColor;
    final boolean mutiSelect;
    final int maxSize;
    final boolean crop;
    final boolean showCamera;
    final boolean showVideo;
    final ArrayList<String> pathList;
    final int requestCode;

    private ImageConfig(Builder b) {
        imageLoader = b.imageLoader;
        steepToolBarColor = b.steepToolBarColor;
        titleBgColor = b.titleBgColor;
        titleSubmitTextColor = b.titleSubmitTextColor;
        titleTextColor = b.titleTextColor;
        mutiSelect = b.mutiSelect;
        maxSize = b.maxSize;
        crop = b.crop;
        showCamera = b.showCamera;
        showVideo = b.showVideo;
        pathList = new ArrayList<>(b.pathList);
        requestCode = b.requestCode;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private int steepToolBarColor = 0xFF000000;
        private int titleBgColor = 0xFF333333;
        private int titleSubmitTextColor = 0xFFFFFFFF;
        private int titleTextColor = 0xFFFFFFFF;
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private boolean crop;
        private boolean showCamera;
        private boolean showVideo;
        private ArrayList<String> pathList = new ArrayList<>();
        private int requestCode;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        /** Color of the status bar while the picker shows. */
        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        /** One picture, returned as soon as it is tapped. */
        public Builder singleSelect() {
            mutiSelect = false;
            return this;
        }

        /** Most pictures that may be chosen at once. */
        public Builder mutiSelectMaxSize(int size) {
            maxSize = size;
            return this;
        }

        /** The single picture chosen is cropped square before it is returned. */
        public Builder crop() {
            crop = true;
            return this;
        }

        /** First cell of the grid takes a new photo. */
        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        /** Videos are listed too; one tapped is returned alone, with result type 2. */
        public Builder showVideo(boolean showVideo) {
            this.showVideo = showVideo;
            return this;
        }

        /** Paths already chosen, shown as selected. */
        public Builder pathList(ArrayList<String> pathList) {
            this.pathList = pathList;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
