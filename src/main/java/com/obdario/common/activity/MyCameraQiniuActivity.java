/*
 * Sets up a full-screen camera screen with a GL preview surface and a row of buttons that all
 * share one click listener. onCreate binds the views, wires the listener and registers a broadcast
 * receiver, and onDestroy unregisters that receiver again. The beauty button shows a container and
 * puts a beauty-settings fragment into it; a closeBeautyConfigFragment broadcast reaches
 * hideBeautyPanel, which removes the fragment and hides the container. rotateYuv420 turns a YUV
 * 4:2:0 frame with interleaved chroma a quarter turn clockwise.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.utils.LiveFragmentTransactions;

/**
 * 自定义相机Activity
 */
public class MyCameraQiniuActivity extends FragmentActivity {

    private boolean isRecording = false;
    private boolean isCameraOpen = true;
    private boolean isAutoFocus = true;
    /**
     * Read once from PrefsStore when the instance is constructed, before onCreate runs; 3 is used
     * when the key is absent.
     */
    private int beautyLevel = PrefsStore.getInt("beauty_current_level", 3);

    private int cameraId = 0;
    private int previewWidth = 0;
    private int previewHeight = 0;
    private boolean isFrontCamera = false;

    private ImageView photoButton;
    private ImageView lightButton;
    private ImageView beautyButton;
    private ImageView switchCameraButton;
    private ImageView saveButton;
    private Button cancelButton;
    private GLSurfaceView surfaceView;
    private FrameLayout beautyContainer;

    private byte[] frameBuffer;
    private byte[] rotatedBuffer;
    private int frameCount;
    private String photoPath;

    /**
     * Reacts only to the closeBeautyConfigFragment action, so any other broadcast that reaches it
     * is ignored; a null intent returns at once.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.closeBeautyConfigFragment.equals(intent.getAction())) {
                hideBeautyPanel();
            }
        }
    };

    private void registerLocalReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.closeBeautyConfigFragment);
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
        // the receiver outlives the activity.
        registerReceiver(actionReceiver, filter);
    }

    private class NoOpRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
    private NoOpRunnable runnable = new NoOpRunnable();

    /**
     * One listener serves every button, and the branch is chosen by the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() ==R.id.control_crop_cancel) {
               finish();
            } else if (v.getId() ==R.id.img_into_photo||v.getId() ==R.id.img_light) {

            } else if (v.getId() ==R.id.img_beauty) {
                // The container is made visible before the fragment is added so the fragment has a
                // shown host; the null check lets a layout without the container still open the
                // fragment.
                if (beautyContainer != null)
                    beautyContainer.setVisibility(View.VISIBLE);
                LiveFragmentTransactions.showBeautyConfig(getSupportFragmentManager(), null, R.id.fl_live_beautyconfig_container, beautyConfigListener);
            }else if (v.getId() ==R.id.control_crop_change_camera) {
                switchCamera();
            } else if (v.getId() ==R.id.img_crop_save) {
                savePhoto();
            }
        }
    };

    /**
     * Undoes the beauty-button branch in reverse order: the fragment is removed first, then its
     * container is hidden.
     */
    public void hideBeautyPanel() {
        LiveFragmentTransactions.removeBeautyConfig(getSupportFragmentManager(), null);
        if (beautyContainer != null)
            beautyContainer.setVisibility(View.GONE);
    }

    private EventCallback beautyConfigListener = new EventCallback() {
        @Override
        public void onEvent(int eventID, Object param) {
            switch (eventID) {
                default:
                    break;
            }
        }

        @Override
        public void onEventWithArgs(int eventID, Object param1, Object param2, Object param3) {

        }
    };

    /**
     * Must run after setContentView, because the surface is looked up in the inflated layout.
     */
    public void initSurfaceView() {
        surfaceView = (GLSurfaceView) findViewById(R.id.surfaceview);
        // Asks for the GL surface to draw over the window, and bringToFront also moves it ahead of
        // its sibling views in the parent.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.bringToFront();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.setupActivity(this);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Goes through the overridden setRequestedOrientation below, so this request is dropped
        // when the orientation is locked.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_photo_cropimage);

        beautyButton = findViewById(R.id.img_beauty);
        // The beauty button starts hidden, so the beauty branch of the click listener is only
        // reachable once the button is shown.
        beautyButton.setVisibility(View.GONE);
        initSurfaceView();
        beautyContainer = findViewById(R.id.fl_live_beautyconfig_container);
        photoButton = findViewById(R.id.img_into_photo);
        lightButton = findViewById(R.id.img_light);
        switchCameraButton = findViewById(R.id.control_crop_change_camera);
        cancelButton = findViewById(R.id.control_crop_cancel);
        saveButton = findViewById(R.id.img_crop_save);
        photoButton.setOnClickListener(clickListener);
        lightButton.setOnClickListener(clickListener);
        beautyButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        switchCameraButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        registerLocalReceiver();
    }

    private void releaseResources() {
    }

    private void stopCamera() {
    }

    private void switchCamera() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        // The null check and the reset below make a repeated call skip unregisterReceiver, which
        // throws IllegalArgumentException for a receiver that is not registered.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When ActivityUtils2 reports a locked orientation, the request is dropped instead of
        // being passed to the framework.
        if (ActivityUtils2.isOrientationLocked(this))
            return;
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Builds a new buffer; the input must hold at least width*height*3/2 bytes: a Y plane, then
     * chroma rows of width bytes with two bytes per pair. Example width=4, height=2: the result
     * has 12 bytes, Y becomes data[4],data[0],data[5],data[1],... and chroma fills from index 11
     * down: result[11]=data[11], result[10]=data[10], result[9]=data[9], result[8]=data[8].
     */
    private byte[] rotateYuv420(byte[] data, int width, int height) {
        if (data == null) return null;

        int ySize = width * height;
        // Chroma in 4:2:0 takes half as many bytes as luma, so a 4x2 frame has 8 Y bytes and 4
        // chroma bytes.
        int uvSize = ySize / 2;
        byte[] result = new byte[ySize + uvSize];

        int pos = 0;

        // Y平面旋转
        for (int x = 0; x < width; x++) {
            // Each source column read from bottom to top becomes one output row, which is a
            // clockwise quarter turn of the Y plane.
            for (int y = height - 1; y >= 0; y--) {
                result[pos++] = data[y * width + x];
            }
        }

        // UV平面旋转
        pos = ySize + uvSize - 1;
        // Steps over chroma pairs from the rightmost column, filling the output from its end
        // backwards; the two bytes of a pair keep their order, and x > 0 stops after the pair at
        // columns 1 and 0.
        for (int x = width - 1; x > 0; x = x - 2) {
            for (int y = 0; y < height / 2; y++) {
                result[pos--] = data[ySize + y * width + x];
                result[pos--] = data[ySize + y * width + (x - 1)];
            }
        }

        return result;
    }

    private void savePhoto() {
    }
}
