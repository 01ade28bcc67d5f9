/*
 * Posted to the main looper by FileSizeTask on failure: puts "error" in the task's view and shows
 * the message in a long toast, both on the main thread.
 */
package com.dradevia.wknews.util;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final FileSizeTask outer;
	final String message;

	ToastRunnable(FileSizeTask outer, String message) {
		this.outer = outer;
		this.message = message;
	}

	@Override
	public void run() {
		outer.view.setText("error");
		Toast.makeText(outer.view.getContext(), message, Toast.LENGTH_LONG)
				.show();
	}
}
