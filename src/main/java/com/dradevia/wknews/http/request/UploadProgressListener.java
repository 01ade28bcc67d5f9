package com.dradevia.wknews.http.request;

import com.qiniu.android.storage.UpProgressHandler;
import com.dradevia.wknews.util.Logger;

/**
 * Only logs upload progress: the fraction reported by the uploader is scaled to a percentage, so
 * 0.25 is logged as 25.0%.
 */
class UploadProgressListener implements UpProgressHandler {

  final VideoUploadApi api;

  UploadProgressListener(VideoUploadApi api) {
    this.api = api;
  }

  @Override public void progress(String key, double percent) {
    double totalPercent = 100 * percent;
    Logger.info(VideoUploadApi.tag, "progress: " + totalPercent + "%");
  }
}
