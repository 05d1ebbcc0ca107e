/*
 * Records a short video while the user holds the record button, then hands the saved file to the
 * host activity. onCreate opens a camera, preferring the front one, and the preview view reports
 * readiness to onPreviewReady, which sets up frame delivery. Camera frames arrive in
 * onPreviewFrame and audio buffers arrive in onAudioData, and both are written to the
 * VideoRecorder only while `recording` is set. Touch down starts a take, sliding up marks it as
 * cancelled, and lifting the finger sets stopRequested and stops it. The recorder's completion
 * callback moves to the UI thread and calls handleRecordResult, which deletes the file or passes
 * it on, then closes the fragment.
 */
package com.obdario.chat.activity.fragment;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.video.camera.CameraUtils;
import com.rensavio.video.recorder.AudioRecorder;
import com.rensavio.video.recorder.VideoRecorder;
import com.rensavio.video.view.CameraPreviewView;
import com.rensavio.video.view.RecordProgressBar;
import com.obdario.R;
import com.obdario.common.util.FileManager;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * The fragment registers itself as the touch, click, preview, audio and frame listener, so all
 * recording events meet in this one object.
 */
public class SmallVideoRecorderFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, CameraPreviewView.PreviewListener, AudioRecorder.AudioDataListener, Camera.PreviewCallback {

    private static final String TAG = "SmallVideoRecorderFragment";

    /**
     * A take shorter than this is deleted, measured from the start of recording to the moment the
     * result is handled.
     */
    private static final long MIN_RECORD_DURATION_MS = 2000L;

    /**
     * The zoom tip is hidden this long after the view is created.
     */
    private static final long ZOOM_TIP_DELAY_MS = 3000L;


    private ImageView closeButton;
    private long recordStartTime = 0;
    private View releaseTipView;
    private View cancelTipView;
    private RecordProgressBar progressBar;
    private float touchDownY;
    /**
     * Starts true and is cleared on each touch down; handleRecordResult deletes the file whenever
     * it is still true.
     */
    private boolean cancelling = true;
    private CameraPreviewView previewView;
    private View startButton;
    private View toggleCameraButton;
    /**
     * Stays -1 until updateCameraOrientation runs, and is passed to the recorder as the file's
     * rotation.
     */
    private int displayOrientation = -1;

    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private int frontCameraId;
    private int backCameraId;
    private int cameraId;
    /**
     * Null until the first onPreviewReady; startRecording refuses to start while it is null.
     */
    private Camera.Size previewSize;
    private int previewFormat;

    private VideoRecorder videoRecorder = new VideoRecorder();
    private AudioRecorder audioRecorder = new AudioRecorder();
    private int audioChannelCount = 1;
    /**
     * In milliseconds; the progress bar receives 9000 / 1000 = 9 seconds, and onPreviewFrame stops
     * the take once this much time has passed.
     */
    private int maxRecordDuration = 9000;
    /**
     * Volatile so that changes made on the UI thread are seen by whichever thread delivers the
     * frame and audio callbacks.
     */
    private volatile boolean recording = false;
    /**
     * Set on ACTION_UP/ACTION_CANCEL and on a pause mid-take, cleared on ACTION_DOWN;
     * stopRecording finalises the file only when it is set, so a stop from the duration limit just
     * stops writing and waits for the finger to lift.
     */
    private volatile boolean stopRequested = false;

    /**
     * Screen y grows downward, so a negative offset means the finger moved up. For example, a
     * touch down at y = 500 and a move to y = 390 gives -110, which is past -100 and enters the
     * cancel state.
     */
    private static final int CANCEL_OFFSET = -100;

    public static SmallVideoRecorderFragment newInstance() {

        SmallVideoRecorderFragment fragment = new SmallVideoRecorderFragment();

        return fragment;
    }



