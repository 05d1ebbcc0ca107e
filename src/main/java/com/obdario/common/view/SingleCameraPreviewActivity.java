/*
 * Previews one picked or recorded video full screen on a loop and returns it to the picker as the
 * selection. onCreate reads the config, media item and flags from the intent. initView then binds
 * the views, initComm wires clicks and the optional check row, and playVideo starts playback and
 * the timer. STimerHandler ticks every 500 ms from then until onDestroy, refreshing the time text
 * while resumed, and onPause and onResume save and restore the position through seekPosition.
 * Pressing done hands the list to onResult, which posts it on two event buses, and copies the file
 * into the camera folder when the check row is off.
 */
package com.obdario.common.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.PictureUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/SingleCameraPreviewActivity")
public class SingleCameraPreviewActivity extends PictureBaseActivity implements View.OnClickListener {
    private VideoView videoView;
    private View statusBarView;
    private View titleLayout;
    private ImageView backButton;
    private View commBar;
    private TextView timeText;
    private View checkLayout;
    private ImageView checkIcon;
    private TextView checkText;
    private TextView doneButton;

    /**
     * 播放中的时间
     */
    private STimerHandler timerHandler = new SingleCameraPreviewActivity.STimerHandler();

    private VideoConfig videoConfig;
    private LocalMedia media;

