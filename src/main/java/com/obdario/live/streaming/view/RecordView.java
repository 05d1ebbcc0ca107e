/*
 * Provides the recording overlay of the live room: a circular record button, a gift show/hide
 * toggle and a cancel label, with taps reported through RecordViewListener. Tapping the circle
 * builds a timestamped path under SMALL_VIDEO_DIR and calls onRecordStart. The public recorder
 * field decides whether a later tap starts or stops recording. Progress arrives through setSelect
 * in milliseconds and is drawn as a sweep of the circle, capped at maxDuration. Once the cap is
 * reached, stopRecording resets the controls and stops RecordService. Encoder configs use the
 * first AVC and AAC encoders that CodecQuery reports on Lollipop and later.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.obdario.R;
import com.obdario.common.util.FileManager;
import com.obdario.common.view.SuperCircleView;
import com.obdario.live.service.RecordService;
import com.obdario.live.streaming.view.record.AudioEncoderConfig;
import com.obdario.live.streaming.view.record.CodecQuery;
import com.obdario.live.streaming.view.record.Recorder;
import com.obdario.live.streaming.view.record.VideoEncoderConfig;

import java.io.File;

public class RecordView extends FrameLayout implements View.OnClickListener {
    public static final int DEFAULT_INTERVAL = 2000;
    private String audioCodecName;
    private Context context;
    private TextView giftCheckText;
    private LayoutInflater inflater;
    private long lastClickTime;
    private RecordViewListener listener;
    private TextView cancelText;
    public SuperCircleView circleView;
    /**
     * True means gifts are marked hidden; it is reported to the listener on each toggle and
     * visibility change, and stopRecording resets it to true.
     */
    public boolean giftHidden = true;
    public MediaProjectionManager projectionManager;
    private TextView recordText;
    /**
     * Null means no recording is active; onClick uses it to choose between starting and stopping,
     * and the gift toggle only works while it is null.
     */
    public Recorder recorder;
    public String recordPath;
    private RelativeLayout recordRootLayout;
    /**
     * Last progress value in milliseconds accepted by setSelect; it only grows until
     * startRecording sets it back to 0.
     */
    public long recordedTime = 0;
    public String outputPath;
    /**
     * Recording cap in milliseconds; setSelect stops recording once a reported time reaches it.
     */
    private float maxDuration = 60000f;
    private String videoCodecName;

    public RecordView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Codec names stay null below Lollipop or when no encoder is found, which makes both
     * create*Config methods return null.
     */
    private void initViews() {
        View view = inflater.inflate(R.layout.view_record, this, true);
        this.recordRootLayout = (RelativeLayout) view.findViewById(R.id.rel_record_root);
        this.recordRootLayout.setOnClickListener(this);
        this.recordText = (TextView) view.findViewById(R.id.tv_record);
        this.giftCheckText = (TextView) view.findViewById(R.id.tv_gift_check);
        this.giftCheckText.setOnClickListener(this);
        this.cancelText = (TextView) view.findViewById(R.id.tv_cancel);
        this.cancelText.setOnClickListener(this);
        this.circleView = (SuperCircleView) view.findViewById(R.id.superview);
        this.circleView.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CodecQuery.query("video/avc", new CodecQuery.CodecInfoCallback() {
                @Override
                public void onResult(MediaCodecInfo[] mediaCodecInfoArr) {
                    // The first reported encoder is used; a null or empty result leaves the name
                    // unset.
                    if (mediaCodecInfoArr != null && mediaCodecInfoArr.length > 0) {
                        RecordView.this.videoCodecName = mediaCodecInfoArr[0].getName();
                    }
                }
            });
            CodecQuery.query("audio/mp4a-latm", new CodecQuery.CodecInfoCallback() {
                @Override
                public void onResult(MediaCodecInfo[] mediaCodecInfoArr) {
                    if (mediaCodecInfoArr != null && mediaCodecInfoArr.length > 0) {
                        RecordView.this.audioCodecName = mediaCodecInfoArr[0].getName();
                    }
                }
            });
        }
    }

    /**
     * Returns true when the previous call was under 1000 ms ago, and always records the current
     * time, so a run of rapid taps keeps being rejected.
     */
    private boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - this.lastClickTime;
        boolean fast = elapsed < 1000;
        this.lastClickTime = currentTimeMillis;
        return fast;
    }

    /**
     * Differs from recordPath only by the "ms_out_" prefix and does not create the directory;
     * onClick is where it gets created.
     */
    public void prepareOutputPath() {
        this.outputPath = FileManager.SMALL_VIDEO_DIR + "/ms_out_" + System.currentTimeMillis() + ".mp4";
    }

    public void startRecording() {
        if (this.recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Restarting at 0 lets setSelect accept the new recording's smaller times, since it
            // only takes values above recordedTime.
            this.recordedTime = 0;
            this.recorder.startRecording();
        }
    }

    public void stopRecording() {
        Recorder current;
        // Stops the recorder only when one exists on Lollipop or later; the UI reset below runs in
        // every case.
        if (!(this.recorder == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || (current = this.recorder) == null)) {
            current.stopRecording();
        }
        // Clearing the reference makes the next circle tap take the start branch again.
        this.recorder = null;
        this.circleView.setSelect(0);
        this.circleView.setShowInnerCircle(false);
        this.recordText.setText("点击录制");
        this.giftCheckText.setTextColor(getResources().getColor(R.color.white));
        this.giftHidden = true;
        // RecordService.isRunning is a static flag, so the service is stopped at most once and the
        // flag is cleared by hand.
        if (RecordService.isRunning) {
            getContext().stopService(new Intent(getContext(), RecordService.class));
            RecordService.isRunning = false;
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every tap is ignored, including the stop tap on the circle.
        if (this.listener != null) {
            int id = view.getId();
            if (id != R.id.superview) {
                if (id != R.id.tv_cancel) {
                    // The gift toggle is ignored while a recorder exists, so the gift state cannot
                    // change mid-recording.
                    if (id == R.id.tv_gift_check && this.recorder == null) {
                        if (this.giftHidden) {
                            this.giftHidden = false;
                            this.giftCheckText.setText("显示礼物");
                        } else {
                            this.giftHidden = true;
                            this.giftCheckText.setText("隐藏礼物");
                        }
                        this.listener.onGiftVisibleChanged(this.giftHidden);
                    }
                } else {
                    this.listener.onCancel();
                }
            } else if (!isFastClick()) {
                // This branch does not assign recorder; while it stays null, a later tap comes
                // back here instead of stopping.
                if (this.recorder == null) {
                    File file = new File(FileManager.SMALL_VIDEO_DIR);
                    if (!file.exists()) {
                        // The directory is created before recordPath is built so a file can be
                        // written to that path.
                        file.mkdirs();
                    }
                    this.recordPath = FileManager.SMALL_VIDEO_DIR + "/ms_" + System.currentTimeMillis() + ".mp4";
                    this.circleView.setShowInnerCircle(true);
                    this.listener.onRecordStart();
                    this.giftCheckText.setTextColor(getResources().getColor(R.color.fulltransparent_50));
                    return;
                }
                stopRecording();
            }
        }
    }

    /**
     * Takes elapsed recording time in milliseconds. Values at or below recordedTime, and all
     * values while recorder is null, are ignored, but any value at or above maxDuration stops
     * recording even with no recorder.
     */
    public void setSelect(long time) {
        if (time <= this.recordedTime || time >= this.maxDuration || this.recorder == null) {
            if (time >= this.maxDuration) {
                stopRecording();
                return;
            }
            return;
        }
        // Converts elapsed time to a sweep angle, e.g. 15000 ms of 60000 gives 0.25 × 360 = 90
        // degrees, and the label shows 15000 / 1000 = 15 seconds.
        this.circleView.setSelect((int) ((((float) time) / this.maxDuration) * 360.0f));
        this.recordedTime = time;
        this.recordText.setText((time / 1000) + "秒");
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // 0 is View.VISIBLE; showing the view clears giftHidden, hiding it sets giftHidden, and
        // the listener is told either way.
        if (i == 0) {
            this.giftHidden = false;
            this.giftCheckText.setText("显示礼物");
        } else {
            this.giftHidden = true;
            this.giftCheckText.setText("隐藏礼物礼物");
        }
        RecordViewListener recordViewListener = this.listener;
        if (recordViewListener != null) {
            recordViewListener.onGiftVisibleChanged(this.giftHidden);
        }
    }

    public void setonRecordViewListener(RecordViewListener recordViewListener) {
        this.listener = recordViewListener;
    }

    public interface RecordViewListener {
        void onRecordStart();

        void onGiftVisibleChanged(boolean hidden);

        void onCancel();
    }

    /**
     * The listener under the names the live room uses: cancel is onRecordCancel, and the gift
     * toggle is onRecordStateChanged with giftHidden (true while gifts show).
     */
    public interface RecordCallback extends RecordViewListener {
        void onRecordCancel();

        void onRecordStateChanged(boolean visible);

        @Override
        default void onCancel() {
            onRecordCancel();
        }

        @Override
        default void onGiftVisibleChanged(boolean hidden) {
            onRecordStateChanged(hidden);
        }
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AudioEncoderConfig createAudioConfig() {
        // Null until the AAC codec lookup has found an encoder name, so callers must handle a null
        // config.
        String codecName = this.audioCodecName;
        if (codecName == null) {
            return null;
        }
        return new AudioEncoderConfig(codecName, "audio/mp4a-latm", 80000, 44100, 1, 1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoEncoderConfig createVideoConfig() {
        // Returns null when no AVC encoder name was found, like createAudioConfig.
        String codecName = this.videoCodecName;
        if (codecName == null) {
            return null;
        }
        return new VideoEncoderConfig(720, 1280, 2000000, 15, 1, codecName, "video/avc", null);
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // "media_projection" is the system service name for MediaProjectionManager; below
            // Lollipop the field stays null.
            this.projectionManager = (MediaProjectionManager) context.getSystemService("media_projection");
        }
        // The inflater must be set before initViews, which inflates the layout with it.
        this.inflater = LayoutInflater.from(context);
        initViews();
    }
}
