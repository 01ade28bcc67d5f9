/*
 * Downloads an update package in three stages: onPreExecute shows a horizontal progress dialog on
 * the UI thread, doInBackground streams the URL into the target file and publishes whole
 * percentages, and onPostExecute closes the dialog and either shows a failure toast or opens the
 * package installer on the file. The dialog field is set in the first stage and used by the later
 * two.
 */
package com.dradevia.wknews.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.dradevia.wknews.http.config.StorageConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到 StorageConfig.appPath,显示下载进度,完成后打开安装界面。
 * A forced update ("2") cannot be cancelled from the progress dialog.
 */
class ApkDownloadTask extends AsyncTask<String, Integer, File> {
    private final String url;
    private final String fileName;
    private final Context context;
    private final String forceUpdate;
    private ProgressDialog dialog;

    ApkDownloadTask(String url, String fileName, Context context, String forceUpdate) {
        this.url = url;
        this.fileName = fileName;
        this.context = context;
        this.forceUpdate = forceUpdate;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setMessage("正在下载新版本……");
        dialog.setCanceledOnTouchOutside(false);
        // Only the exact value "2" blocks the back button; any other value, null included, leaves
        // the dialog cancelable.
        dialog.setCancelable(!"2".equals(forceUpdate));
        dialog.show();
    }

    /**
     * null when the download fails.
     */
    @Override
    protected File doInBackground(String... params) {
        File dir = new File(StorageConfig.appPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File apk = new File(dir, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength returns -1 when the size is unknown; then no progress is published
            // and the bar stays at 0.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    read += count;
                    if (total > 0) {
                        // The percentage is computed in long, so large files cannot overflow:
                        // 3,000,000 bytes read of 12,000,000 gives 25.
                        publishProgress((int) (read * 100 / total));
                    }
                }
                out.flush();
            } finally {
                // The output and input are closed even when the copy fails partway.
                out.close();
                in.close();
            }
            return apk;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download removes the partial file, so no broken package is left behind.
            apk.delete();
            return null;
        } finally {
            if (connection != null) {
                // Disconnecting in the outer finally covers both success and failure.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        dialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File apk) {
        // Dismissed only if still showing, as back may already have closed a cancelable dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (apk == null) {
            ToastUtil.show("下载失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
