/*
 * Switches the camera torch through the Camera2 service, using the application context from
 * GlobalConfig. init must run before setTorch: it caches the CameraManager and the first camera
 * whose characteristics report a flash. Until both are set, setTorch does nothing. hasFlash is a
 * separate package-manager check and needs no init.
 */
package com.obdario.chat.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.rensavio.android.sdk.base.config.GlobalConfig;

/**
 * 闪光灯开关：init 找到带闪光灯的摄像头，setTorch 打开或关闭手电筒模式。
 */
public class FlashlightController {
    private static FlashlightController instance;

    public static synchronized FlashlightController getInstance() {
        if (instance == null) {
            instance = new FlashlightController();
        }
        return instance;
    }

    private CameraManager cameraManager;
    private String cameraId;

    public boolean hasFlash() {
        Context context = GlobalConfig.appContext;
        // Returns false when the global application context has not been set yet.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public void init() {
        Context context = GlobalConfig.appContext;
        if (context == null) {
            return;
        }
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            return;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean available = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // FLASH_INFO_AVAILABLE may be missing, so null counts as no flash; the first
                // matching camera is kept.
                if (available != null && available) {
                    cameraId = id;
                    break;
                }
            }
        } catch (Exception e) {
            // A failure while querying cameras, such as a CameraAccessException, leaves no camera
            // id, so later setTorch calls become no-ops.
            cameraId = null;
        }
    }

    public void setTorch(boolean torch) {
        if (cameraManager == null || cameraId == null) {
            return;
        }
        try {
            // Exceptions from setTorchMode are caught here, so the caller returns normally whether
            // or not the torch changed.
            cameraManager.setTorchMode(cameraId, torch);
        } catch (Exception e) {
        }
    }
}