    /**
     * Playback position in ms saved by onPause; -1 means there is nothing to restore, which is
     * also the state after onResume has used it.
     */
    private int seekPosition = -1;
    /**
     * Limits the error listener to a single retry for the life of the activity.
     */
    private boolean retriedAfterError = false;
    /**
     * Starts from the intent's "bottom_check_preview" flag and is flipped by taps on the check
     * row; when false, confirming also copies the video into the camera folder.
     */
    private boolean bottomChecked = false;
    private boolean isDynamic;// 判断是否是发动态界面选择的视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_camera_preview);
        videoConfig = (VideoConfig) getIntent().getSerializableExtra("common_key_video_config");
        media = getIntent().getParcelableExtra("data");
        bottomChecked = getIntent().getBooleanExtra("bottom_check_preview", false);
        isDynamic = getIntent().getBooleanExtra("isDynamic", false);
        // Order matters: initComm and playVideo both use the views that initView binds.
        initView();
        initComm();
        playVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler.removeMessages(1);
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            // Read after pausing so onResume can continue from the same frame; e.g. pausing at 12
            // s stores 12000.
            seekPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate, where seekPosition is still -1 and playVideo
        // has already started playback.
        if (seekPosition >= 0) {
            if (videoView != null) {
                videoView.seekTo(seekPosition);
                seekPosition = -1;
                if (videoView != null) {
                    videoView.start();
                }
                // Refreshes the label at once instead of waiting up to 500 ms for the next tick.
                timeText.setText(getPlaybackTime());
            }
        }
    }

    private void initView() {
        videoView = findViewById(R.id.preview_video);
        statusBarView = findViewById(com.zq.ms.R.id.statusBarTintView);
        titleLayout = findViewById(R.id.rl_title);
        backButton = findViewById(R.id.picture_left_back);
        commBar = findViewById(R.id.ll_rv_comm);
        timeText = findViewById(R.id.tv_time);
        checkLayout = findViewById(R.id.ll_rl_check);
        checkIcon = findViewById(R.id.iv_check);
        checkText = findViewById(R.id.tv_check);
        doneButton = findViewById(R.id.tv_total_done_chat);
    }

    private void initComm() {
        titleLayout.setOnClickListener(this);
        statusBarView.setOnClickListener(this);
        commBar.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // Lays the content under a transparent status bar, with statusBarView sized to the bar
        // height; the title gets the translucent background in both branches.
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setBarHeight(statusBarView);
        StatusBarUtils.setLightStatusBar(this, true);
        if (isDynamic) {
            checkLayout.setVisibility(View.GONE);
            titleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent_background));
        } else {
            titleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent_background));
            // The service field comes from the base class; if it is unset it is fetched from
            // PictureUtils, and if it is still null the check row stays hidden.
            if (null == iObdarioModuleSeivice) {
                iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
            }
            String deviceId = "";
            if (iObdarioModuleSeivice != null) {
                deviceId = StringUtils2.nullToEmpty(iObdarioModuleSeivice.getPicCheckText());
            }
            // The row shows only when the service returns non-empty text, which becomes its label.
            if (StringUtils2.isNotEmpty(deviceId)) {
                checkText.setText(deviceId);
                checkLayout.setVisibility(View.VISIBLE);
            } else {
                checkLayout.setVisibility(View.GONE);
            }
            checkLayout.setOnClickListener(this);
        }

        backButton.setOnClickListener(this);

        // Passing false only draws the icon for the current bottomChecked, without toggling it or
        // posting an event.
        setIvCheck(false);
        setUseVideoText();
    }

    /**
     * @param isClick 如果是点击切换状态,否则设置默认选中状态
     */
    private void setIvCheck(boolean isClick) {
        try {
            // A tap flips the flag and posts event 2772 on RxBus before redrawing; any exception
            // is printed and leaves the icon as it was.
            if (isClick) {
                bottomChecked = !bottomChecked;
                RxBus.getDefault().post(new EventEntity(2772));
            }
            if (bottomChecked) {
                checkIcon.setBackgroundResource(R.drawable.images_checkbox_h);
            } else {
                checkIcon.setBackgroundResource(R.drawable.images_checkbox_n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picture_left_back) {
            onBackPressed();
        } else if (v.getId() == R.id.ll_rl_check) {
            setIvCheck(true);
        } else if (v.getId() == R.id.tv_total_done_chat) {
            List<LocalMedia> selects = new ArrayList<>();
            selects.add(media);

            // In multi-select video mode PictureUtils.showToast can veto the single-item
            // selection; a true result stops here.
            if (config != null && config.videoMulti) {
                if (PictureUtils.showToast(selects, videoConfig, bottomChecked)) {
                    return;
                }
            }

            if (isDynamic) { //动态视频上传要清空视频集合
                selects.clear();
                // Packs the thumbnail path, duration and video path into one path joined by "#",
                // e.g. thumbnail /a.jpg, duration 5000 and video /v.mp4 give "/a.jpg#5000#/v.mp4",
                // marked with mime type 2.
                String videoPath = PictureFileUtils.getVideoThumbnail(media.getPath()) + "#" + media.getDuration() + "#" + media.getPath();
                LocalMedia loadMedia = new LocalMedia();
                loadMedia.setPath(videoPath);
                loadMedia.setMimeType(2);
                selects.add(loadMedia);
            }
            onResult(selects);
            // The copy runs in the background after the result is posted, and only when the check
            // row is off.
            if (!bottomChecked) {
                copyAndScanMedia();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void copyAndScanMedia(){
        // Copies the video on an io thread into FileStorageUtils.CAMERA_DIR under its own file
        // name, creating the folder if needed, then asks the media scanner on the main thread to
        // index that path.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String filePath = "";
            try {
                if (media != null) {
                    File sourceFile = new File(media.getPath());
                    String fileName = sourceFile.getName();
                    File file = new File(FileStorageUtils.CAMERA_DIR);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    filePath = FileStorageUtils.CAMERA_DIR + "/" + fileName;
                    File targetFile = new File(filePath);
                    if (sourceFile.exists()) {
                        FileStorageUtils.copyFile(sourceFile, targetFile);
                    }
                }
            } catch (Exception e) {
            }
            // Copy failures are swallowed and the target path is still emitted; when media is null
            // the empty path is emitted.
            emitter.onNext(filePath);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath)));
                    ApplicationBase.instance.sendBroadcast(intent);
                });
    }

    @SuppressLint("SetTextI18n")
    private void playVideo() {
        if (media == null) {
            return;
        }
        String path = media.getPath();
        videoView.setVideoPath(path);
        videoView.start();
        // On the first playback error a dialog is shown and playback restarts once unless the
        // activity is finishing; returning false passes the error on to the VideoView's default handling.
        videoView.setOnErrorListener((mediaPlayer, i, i1) -> {
            if (!isFinishing() && !isDestroyed() && !retriedAfterError) {
                retriedAfterError = true;
                showCompressDialog();
                playVideo();
            }
            return false;
        });
        // Loops the video: each completion restarts playback, resets the label to 00:00 and
        // dismisses the dialog the error path may have shown.
        videoView.setOnCompletionListener(mediaPlayer -> {
            videoView.start();
            timeText.setText("00:00");
            dismissCompressDialog();
        });
        videoView.setMediaController(null);

        // Any pending tick is removed first, so the extra playVideo call made by the error retry
        // still leaves a single 500 ms tick chain.
        if (timerHandler != null) {// 开启查询播放时间
            timerHandler.removeMessages(1);
            timerHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    private String getPlaybackTime() {
        if (videoView == null) {
            return "00:00";
        }
        // Position in ms, formatted by DateUtils.timeParse.
        int videoTime = videoView.getCurrentPosition();
        return DateUtils.timeParse(videoTime);
    }

    private void setUseVideoText() {
        doneButton.setText("使用视频");
    }

    @SuppressLint("HandlerLeak")
    public class STimerHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Updates the label only while resumed, but keeps re-posting in every state until
                // onDestroy removes message 1.
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    runOnUiThread(() -> {
                        if (timeText != null) {
                            timeText.setText(getPlaybackTime());
                        }
                    });
                }
                timerHandler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }


    @Override
    public void onResult(List<LocalMedia> list) {
        // Posts the list as event 2771 on RxBus, and the same object under key "EVENT_CODE_0216"
        // through EventBusManager, shows the wait dialog, then lets the base class finish the
        // result.
        EventEntity obj = new EventEntity(2771, list);
        RxBus.getDefault().post(obj);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0216",obj));
        showPleaseDialog();
        super.onResult(list);
    }
}
