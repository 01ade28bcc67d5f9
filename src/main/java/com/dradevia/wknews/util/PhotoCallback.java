/*
 * Picture callback for camera 0: decodes the JPEG bytes, rotates them by the display orientation
 * for the recorder's activity and camera, and passes the result to the listener, if one was given.
 */
package com.dradevia.wknews.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

class PhotoCallback implements Camera.PictureCallback {
	final CameraRecorder outer;
	final CameraRecorder.PictureListener callback;

	PhotoCallback(CameraRecorder outer, CameraRecorder.PictureListener callback2) {
		this.outer = outer;
		this.callback = callback2;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Bitmap unrotatedPicture = BitmapFactory
				.decodeByteArray(data, 0, data.length);
		Matrix m = new Matrix();
		m.setRotate(CameraUtils.getCameraDisplayOrientation((Activity) outer.activity, outer.cameraId));

		// At 90 or 270 degrees the new bitmap swaps width and height, so 1600x1200 becomes
		// 1200x1600.
		Bitmap rotatedPicture = Bitmap.createBitmap(unrotatedPicture, 0, 0,
				unrotatedPicture.getWidth(), unrotatedPicture.getHeight(), m,
				true);
		if (callback != null)
			callback.onPictureReady(rotatedPicture);
	}
}
