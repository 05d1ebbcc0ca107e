/*
 * Runs camera capture with beauty processing for a preview, using the Agora capture library's
 * CameraVideoManager and a FaceUnity renderer taken from its preprocessor. setBeautyLevel sets up
 * the camera manager, the TextureView and the renderer, so it must run before startPreview can
 * start capture. startPreview moves the preview into the container given to setPreviewContainer
 * and starts capture. The camera manager sits in a static field of AgoraAVChatManager and is
 * shared between instances.
 */
package com.obdario.common.media.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.im.avchat.AgoraAVChatManager;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.framework.PreprocessorFaceUnity;
import com.faceunity.nama.FURenderer;
import com.obdario.common.manager.AuthStateManager;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;

import java.util.List;

/**
 * @Description: 声网相机管理器
 */
public class AgoraCameraManager implements CameraController {

    private static final String TAG = "AgoraCameraManager";

    /**
     * Capture settings applied on every setBeautyLevel call: 1280x720 pictures at 24 frames per
     * second.
     */
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;
    private static final int FRAME_RATE = 24;

    private Context context;
    private Handler handler;
    private TextureView previewView;
    private FrameLayout previewContainer;
    private FURenderer renderer;
    private CameraVideoManager cameraManager;
    private boolean previewing;

    public AgoraCameraManager(Context context) {
        this.context = context;
    }

    @Override
    public void startPreview() {
        // Starting again while already previewing first stops capture, so capture is restarted
        // rather than started twice.
        if (previewing) {
            stopPreview();
        }
        previewing = true;

        // A view can have only one parent, so the reused preview view is detached from its old
        // parent before it goes into the container, which is cleared first.
        if (this.previewView != null && this.previewView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.previewView.getParent()).removeView(this.previewView);
        }
        if (this.previewContainer != null && this.previewView != null) {
            this.previewContainer.removeAllViews();
            this.previewContainer.addView(this.previewView);
        }
        if (this.cameraManager != null) {
            this.cameraManager.startCapture();
        }
        if (renderer != null) {
            renderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // This runs on the renderer's queue, so Looper.myLooper is that thread's
                    // looper; the Handler is made once and kept so release can post back to that
                    // thread.
                    if (handler == null) {
                        handler = new Handler(Looper.myLooper());
                    }
                    renderer.onSurfaceCreated();
                }
            });
        }
    }

    @Override
    public void release() {
        stopPreview();

        // If startPreview never ran the renderer task, handler is still null and no renderer call
        // is posted.
        if (renderer != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    renderer.g();
                }
            });
        }
        context = null;
    }

    @Override
    public FURenderer getRenderer() {
        return renderer;
    }

    @Override
    public void setBeautyLevel(BeautyLevelData data) {
        initCamera(context.getApplicationContext(),data);

    }

    private void initCamera(Context context,BeautyLevelData data) {

        FURenderer.a(context);
        FURenderer.a(this.context, AuthStateManager.getInstance().get("model"));

        PreprocessorFaceUnity preprocessorFaceUnity = new PreprocessorFaceUnity(GlobalConfig.appContext);
        // The camera manager is created once and kept in the shared static field, and later calls
        // from any instance reuse it. The preprocessor built above is installed only while this
        // instance has no renderer yet.
        if (AgoraAVChatManager.cameraManager == null) {
            CameraVideoManager.release();
            AgoraAVChatManager.cameraManager = CameraVideoManager.create(GlobalConfig.appContext, preprocessorFaceUnity);
        }
        cameraManager = AgoraAVChatManager.cameraManager;
        if (this.renderer == null) {
            cameraManager.setPreprocessor(preprocessorFaceUnity);
        }
        cameraManager.setPictureSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
        cameraManager.setFrameRate(FRAME_RATE);
        cameraManager.setFacing(0);
        cameraManager.setLocalPreviewMirror(0);

        if (this.previewView == null) {
            this.previewView = new TextureView(GlobalConfig.appContext);
        }
        cameraManager.setLocalPreview(previewView);
        // On the first call the renderer comes from the preprocessor just installed; later calls
        // keep it and only reapply the beauty data.
        if (this.renderer == null) {
            renderer = ((PreprocessorFaceUnity) cameraManager.getPreprocessor()).getRenderer();
        }
        if (renderer != null && data != null) {
            BeautyConfig.setBeautyData(renderer, data);
        }


        cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {
                Log.i(TAG, "onFirstCapturedFrame: " + width + "x" + height);
            }

            @Override
            public void onCameraOpen() {

            }

            @Override
            public void onCameraClosed() {

            }

            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> supportedFpsRanges, VideoCapture.FrameRateRange requestedFpsRange) {
                return null;
            }

            // A capture error stops the preview, which also clears the previewing flag.
            @Override
            public void onCameraCaptureError(int error, String msg) {
                Log.i(TAG, "onCameraCaptureError: error:" + error + " " + msg);

                // 停止采集
                stopPreview();
            }
        });
    }

    @Override
    public void setPreviewContainer(FrameLayout previewContainer) {
        this.previewContainer = previewContainer;
    }

    @Override
    public void stopPreview() {
        previewing = false;
        if (this.cameraManager != null) {
            this.cameraManager.stopCapture();
        }
    }

    @Override
    public void enableBeauty(boolean enable) {
        if (this.cameraManager != null) {
            this.cameraManager.enablePreprocessor(enable);
        }
    }
}
