package com.dradevia.wknews.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机参数:预览/拍照尺寸的选择、图片格式判断和显示方向
 */
@SuppressWarnings("deprecation")
public class CameraUtils {
    private static CameraUtils instance;

    public static CameraUtils getInstance() {
        if (instance == null) {
            instance = new CameraUtils();
        }
        return instance;
    }

    public Camera.Size choosePreviewSize(List<Camera.Size> sizes, int minWidth, float ratio) {
        return chooseSize(sizes, minWidth, ratio);
    }

    public Camera.Size choosePictureSize(List<Camera.Size> sizes, int minWidth, float ratio) {
        return chooseSize(sizes, minWidth, ratio);
    }

    /**
     * Camera sizes are landscape, so ratio is compared with width / height. Among the sizes whose
     * ratio matches (within 0.2) the smallest one at least minWidth wide is taken; with none of
     * those, the size whose ratio comes closest.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, int minWidth, float ratio) {
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                return a.width - b.width;
            }
        });
        for (Camera.Size size : sorted) {
            if (size.width >= minWidth && Math.abs((float) size.width / size.height - ratio) <= 0.2f) {
                return size;
            }
        }
        Camera.Size best = sorted.get(0);
        for (Camera.Size size : sorted) {
            if (Math.abs((float) size.width / size.height - ratio)
                    < Math.abs((float) best.width / best.height - ratio)) {
                best = size;
            }
        }
        return best;
    }

    public boolean isSupportedFormat(List<Integer> formats, int format) {
        return formats != null && formats.contains(format);
    }

    /**
     * Degrees the camera image must turn to show upright on the activity's current rotation; a
     * front camera is mirrored, so its result is counted the other way.
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        camera.setDisplayOrientation(getCameraDisplayOrientation(activity, cameraId));
    }
}
