package com.rensavio.video.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Finding, opening and orienting the device cameras (android.hardware.Camera).
 */
public class CameraUtils {

    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** The id of the first camera facing that way, or -1. */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Ids run from 0 to getNumberOfCameras() - 1, and the first match wins.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** The opened camera, or null when it cannot be opened. */
    public static Camera openCamera(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns the preview to the screen's orientation and returns the rotation applied, in degrees
     * (the standard formula of Camera.setDisplayOrientation).
     */
    public static int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        // A null activity counts as rotation 0.
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For example, orientation 270 with the screen at 90 gives (270+90)%360 = 0, then
            // (360-0)%360 = 0. The second step reverses the direction for the mirrored front
            // camera.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // For example, orientation 90 with the screen at 270 gives (90-270+360)%360 = 180.
            // Adding 360 keeps the value non-negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        // With a null camera, the rotation is still computed and returned.
        if (camera != null) {
            camera.setDisplayOrientation(result);
        }
        return result;
    }
}
