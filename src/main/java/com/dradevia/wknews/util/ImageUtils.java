/*
 * Decodes image files scaled down toward 480x800 and re-encodes bitmaps as Base64 JPEG text.
 * decodeSampledBitmap reads only the image bounds first, then decodes with a sample size from
 * calculateInSampleSize. Both compress methods encode at quality 100 first, then drop the quality
 * in steps of 20 while the output is still over 500 KB.
 */
package com.dradevia.wknews.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
	/**
	 * 要求图片的宽高为imgWidth=480,imgHeight=800
	 */
	private static int imgWidth = 480;
	private static int imgHeight = 800;

	/**
	 * 按要求的宽高采样解码图片文件
	 */
	public static Bitmap decodeSampledBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode returns no bitmap but fills in outWidth and outHeight for the size
		// calculation.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(options, imgWidth,
				imgHeight);
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Takes the smaller of the rounded height and width ratios. Example: 3000x4000 against 480x800
	 * gives a width ratio of round(6.25) = 6 and a height ratio of 5, so the sample size is 5.
	 * Images already within bounds keep 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static String compressFileToBase64(String filePath) {
		Bitmap bitmap = decodeSampledBitmap(filePath);
		// Null when the file cannot be decoded.
		if (bitmap == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 80;
		/**
		 * 已质量压缩处理图片的尺寸
		 */
		while (baos.toByteArray().length / 1024 > 500) {
			// Each pass re-encodes the bitmap at the next quality: 80, 60, 40 and so on. Because
			// of integer division, output up to 513,023 bytes already ends the loop.
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 20;
		}
		byte[] bytes = baos.toByteArray();
		Log.d("UploadImageActivity", "压缩后的大小=" + bytes.length);
		Log.d("UploadImageActivity",
				Base64.encodeToString(bytes, Base64.DEFAULT));

		System.out.print("------>"
				+ Base64.encodeToString(bytes, Base64.DEFAULT));

		// Base64.DEFAULT wraps the output with line breaks.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * Same quality loop as compressFileToBase64, but on a bitmap the caller supplies, which must
	 * not be null.
	 */
	public static String compressBitmapToBase64(final Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 80;
		/**
		 * 已质量压缩处理图片的尺寸
		 */
		while (baos.toByteArray().length / 1024 > 500) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 20;
		}
		byte[] bytes = baos.toByteArray();
		Log.d("UploadImageActivity",
				Base64.encodeToString(bytes, Base64.DEFAULT));

		System.out.print("------>"
				+ Base64.encodeToString(bytes, Base64.DEFAULT));

		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
}
