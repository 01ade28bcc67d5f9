/*
 * Receives the photo taken by the publish screen's camera and saves it as a JPEG under
 * StorageConfig.recordPath, named by the current time in milliseconds. It then records the path on
 * PublishActivity and sets mediaType 1 and flag 48.
 */
package com.dradevia.wknews.ui.activity;

import android.graphics.Bitmap;

import com.dradevia.wknews.http.config.StorageConfig;
import com.dradevia.wknews.util.CameraRecorder;
import com.dradevia.wknews.util.FileUtils;
import com.dradevia.wknews.util.Logger;

import java.io.File;

class PublishPhotoCallback implements CameraRecorder.PictureListener {
    final PublishRecordCallback listener;

    PublishPhotoCallback(final PublishRecordCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPictureReady(final Bitmap bitmap) {
        try {
            // If saving throws, the catch below only prints the trace. imagePath, mediaType and
            // flag then keep their earlier values, so flag is not set to 48.
            final File saveBitmap = FileUtils.saveBitmap(bitmap, StorageConfig.recordPath, System.currentTimeMillis() + ".jpg");
            this.listener.activity.imagePath = saveBitmap.getAbsolutePath();
            Logger.verbose("PublishActivity", "照片地址" + this.listener.activity.imagePath);
            this.listener.activity.mediaType = 1;
            this.listener.activity.flag = 48;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger.verbose("PublishActivity", "拍摄照片啦");
    }
}
