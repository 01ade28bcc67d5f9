/*
 * Drives one hardware camera for preview, still capture and MP4 recording on a SurfaceHolder.
 * Preview starts only once prepare() has been called and the surface exists, in either order,
 * because prepare() and surfaceCreated() both lead to startPreview(). startPreview() opens the
 * camera, applies the settings picked in configureParameters() and starts preview. The shared
 * camera and parameters fields are then used by takePicture(), which passes the JPEG to
 * PhotoCallback or MirroredPhotoCallback, and by startRecording(), which unlocks the camera for
 * MediaRecorder. stopPreview() releases the camera; it runs on surface destruction, camera
 * switching, stopRecording(false) and release().
 */
package com.dradevia.wknews.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraRecorder implements SurfaceHolder.Callback {
	private static final String TAG = CameraRecorder.class.getSimpleName();
	/**
	 * Target preview rate: configureParameters() uses it when supported, otherwise the largest
	 * supported rate not above it.
	 */
	private static int defaultFrameRate = 20;

	private Camera camera;
	private MediaRecorder recorder;
	private String outputDir;
	public String getOutputPath() {
		return outputPath;
	}

	private String fileName;
	private String outputPath;
	private float aspectRatio;
	private Camera.Parameters parameters;

	/**
	 * Passed to Camera.open. switchCamera() toggles it between 0 and 1, and the picture callbacks
	 * read it to pick rotation and mirroring.
	 */
	int cameraId = 0;
	private boolean recording  ;
	/**
	 * Rate actually applied; it stays 8 when the camera reports no list of supported rates.
	 */
	private int frameRate = 8;
	private SurfaceHolder holder = null;

	/**
	 * In milliseconds, so 15 * 1000 is 15 seconds; setMaxDuration() clamps later values.
	 */
	private int maxDuration = 15 * 1000;
	/**
	 * Stored as Context but cast back to Activity wherever display orientation is computed, so the
	 * constructor's Activity is what those casts rely on.
	 */
	Context activity;

	public CameraRecorder(Activity activity) {
		this.activity = activity;
		recording = false;
	}

	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}

	/**
	 * Only registers for surface callbacks; the holder field itself is filled in by
	 * surfaceCreated() or surfaceChanged().
	 */
	public void attachHolder(SurfaceHolder holder) {
		if (holder != null) {
			holder.addCallback(this);

			// Older platform versions need the push-buffer surface type for camera preview; later
			// ones set it automatically.
			if (!ScreenUtils.hasHoneycomb()) {
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		}
	}

	/**
	 * prepared and surfaceReady must both be true before preview starts, and previewing stops a
	 * second open while one is active.
	 */
	private boolean prepared;
	private boolean surfaceReady;
	private boolean previewing;

	public void startPreview() {
		if (previewing || holder == null || !prepared) {
			Logger.log(TAG, "holder为空"+"mStartPreview"+previewing+"mPrepared"+prepared);
			return;
		}
		if (null != camera) {

			// Releases any camera still held so the open below starts from a closed device.
			stopPreview();
		}else{
			Logger.log(TAG, "相机为空");
		}
		// Set before opening, so the catch path through stopPreview() puts it back to false if
		// opening fails.
		previewing = true;
		try {

			if (cameraId == 0) {
				camera = Camera.open(cameraId);
			} else {
				camera = Camera.open(cameraId);
			}
			// enableShutterSound is only called above API level 17.
			if (Build.VERSION.SDK_INT > 17)
				camera.enableShutterSound(false);
			parameters = camera.getParameters();
			configureParameters();
			camera.setParameters(parameters);
			// Read back after setParameters so later code, such as startRecording(), sees the
			// values the camera accepted.
			parameters = camera.getParameters();
			camera.setPreviewDisplay(holder);
			CameraUtils.setCameraDisplayOrientation((Activity) activity, cameraId, camera);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the camera is released and previewing cleared, so a later
			// startPreview() can try again.
			stopPreview();
		}

	}

	/**
	 * The preview callback is cleared before release so no frame reaches a released camera;
	 * previewing is cleared even if release throws.
	 */
	public void stopPreview() {
		if (camera != null) {
			try {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Exception e) {
				Logger.log(TAG, "释放相机失败"+e);
			}

		}

		previewing = false;

	}

	protected void configureParameters() {
		if (parameters == null)
			return;

		List<Integer> supportedPreviewFrameRates = parameters
				.getSupportedPreviewFrameRates();
		if (supportedPreviewFrameRates != null) {
			// Example: supported rates 30, 15, 24 and 10 lack 20, so the list is sorted to 10, 15,
			// 24, 30 and the downward scan picks 15. If every rate exceeds 20, such as 24 and 30,
			// nothing is picked and the smallest, 24, is used.
			if (!supportedPreviewFrameRates.contains(defaultFrameRate)) {
				Collections.sort(supportedPreviewFrameRates);
				boolean hit = false;
				for (int i = supportedPreviewFrameRates.size() - 1; i >= 0; i--) {
					int sup = supportedPreviewFrameRates.get(i);
					if (sup <= defaultFrameRate) {
						frameRate = supportedPreviewFrameRates.get(i);
						hit = true;
						break;
					}
				}

				if (!hit) {
					frameRate =supportedPreviewFrameRates.get(0);
				}
			} else {
				frameRate = defaultFrameRate;
			}
		}

		parameters.setPreviewFrameRate(frameRate);

		 // Screen height divided by width, for example 1920 / 1080 ≈ 1.78, passed to CameraUtils
		 // to choose preview and picture sizes.
		 aspectRatio = (float)ScreenUtils.getScreenHeight(activity) / ScreenUtils.getScreenWidth(activity);

		Camera.Size previewSize = CameraUtils.getInstance().choosePreviewSize(
				parameters.getSupportedPreviewSizes(), 1000, aspectRatio);
		Camera.Size pictureSize = CameraUtils.getInstance().choosePictureSize(
				parameters.getSupportedPictureSizes(), 1200, aspectRatio);

		parameters.setPreviewSize(previewSize.width, previewSize.height);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);

		// JPEG at quality 100 is set only when the camera lists JPEG as a supported format.
		if (CameraUtils.getInstance().isSupportedFormat(parameters.getSupportedPictureFormats(),
				 ImageFormat.JPEG)) {
			parameters.setPictureFormat(ImageFormat.JPEG);
			parameters.setJpegQuality(100);
		}
 
		// A null focus mode leaves the camera's current focus setting unchanged.
		String focus = chooseFocusMode();

		if (!TextUtils.isEmpty(focus))
			parameters.setFocusMode(focus);

		if (listContains(parameters.getSupportedWhiteBalance(),
				Camera.Parameters.WHITE_BALANCE_AUTO))
			parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

		// The vendor camera-mode keys are set on every device except the listed models.
		if (!ScreenUtils.isDeviceModel("GT-N7100", "GT-I9308", "GT-I9300")) {
			// these models don't get the cam mode params

			parameters.set("cam_mode", 1);
			parameters.set("cam-mode", 1);
		}

	}

	/**
	 * A null list counts as not containing the mode.
	 */
	private boolean listContains(List<String> supportedModes, String mode) {

		if (supportedModes != null && supportedModes.contains(mode)) {
			return true;
		}
		return false;
	}

	/**
	 * Order of preference: continuous-picture only on the model names checked below, then
	 * continuous-video, then auto. If none is supported it returns null.
	 */
	private String chooseFocusMode() {
		if (parameters == null)
			return null;

		List<String> supportedFocusModes = parameters.getSupportedFocusModes();

		if ((Build.MODEL.startsWith("GT-I950") || Build.MODEL.endsWith("SCH-I959") || Build.MODEL
				.endsWith("MEIZU MX3"))
				&& listContains(supportedFocusModes,
						Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
		}

		if (listContains(supportedFocusModes,
				Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
		}

		if (listContains(supportedFocusModes,
				Camera.Parameters.FOCUS_MODE_AUTO))
			return Camera.Parameters.FOCUS_MODE_AUTO;

		return null;
	}

	public interface PictureListener {
		void onPictureReady(Bitmap picture);
	}

	/**
	 * Camera 0 gets a rotate-only callback and any other id gets the mirrored one. Nothing happens
	 * when no camera is open, and only the JPEG callback is supplied.
	 */
	public void takePicture(PictureListener callback) {
		if (cameraId == 0) {

			if (camera != null) {
				camera.takePicture(null, null, new PhotoCallback(this, callback));
			}
		} else {
			if (camera != null)
				camera.takePicture(null, null, new MirroredPhotoCallback(this,
						callback));

		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps the holder and starts preview only if prepare() has already been called.
		this.holder = holder;
		surfaceReady = true;
		if (prepared && !previewing) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
		this.holder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released before the surface goes away. prepared stays true, so a recreated
		// surface restarts preview by itself.
		stopPreview();
		surfaceReady = false;
	}

	/**
	 * Can come before or after surfaceCreated(); whichever happens second starts preview.
	 */
	public void prepare() {
		prepared = true;
		if (surfaceReady)
			startPreview();
	}

	private void switchCameraTo(int nextCameraId) {
		// Only ids 0 and 1 are accepted; any other id is ignored. Stopping first is needed because
		// startPreview() returns early while previewing is still true.
		switch (nextCameraId) {
		case 0:
		case 1:
			cameraId = nextCameraId;
			stopPreview();
			startPreview();
			break;
		}
	}

	public void switchCamera() {
		if (cameraId == 0)
			switchCameraTo(1);
		else
			switchCameraTo(0);
	}

	/**
	 * Needs an open camera and no recording already running; otherwise it only logs.
	 */
	public void startRecording() {
		if (null != camera&&!recording) {
			camera.unlock();
			if (recorder == null)
				recorder = new MediaRecorder();

			// reset() returns a reused recorder to its initial state so the setup calls below are
			// accepted.
			recorder.reset();
			recorder.setCamera(camera);
			// MediaRecorder requires the sources before the output format and the encoders after
			// it, so this order must be kept.
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			if (null == parameters) {
				parameters = camera.getParameters();
			}

			List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
			// 有些手机的getSupportedVideoSizes()会得到空值 这是如果取值 camera
			// 的 getSupportedPreviewSizes()

			if (null == sizes || sizes.size() == 0) {
				sizes = parameters.getSupportedPreviewSizes();
			}

			// The video size is chosen from the video sizes, or from the preview sizes when that
			// list is empty, using the same aspect ratio as preview.
			Camera.Size videoSize = CameraUtils.getInstance().choosePictureSize(sizes, 1000, aspectRatio);
			Logger.log(TAG, "videoSize.width" + videoSize.width
					+ " videoSize.height" + videoSize.height);
			recorder.setVideoSize(videoSize.width, videoSize.height);

			// The hint matches the display rotation, so the file records how the video should be
			// turned on playback.
			int orientation = CameraUtils.getCameraDisplayOrientation((Activity) activity, cameraId);

			recorder.setOrientationHint(orientation);

			recorder.setMaxDuration(maxDuration);
			// 1 * 1024 * 1024 = 1,048,576 bits per second.
			recorder.setVideoEncodingBitRate(1 * 1024 * 1024);

			recorder.setPreviewDisplay(holder.getSurface());

			// An empty directory falls back to the external storage root with a separator
			// appended. A directory that was set is used as given, so it has to end with a
			// separator.
			if (outputDir.equals("")) {
				outputDir = Environment.getExternalStorageDirectory()
						.getPath() + File.separator;
			}
			// The file name is the current time in milliseconds, giving a new name for each
			// recording.
			fileName = System.currentTimeMillis() + "";
			outputPath = outputDir
					+ fileName + ".mp4";
			recorder.setOutputFile(outputPath);
			try {
				recorder.prepare();
				recorder.start();
				recording = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				recorder.release();
				recorder = null;
				camera.lock();
			}
		}else{
			Logger.log(TAG, "Camera is null"+"isRecorder:"+recording);
		}
	}

	/**
	 * Listeners and the preview display are cleared before stop(). stop() can throw, for example
	 * when called right after start(), so recording is cleared on both paths and the recorder is
	 * always released. With deleteFile the file just written is removed and preview keeps running;
	 * otherwise the camera is released.
	 */
	public void stopRecording(boolean deleteFile) {
		if (null != recorder) {
			recorder.setOnErrorListener(null);
			recorder.setOnInfoListener(null);
			recorder.setPreviewDisplay(null);

			try {
				recorder.stop();
				recording = false;
			} catch (Exception ex) {
				ex.printStackTrace();
				recording = false;
			}
			recorder.release();
			recorder = null;

			if (deleteFile) {
				File f = new File(outputPath);
				if (f.exists()) {
					f.delete();
				}

			} else {

				stopPreview();

			}

		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isSupported() {

		// True only on Gingerbread or later when the device reports exactly two cameras.
		return ScreenUtils.hasGingerbread() && 2 == Camera.getNumberOfCameras();

	}

	/**
	 * Values outside 1 to 15000 ms, such as 0 or 20000, become 15000. The new value is applied on
	 * the next startRecording().
	 */
	public void setMaxDuration(int maxDuration) {
		if (maxDuration >= 1 && maxDuration <= 15 * 1000)
			this.maxDuration = maxDuration;
		else
			this.maxDuration = 15 * 1000;

	}

	/**
	 * Clearing prepared and surfaceReady means preview starts again only after a new prepare() and
	 * surfaceCreated().
	 */
	public void release() {
		stopPreview();
		holder = null;
		prepared = false;
		surfaceReady = false;
	}

}
