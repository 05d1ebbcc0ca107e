package com.rensavio.video.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows a camera's preview; the listener hears when the preview starts, is ready (parameters
 * known) and stops. setViewWHRatio keeps the view at the preview's height/width ratio.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    public interface PreviewListener {
        void onPreviewStarted();

        void onPreviewStopped();

        void onPreviewReady();

        void onPreviewStateChanged(boolean state);
    }

    private Camera camera;
    private PreviewListener listener;
    private float whRatio;
    private boolean surfaceReady;
    private boolean previewing;

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPreviewListener(PreviewListener listener) {
        this.listener = listener;
    }

    /** Height / width of the shown preview; 0 leaves the layout size. */
    public void setViewWHRatio(float ratio) {
        whRatio = ratio;
        requestLayout();
    }

    /** Shows this camera (the previous preview stops). */
    public void setCamera(Camera camera, int cameraId) {
        stopPreview();
        this.camera = camera;
        startPreview();
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            previewing = false;
            if (listener != null) {
                listener.onPreviewStopped();
                listener.onPreviewStateChanged(false);
            }
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            return;
        }
        if (listener != null) {
            listener.onPreviewStarted();
            listener.onPreviewReady();
            listener.onPreviewStateChanged(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (whRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * whRatio));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
        surfaceReady = false;
    }
}
