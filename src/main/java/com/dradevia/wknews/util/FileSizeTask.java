/*
 * Adds up the byte size of files and whole directory trees on a background thread and shows the
 * total, formatted, in a TextView. doInBackground sums each argument through the recursive
 * getFileSize, publishing the running total before each file, and onPostExecute formats the
 * result. A RuntimeException stops the sum and posts a ToastRunnable to the main looper, which
 * marks the view with an error text.
 */
package com.dradevia.wknews.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

public class FileSizeTask extends AsyncTask<File, Long, Long> {

	final TextView view;

	public FileSizeTask(TextView textView) {
		view = textView;
	}

	@Override
	protected void onPreExecute() {
		// Blanks the view on the main thread before the background work starts.
		view.setText("");
	}

	protected void updateProgress(Long... values) {

	}

	protected Long computeSize(File... files) {
		long len = 0L;
		try {
			for (File file : files) {
				// Publishes the total before this file, so the first update is always 0.
				publishProgress(len);
				len += getFileSize(file);
			}
		} catch (RuntimeException th) {
			String msg = String.format("Cannot get size of %s: %s",
					Arrays.toString(files), th);
			// Views may only be touched on the main thread, so the error is posted there from the
			// background thread.
			new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, msg));
		}
		return len;
	}

	protected void showSize(Long len) {
		String sizeString = Formatter.formatFileSize(view.getContext(), len);
		view.setText(sizeString);
	}

	/**
	 * Directories are summed recursively. Null files, and directories whose listFiles() returns
	 * null, count as 0.
	 */
	private static long getFileSize(File file) {
		long len = 0L;
		if (file != null) {
			if (!file.isDirectory()) {
				len = file.length();
			} else {
				File[] children = file.listFiles();
				if (children != null) {
					for (File child : children) {
						len += getFileSize(child);
					}
				}
			}
		}
		return len;
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		updateProgress(values);
	}

	@Override
	protected Long doInBackground(File... params) {
		return computeSize(params);
	}

	@Override
	protected void onPostExecute(Long result) {
		showSize(result);
	}

}