    /**
     * 开始录制
     */
    private void startRecording() {
        // A second touch down during a take only shows a toast and does not restart the recorder.
        if (recording) {
            showToastRes(R.string.recording_now);
            return;
        }

        if (!FileStorageUtils.isExternalStorageMounted()) {
            showToastRes(R.string.sdcard_unavailable);
            return;
        }
        // The frame dimensions and format come from the preview, so recording cannot start before
        // the preview is ready.
        if (previewSize == null) {
            showToast("获取摄像头数据失败");
            return;
        }

        // The rotation is set before start so the new file uses the current display orientation.
        videoRecorder.setRotation(displayOrientation);

        // The start time and the flag are set only when the recorder starts successfully. Audio
        // capture begins after `recording` is true, so the first audio buffers are already
        // written.
        if (videoRecorder.start(cameraInfo, previewSize.width, previewSize.height, previewFormat, audioChannelCount, buildVideoFilePath())) {
            recordStartTime = System.currentTimeMillis();
            recording = true;

            audioRecorder.start();
        } else {
            recording = false;
            showToast("开启失败");
        }
    }
    /**
     * Clearing `recording` first stops onPreviewFrame and onAudioData from writing before the
     * audio recorder is stopped. The UI reset and the audio stop run at most once for each take.
     */
    private void stopRecording() {
        if (recording) {
            recording = false;

            progressBar.stopProgress();
            cancelTipView.setVisibility(View.GONE);
            releaseTipView.setVisibility(View.GONE);

            audioRecorder.stop();
        }

        if (stopRequested) {
            try {
                // The completion callback goes to the UI thread only while the activity is alive
                // and not finishing.
                videoRecorder.stop(() -> {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(() -> handleRecordResult());
                    }
                });
            } catch (Exception e) {
                // A failing stop is reported, and no result is delivered for that take.
                BuglyHelper.reportHint("视频", "视频录制异常 stop " + e.getLocalizedMessage());
            }
        }
    }

    private String buildVideoFilePath() {
        // The file name is the current time in milliseconds, inside the small-video directory.
        return FileStorageUtils.buildVideoPath(FileManager.smallVideoRelativeDir, null, Long.toString(System.currentTimeMillis()));
    }

    private void handleRecordResult() {
        String videoPath = videoRecorder.getVideoPath();
        AppLogs.debug("Dana", "videoPath--" + videoPath);
        if (videoPath == null) {
            return;
        }
        // This path is taken when the user slid up before lifting, or when onPause cut the take
        // short.
        if (cancelling) {
            FileStorageUtils.deleteFile(videoPath);
        } else {
            // For example, a take started at 10000 ms and handled at 11500 ms gives 1500, which is
            // under 2000, so the file is deleted.
            long pastTime = System.currentTimeMillis() - recordStartTime;
            AppLogs.debug(TAG, "pastTime = " + pastTime);
            if (pastTime < MIN_RECORD_DURATION_MS) {
                showToastRes(R.string.record_time_too_short);
                FileStorageUtils.deleteFile(videoPath);
                return;
            }

            FragmentActivity activity = getActivity();
            // With no activity the file is deleted. An activity that does not implement the
            // listener keeps the file, and the fragment still closes.
            if (activity == null) {
                FileStorageUtils.deleteFile(videoPath);
            } else if (activity instanceof OnRecordFinishListener) {
                ((OnRecordFinishListener) activity).onRecordFinished(videoPath);
            }
            closeFragment();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The finally block returns the buffer to the camera on every path, so the single buffer
        // added in onPreviewReady keeps cycling even when nothing is recorded.
        try {
            if (!recording) {
                return;
            }
            // The elapsed time is taken before the write, so the frame that crosses the limit is
            // still written before the stop.
            long pastTime = System.currentTimeMillis() - recordStartTime;
            try {
                videoRecorder.writeVideoFrame(data);
            } catch (Exception e) {
                BuglyHelper.reportHint("视频", "视频录制异常 onPreviewFrame " + e.getLocalizedMessage());
            }
            if (pastTime >= maxRecordDuration) {
                stopRecording();
                return;
            }
        }finally {
            camera.addCallbackBuffer(data);
        }

    }

    @Override
    public void onAudioData(byte[] data) {
        if (recording) {
            try {
                videoRecorder.writeAudioSample(data);
            } catch (Exception e) {
                BuglyHelper.reportHint("视频", "视频录制异常 onRecordSample "+e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onPreviewStarted() {
        // do nothing
    }

    @Override
    public void onPreviewStopped() {
        // do nothing
    }


    /**
     * 摄像头支持的大小是不固定的，需要根据实际支持的大小来设置
     */
    @Override
    public void onPreviewReady() {
        // Setup runs only once per fragment; a camera switch keeps the first preview size and
        // format and only registers the frame callback on the new camera.
        if (previewSize == null) {
            previewSize = camera.getParameters().getPreviewSize();
            previewFormat = camera.getParameters().getPreviewFormat();
            camera.setPreviewCallbackWithBuffer(this);
            // The buffer size is width × height × bits per pixel / 8. For example, 640×480 in NV21
            // at 12 bits gives 460800 bytes.
            camera.addCallbackBuffer(new byte[previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(previewFormat) / 8]);
            // The ratio is height divided by width; a 640×480 preview gives 0.75.
            previewView.setViewWHRatio(previewSize.height * 1.0f / previewSize.width);
            camera.setPreviewCallback(this);
        } else {
            camera.setPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewStateChanged(boolean state) {
        // do nothing
    }

    /**
     * commitAllowingStateLoss lets this run from onPause or onCreate without throwing once the
     * state has been saved.
     */
    public void closeFragment() {
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Called when the view is created and after each camera switch. It refreshes the info for the
     * current cameraId, reuses the CameraInfo object, and stores the orientation that the recorder
     * later uses.
     */
    private void updateCameraOrientation() {
        if (cameraInfo == null) {
            cameraInfo = new Camera.CameraInfo();
        }
        Camera.getCameraInfo(cameraId, cameraInfo);
        displayOrientation = CameraUtils.setCameraDisplayOrientation(getActivity(), cameraId, camera);
        previewView.setCamera(camera, cameraId);
    }

    /**
     * The host activity implements this to receive the path of a finished take.
     */
    public interface OnRecordFinishListener {
        void onRecordFinished(String videoPath);
    }

    /**
     * Holds the view weakly so the delayed post does not keep the view alive after the fragment is
     * gone. INVISIBLE keeps the view's layout space.
     */
    static class HideViewRunnable implements Runnable {

        private WeakReference<View> viewRef;

        public HideViewRunnable(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initAudioRecorder() {
        // The channel count is read after the recorder is configured, and startRecording passes it
        // to the video recorder.
        audioRecorder.setSampleRate(16000);
        audioRecorder.setAudioDataListener(this);
        audioChannelCount = audioRecorder.getChannelCount();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The frame callback is cleared before the camera stops and is released, so no frame
            // arrives on a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frontCameraId = CameraUtils.getFrontCameraId();
        backCameraId = CameraUtils.getBackCameraId();

        // The front camera is preferred, and -1 means the camera is missing. If the open fails,
        // `camera` stays null and the fragment closes itself.
        cameraId = frontCameraId == -1 ? backCameraId : frontCameraId;
        if (cameraId == -1 || null == (camera = CameraUtils.openCamera(cameraId))) {
            showToastRes(R.string.open_camera_failed);
            closeFragment();
        }else{
            initAudioRecorder();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a camera, none of the recorder views are inflated.
        if (camera == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(R.layout.fragment_small_video_recorder, container, false);
        cancelTipView = view.findViewById(R.id.cancelTipTextView);
        releaseTipView = view.findViewById(R.id.releaseToCancelTipTextView);
        progressBar = (RecordProgressBar) view.findViewById(R.id.recordProgressBar);

        progressBar.setRunningTime(maxRecordDuration / 1000);

        previewView = view.findViewById(R.id.camera_preview);
        previewView.setPreviewListener(this);


        View zoomTipTextView = view.findViewById(R.id.zoomTipTextView);
        // The runnable hides the zoom tip after ZOOM_TIP_DELAY_MS.
        new Handler().postDelayed(new HideViewRunnable(zoomTipTextView), ZOOM_TIP_DELAY_MS);

        startButton = view.findViewById(R.id.button_start);
        startButton.setOnTouchListener(this);

        updateCameraOrientation();

        toggleCameraButton = view.findViewById(R.id.toggleCameraButton);
        toggleCameraButton.setOnClickListener(this);
        // The toggle is shown only when both a front and a back camera exist.
        toggleCameraButton.setVisibility(frontCameraId != -1 && backCameraId != -1 ? View.VISIBLE : View.GONE);

        closeButton = (ImageView) view.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(SmallVideoRecorderFragment.this).commitAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (startButton != null) {
            startButton.setOnTouchListener(null);
        }
        if (toggleCameraButton != null) {
            toggleCameraButton.setOnClickListener(null);
        }
        if (previewView != null)
            previewView.stopPreview();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        AppLogs.debug(TAG, "onTouch action: " + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Both flags are reset so that a new take is neither treated as cancelled nor
                // finalised early.
                cancelling = false;
                stopRequested = false;
                touchDownY = event.getY();
                startRecording();
                progressBar.startProgress();
                break;

            case MotionEvent.ACTION_MOVE:
                float offsetY = event.getY() - touchDownY;
                if (offsetY < CANCEL_OFFSET) {
                    if (!cancelling) {
                        cancelling = true;
                        cancelTipView.setVisibility(View.GONE);
                        releaseTipView.setVisibility(View.VISIBLE);

                        progressBar.setCancelState();
                    }
                } else {
                    // Moving back within the limit clears the cancel state. This branch runs on
                    // every such move event.
                    cancelling = false;
                    cancelTipView.setVisibility(View.VISIBLE);
                    releaseTipView.setVisibility(View.GONE);

                    progressBar.setNormalState();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Set before stopRecording so that the recorder is stopped and the result handled.
                stopRequested = true;
                stopRecording();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A take cut short by a pause is marked as cancelled, so handleRecordResult also deletes
        // it. The fragment closes on every pause, whether or not it was recording.
        if (videoRecorder != null && recording) {
            cancelling = true;
            stopRequested = true;
            stopRecording();
            FileStorageUtils.deleteFile(videoRecorder.getVideoPath());
        }
        if (previewView != null)
            previewView.stopPreview();
        closeFragment();
    }

    @Override
    public void onClick(View v) {
        previewView.stopPreview();
        cameraId = (cameraId == frontCameraId) ? backCameraId : frontCameraId;
        // The new camera is opened before the old one is released; if the open fails, the old
        // camera object is kept.
        Camera temp = CameraUtils.openCamera(cameraId);
        if (temp == null) {
            showToastRes(R.string.open_camera_failed);
            return;
        }
        releaseCamera();
        camera = temp;
        updateCameraOrientation();
    }
}
