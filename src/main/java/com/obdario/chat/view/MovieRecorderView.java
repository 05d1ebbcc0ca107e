/*
 * Records video with audio into a new timestamped mp4 in the app cache directory, using the older
 * Camera and MediaRecorder APIs and previewing on an internal SurfaceView. startRecording releases
 * any earlier recorder and camera, then sets up and starts a new one. If that fails, it frees
 * everything and deletes the partial file, leaving no file and no listener. stopRecording stops
 * and releases, then calls the listener unless starting or stopping failed.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;

/**
 * 视频录制控件：带一个预览 SurfaceView，startRecording 用摄像头和麦克风录制到缓存目录下的 mp4 文件，
 * stopRecording 结束录制并回调 OnRecordListener；getmVecordFile 返回最近一次录制的文件。
 */
public class MovieRecorderView extends FrameLayout {
    private SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File mVecordFile;
    private OnRecordListener onRecordListener;

    public MovieRecorderView(Context context) {
        super(context);
        init(context);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    public interface OnRecordListener {
        void onRecordComplete();
    }

    public void startRecording(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
        // Freeing the old recorder and camera first matters because the camera cannot be opened a
        // second time while held.
        release();
        try {
            mVecordFile = new File(getContext().getCacheDir(), "recording_" + System.currentTimeMillis() + ".mp4");
            mediaRecorder = new MediaRecorder();
            camera = Camera.open();
            if (camera != null) {
                // unlock hands the camera to MediaRecorder and must happen before setCamera;
                // release locks it again before freeing it.
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }
            // MediaRecorder needs its sources set before the output format, and its encoders and
            // output file after it; prepare depends on this order.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            SurfaceHolder holder = surfaceView.getHolder();
            // The preview goes to the SurfaceView's surface when the holder has one.
            if (holder.getSurface() != null) {
                mediaRecorder.setPreviewDisplay(holder.getSurface());
            }
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // Cleans up on any failure, such as a busy camera or a missing permission, so nothing
            // stays open and no partial file is kept.
            release();
            if (mVecordFile != null) {
                mVecordFile.delete();
            }
            mVecordFile = null;
            this.onRecordListener = null;
        }
    }

    public void stopRecording() {
        if (mediaRecorder != null) {
            try {
                // stop throws when no usable data was recorded, for example when it follows start
                // too quickly. The file is then deleted and the listener dropped, so no completion
                // is reported.
                mediaRecorder.stop();
            } catch (Exception e) {
                mVecordFile.delete();
                mVecordFile = null;
                onRecordListener = null;
            }
        }
        release();
        if (onRecordListener != null) {
            onRecordListener.onRecordComplete();
        }
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                // Relocking takes camera control back from MediaRecorder before release. Errors
                // here are ignored so that release still runs.
                camera.lock();
            } catch (Exception e) {
            }
            camera.release();
            camera = null;
        }
    }
}
