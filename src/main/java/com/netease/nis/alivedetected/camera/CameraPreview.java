/*
 * Abstract surface view that owns the front camera, hands its preview frames to a background
 * worker thread, and holds frames back while an accelerometer shake detector reports movement.
 * startPreview sets up three things: the shake listener, a HandlerThread, and the camera with its
 * orientation, size, focus and format. Each preview callback wraps the frame in a message. The
 * worker passes it to the subclass's four-argument onPreviewFrame together with the configured
 * preview size. stopPreview undoes these steps in reverse order, surface lifecycle events call
 * into preview control, and subclasses are told of every stage through the abstract hooks.
 */
package com.netease.nis.alivedetected.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.util.AliveReporter;
import com.netease.nis.alivedetected.util.AliveUploader;
import com.netease.nis.alivedetected.util.ShakeDetector;
import com.netease.nis.basesdk.Logger;

import java.io.IOException;

public abstract class CameraPreview extends SurfaceView implements SurfaceHolder.Callback,
        Camera.PreviewCallback, ShakeDetector.ShakeListener {
    /**
     * Each constructor sets this. startPreview uses it to build the shake detector and skips shake
     * detection when it is null.
     */
    public final Context context;

    public SurfaceHolder surfaceHolder;
    public Camera camera;
    /**
     * Stays true until the first surfaceChanged has run, so that call does not restart a preview
     * that startPreview has just bound to the surface.
     */
    public boolean firstSurfaceChange = true;
    /**
     * Cached in startPreview once the camera opens. The worker reads the preview size from it for
     * every frame, so it must be set before frames arrive.
     */
    public Camera.Parameters cameraParameters;
    public ShakeDetector shakeDetector;
    /**
     * The last flag pushed by ShakeDetector. While it is true, preview frames are not queued for
     * the worker.
     */
    public boolean shaking;
    /**
     * startPreview replaces the worker thread and its handler on each call. Both stay null until
     * the first start.
     */
    public HandlerThread handlerThread;
    public Handler handler;

    public CameraPreview(Context context) {
        super(context);
        this.context = context;
        registerSurfaceCallback();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        registerSurfaceCallback();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        registerSurfaceCallback();
    }

    /**
     * Every constructor calls this so that surface create, change and destroy events reach this
     * view.
     */
    public final void registerSurfaceCallback() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Asks the open camera for fresh parameters, unlike the cached cameraParameters. Returns null
     * when no camera is open.
     */
    public Camera.Parameters getParameters() {
        return camera != null ? camera.getParameters() : null;
    }

    /**
     * Each step has its own try so that a failing step does not skip the later ones. Clearing the
     * preview callback first stops frames from arriving during teardown. Setting camera to null
     * makes repeated calls return at once.
     */
    public final synchronized void releaseCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewCallback(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped until startPreview has created the handler.
        if (data == null || handler == null) {
            return;
        }

        // The worker's handleMessage reads the frame back from the Bundle under the same "data"
        // key.
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);

        Message message = Message.obtain();
        message.what = 11;
        message.setData(bundle);

        // At most one code-11 message is pending at a time. If the worker has not taken the
        // previous frame yet, this frame is dropped, so a slow consumer skips frames instead of
        // building a backlog.
        if (handlerThread != null && handlerThread.isAlive()
                && !handlerThread.isInterrupted() && !handler.hasMessages(11)) {
            // During a shake no frame is sent; instead onShaking runs once for each incoming
            // frame.
            if (!shaking) {
                handler.sendMessage(message);
            } else {
                Logger.i("手机抖动，请保持稳定");
                onShaking();
            }
        }
    }

    public abstract void onShaking();

    public abstract void onPreviewFrame(Camera camera, byte[] data, int width, int height);

    public abstract void onCameraOpened(boolean isOpened);

    @Override
    public void onShake(boolean shake) {
        // Overwritten by every accepted sensor sample, so a calm sample clears the flag again.
        shaking = shake;
    }

    public void startPreview() {
        Logger.d( "CameraPreview", "==============startPreview==============");

        // A new detector is created on each call, replacing any earlier one. If the sensor service
        // or accelerometer is missing, or registration fails, this is only logged and the preview
        // runs without shake suppression.
        if (context != null) {
            shakeDetector = new ShakeDetector(context);
            if (!shakeDetector.listeners.contains(this)) {
                shakeDetector.listeners.add(this);
            }
            SensorManager sensorManager = shakeDetector.sensorManager;
            if (sensorManager == null) {
                Logger.e("未设置SensorManager");
            } else {
                Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (accelerometer == null) {
                    Logger.e("不支持的传感器");
                } else if (!shakeDetector.sensorManager.registerListener(shakeDetector, accelerometer,
                        SensorManager.SENSOR_DELAY_GAME)) {
                    Logger.e("不支持的传感器回调");
                }
            }
        }

        // Subclasses are notified before the worker thread and the camera exist.
        onPreviewStarting();
        handlerThread = new HandlerThread("work");
        handlerThread.start();
        // Runs on the worker looper. Any exception while handling a frame, such as
        // cameraParameters still being null, is caught, so the worker keeps running.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    Bundle data = msg.getData();
                    if (data.containsKey("data")) {
                        final byte[] bytes = data.getByteArray("data");
                        if (bytes != null) {
                            onPreviewFrame(camera, bytes, cameraParameters.getPreviewSize().width,
                                    cameraParameters.getPreviewSize().height);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The camera is opened only when none is open. A repeated call with an open camera only
        // recreates the detector and the worker thread.
        if (camera == null) {
            releaseCamera();

            // AliveUploader.getFrontCameraId supplies the id, which is used both to open the
            // camera and to read its CameraInfo.
            int cameraId = AliveUploader.getFrontCameraId();
            try {
                camera = Camera.open(cameraId);
                Logger.d("CameraPreview", "frontCameraId:" + cameraId);
            } catch (final RuntimeException e) {

                AliveReporter.getInstance().report("7",
                        AliveDetector.mToken, "", e.getMessage() + cameraId, "");
                Logger.e("CameraPreview", "open camera failed:" + e.getMessage());
                onCameraOpened(false);
                return;
            }

            onCameraOpened(true);

            Context viewContext = getContext();
            Camera openedCamera = camera;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = ((WindowManager) viewContext.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            int degrees = 0;
            // Converts the display rotation constant into degrees; ROTATION_0 and any unknown
            // value give 0.
            switch (rotation) {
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
                    break;
            }
            int result;
            // Example: a front sensor at 270 with display rotation 0 gives (360 - 270) % 360 = 90.
            // For a back sensor at 90 with rotation 90, the else branch gives (90 - 90 + 360) %
            // 360 = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // front camera preview is mirrored
                result = (360 - (info.orientation + degrees) % 360) % 360;
            } else {
                result = (info.orientation - degrees + 360) % 360;
            }
            Logger.i("preview", "result is" + result);
            openedCamera.setDisplayOrientation(result);

            // All parameter steps share one try. If any step throws, the failure is reported and
            // the remaining steps, including setParameters, are skipped, but the preview is still
            // started below.
            try {
                cameraParameters = camera.getParameters();
                // AliveUploader.selectPreviewSize chooses the size using this view's measured
                // width and height. If it returns null, the camera's default preview size is kept.
                Camera.Size size = AliveUploader
                        .selectPreviewSize(cameraParameters.getSupportedPreviewSizes(), true,
                                getMeasuredWidth(), getMeasuredHeight());
                if (size != null) {
                    Logger.d( "CameraPreview", "surfaceView width:" + getWidth() + " surfaceView height:" + getHeight() + " choose width:" + size.width + " choose height:" + size.height);
                    cameraParameters.setPreviewSize(size.width, size.height);
                }
                if (cameraParameters.getSupportedFocusModes().
                        contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else {
                    Logger.d("不支持自动对焦");
                }
                // NV21 is requested, so when setParameters succeeds, the bytes passed to
                // subclasses are in that layout.
                cameraParameters.setPreviewFormat(ImageFormat.NV21);
                camera.setParameters(cameraParameters);
            } catch (Exception e) {
                AliveReporter.getInstance().report("7", AliveDetector.mToken,
                        "", "setParameters" + e.getMessage(), "");
                e.printStackTrace();
            }

            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (final IOException e) {
                AliveReporter.getInstance().report("7",
                        AliveDetector.mToken, "", "setPreviewDisplay" + e.getMessage(), "");
                Logger.e("CameraPreview", "setPreviewDisplay failed:" + e.getMessage());
                return;
            }

            // The callback is registered before startPreview so that the first frames are
            // delivered.
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    /**
     * The camera is released first so no new frames are produced. Then the sensor listener is
     * removed, and finally the worker is stopped and its pending messages are discarded.
     */
    public void stopPreview() {
        Logger.d( "CameraPreview", "==============stopPreview==============");
        releaseCamera();

        if (shakeDetector != null) {
            SensorManager sensorManager = shakeDetector.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(shakeDetector);
                shakeDetector.listeners.clear();
            }
        }

        // handlerThread is never reset to null, so each later stopPreview quits the old thread
        // again and calls onPreviewStopped again.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread.interrupt();
            handler.removeCallbacksAndMessages(null);
            onPreviewStopped();
        }
    }

    public abstract void onPreviewStarting();

    public abstract void onPreviewStopped();

    public abstract void onSurfaceRefreshed();

    public abstract void onSurfaceCreated();

    public abstract void onSurfaceDestroyed();

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d( "CameraPreview", "==============surfaceCreated==============");
        onSurfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.d( "CameraPreview", "==============surfaceChanged==============");

        // Only changes after the first one rebind and restart the preview. If camera is null, the
        // stopPreview call throws and the exception is caught and logged.
        if (!firstSurfaceChange && surfaceHolder.getSurface() != null) {
            try {
                 camera.stopPreview();
            } catch (final Exception e1 ) {
                 Logger.e("CameraPreview", "refreshCamera:" + e1.getMessage());
            }

            try {
                if (camera != null) {
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.setPreviewCallback(this);
                    camera.startPreview();
                }
            }catch(final IOException e2 ){
                Logger.e("CameraPreview", "refreshCamera:" + e2.getMessage());
            }
        }
        // Subclasses are notified on every change, including the first.
        onSurfaceRefreshed();
        firstSurfaceChange = false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d( "CameraPreview", "==============surfaceDestroyed==============");
        // Removes the callback first so no surface event arrives during teardown, then re-adds it
        // so a recreated surface is still reported.
        holder.removeCallback(this);
        // Surface loss fully tears down the camera, the sensor and the worker, so the next
        // startPreview reopens everything.
        stopPreview();
        onSurfaceDestroyed();
        holder.addCallback(this);
    }
}
