/*
 * Picture callback for a camera id other than 0: decodes the JPEG bytes, rotates them by the
 * display orientation, flips them left to right and passes the new bitmap to the listener, if one
 * was given.
 */
package com.dradevia.wknews.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

class MirroredPhotoCallback implements Camera.PictureCallback {
	final CameraRecorder outer;

	final CameraRecorder.PictureListener callback;

	MirroredPhotoCallback(CameraRecorder outer, CameraRecorder.PictureListener callback2) {
		this.outer = outer;
		this.callback = callback2;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Bitmap unmirroredPicture = BitmapFactory.decodeByteArray(data, 0,
				data.length);
		Matrix m = new Matrix();
		m.setRotate(CameraUtils.getCameraDisplayOrientation((Activity) outer.activity, outer.cameraId));
		// postScale adds the flip after the rotation, so the mirror runs along the picture's
		// rotated horizontal axis.
		m.postScale(-1, 1);

		Bitmap rotatedPicture = Bitmap.createBitmap(unmirroredPicture, 0, 0,
				unmirroredPicture.getWidth(), unmirroredPicture.getHeight(), m,
				true);

		if (callback != null)
			callback.onPictureReady(rotatedPicture);
	}
}
