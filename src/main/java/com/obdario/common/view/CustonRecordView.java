/*
 * Shows a voice-recording panel inside a dialog, lets the user play the clip back, and uploads it.
 * Clicking the record button toggles recording through one of two recorders, chosen by a stored
 * preference. Recorder callbacks arrive off the main thread, write recordTime and post numbered
 * messages to uiHandler. uiHandler updates the timer text and the animation, and swaps in the
 * save/play layout once a clip longer than one second finishes. At that point it stores recordPath
 * and recordLength. Saving checks the network and a five-second minimum, then runs
 * UploadRecordTask and hands the JSON result to the OnUploadListener.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.FormatUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.activity.UserBaseInfoActivity;

import d.k.a.VoiceMessageManager;
import d.k.a.VoiceRecorder;

import org.json.JSONException;
import org.json.JSONObject;

public class CustonRecordView extends FrameLayout implements View.OnClickListener {

    private Button recordButton;
    private TextView timeText;
    private TextView descText;
    private ImageView closeButton;
    private ImageView recordingView;//话筒晃动的
    private LinearLayout saveSoundLayout;
    public ImageView playButton;
    private Button rightButton;
    private Button leftButton;
    /**
     * True while preview playback is believed active; set by the play button and by playback-start
     * events, and cleared by playback-stop messages, resetView and stopAnimation.
     */
    public boolean playing = false;
    /** 播放是否暂停（签名语音栏在重新播放前清掉） */
    public boolean isPaused = false;
    /**
     * Flipped on each record-button click, so clicks alternate between starting and stopping;
     * showDialog resets it to false so the first click after opening always starts.
     */
    private boolean recording = false;
    /**
     * Elapsed recording time in milliseconds from whichever recorder is active; written from
     * recorder callbacks and read when recording finishes to decide whether the clip is long
     * enough.
     */
    private long recordTime;
    Dialog dialog;
    private Context context;
    /**
     * Serves local-mode recording and all preview playback; its event listener is attached in
     * initViews.
     */
    public VoiceMessageManager recorder = new VoiceMessageManager();
    public String recordPath = "";//存放路径
    /**
     * Filled in by handler case 12 using integer division of milliseconds, so 5999 ms is stored as
     * 5.
     */
    public long recordLength = 0;//单位:秒
    /**
     * Last record thread reported by RecordEventActivated; its output path becomes the recorded
     * file.
     */
    VoiceMessageManager.RecordThread currentRecord = null;
    /**
     * Decides in handler case 25 whether the play icon is restored or the hosting activity's
     * binder is called instead; only the play button sets it.
     */
    public Boolean playStarted = false;
    /**
     * Passed to setSpeakerOn before each playback.
     */
    public boolean playEnabled = true;

    private OnUploadListener uploadListener;

    public interface OnUploadListener {
        void onFinished(JSONObject result);
    }

    /**
     * strings[0] is the file path and strings[1] is the length in seconds as text. The result is
     * the parsed body only on success with HTTP status 200; otherwise it is null. It is also null
     * when the body is not valid JSON, because the exception is only printed. Being static, the
     * task keeps no reference to the view.
     */
    private static class UploadRecordTask extends CallbackAsyncTask3<String, Void, JSONObject> {
        @Override
        protected JSONObject runInBackground(String... strings) {
            HttpClient.ApiResponse response = ApiRequests.requestUploadMedia(strings[0], strings[1]);
            if (response.success && response.statusCode == 200) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }
            return null;
        }
    }

    public CustonRecordView(@NonNull Context context) {
        this(context, null);
    }

    public CustonRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustonRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Using this view as the root attaches the layout's children directly to it; this must run
        // before initViews looks them up.
        View.inflate(this.context, R.layout.custon_record, this);
        initViews();
    }

    private void initViews(){
        recordButton = (Button) findViewById(R.id.recordButton);
        descText = findViewById(com.zq.ms.R.id.tv_desc);
        // The description comes from a stored preference and is empty when none is stored.
        descText.setText(PrefsStore.getString("upload_signsound_desc", ""));
        timeText = (TextView) findViewById(R.id.redio_time_text);
        closeButton = (ImageView) findViewById(R.id.close_recod);
        recordingView = (ImageView) findViewById(R.id.recording_view);
        saveSoundLayout = (LinearLayout) findViewById(R.id.layout_save_sound_recording);
        playButton =  findViewById(R.id.img_play);
        rightButton = (Button) findViewById(R.id.rightButton);
        leftButton = (Button) findViewById(R.id.leftButton);

        playButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        // Routes VoiceMessageManager recording and playback events to this view; without it,
        // local-mode recordings would never reach the save layout.
        recorder.listener = recordEventListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recordButton:
                // 设置操作
                if (!recording) {
                    // The flag is flipped after the call, so setRecordOperate(true) runs when
                    // recording was off.
                    setRecordOperate(true);
                    recording = true;
                } else {
                    setRecordOperate(false);
                    recording = false;
                }
                break;
            case R.id.close_recod:
                // 设置操作
                setRecordOperate(false);
                resetView();
                dismissDialog();
                break;
            case R.id.img_play:

                // 试听
                if (!playing) {
                    // The icon switches to the pause image while playing; it is restored here on a
                    // second click, or by message 25 when playback ends by itself.
                    playing = true;
                    playStarted = true;
                    playButton.setBackgroundResource(R.drawable.ms_recording_suspended_icon);
                    // 开始播放
                    playRecording(recordPath, recordLength);
                } else {
                    playing = false;
                    playButton.setBackgroundResource(R.drawable.ms_recording_play_icon);
                    // 停止播放
                    recorder.stopPlaying();
                }
                break;
            case R.id.rightButton:
                // 保存
                if (!NetworkUtils.isNetworkAvailable()) {
                    CommonUtils.showToast(context, R.string.http_network_error);
                    return;
                }

                // recordLength is whole seconds, so a 4999 ms clip (stored as 4) shows the tip,
                // while 5000 ms (stored as 5) is uploaded.
                if (recordLength < 5) {
                    CommonUtils.showTextToast(context, "为了更好的展现自己，请录制5秒以上的语音介绍");
                } else {
                    uploadRecord(recordPath, String.valueOf(recordLength));
                }
                break;
            case R.id.leftButton:
                // 重录
                resetView();
                break;
        }
    }

    public void setOnUploadListener(OnUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * The backend comes from the "signsound_conf" preference, defaulting to "1". "1" uses
     * VoiceMessageManager, whose results arrive via recordEventListener; "2" uses the
     * VoiceRecorder singleton on worker threads. Any other value makes both start and stop do
     * nothing.
     */
    void setRecordOperate(boolean isRecording) {
        String signsound_conf = PrefsStore.getString("signsound_conf", "1");
        if ("1".equals(signsound_conf)) {
            toggleLocalRecord(isRecording);
        } else if ("2".equals(signsound_conf)) {
            toggleUploadRecord(isRecording);
        }
    }

    /**
     * Starting needs mounted external storage. It stops any preview and any running recording
     * first, so at most one recording runs. Stopping only updates the button and the animation;
     * the finished file arrives later through RecordEventActivated.
     */
    private void toggleLocalRecord(boolean isRecording) {
        if (isRecording) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 录音按钮
                uiHandler.sendMessage(uiHandler.obtainMessage(14, "LOADING"));
                recordButton.setText(AndroidUtils.getString5(R.string.chating_recording_text4));
                if (null != recorder && playing) {
                    stopPlayback();
                    playing = false;
                    postStopMessage();
                }
                uiHandler.sendEmptyMessage(26);
                if (null != recorder) {
                    recorder.stopRecording(); // 开始录音前先停止已有的录音
                }
                postStopMessage();
                if (null != recorder) {
                    recorder.startRecording();
                }
            } else {
                Toast.makeText(context, AndroidUtils.getString5(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();
            }
        } else {
            // 点击停止动画
            recordButton.setText(AndroidUtils.getString5(R.string.chating_recording_text5));
            if (null != recorder) {
                recorder.stopRecording();
            }
            // Message 13 with false ends the animation; stopAnimation also resets the play icon.
            uiHandler.sendMessage(uiHandler.obtainMessage(13, false));

        }
    }

    /**
     * Same UI steps as local mode, but every VoiceRecorder call runs on a new thread. Each start
     * registers a new callback, replacing the previous one, and stopping also happens on a worker
     * thread.
     */
    private void toggleUploadRecord(boolean isRecording) {
        if (isRecording) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 录音按钮
                uiHandler.sendMessage(uiHandler.obtainMessage(14, "LOADING"));
                recordButton.setText(AndroidUtils.getString5(R.string.chating_recording_text4));
                if (null != recorder && playing) {
                    stopPlayback();
                    playing = false;
                    postStopMessage();
                }
                uiHandler.sendEmptyMessage(26);
                postStopMessage();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VoiceRecorder.getInstance().stopRecording();
                        VoiceRecorder.getInstance().setRecordCallback(new VoiceRecorder.RecordCallback() {
                            @Override
                            public void onElapsed(long time) {
                                if (timeText != null) {
                                    recordTime = time;
                                    // Milliseconds become whole seconds for the timer text. At
                                    // exactly 1 s the animation starts. At 180 s a 16 message with
                                    // false makes the handler call setRecordOperate(false),
                                    // stopping the recording.
                                    long lastSec = recordTime / 1000;
                                    uiHandler.sendMessage(uiHandler.obtainMessage(6, FormatUtils.formatMinutesSeconds(lastSec)));
                                    if (lastSec == 1) {
                                        uiHandler.sendMessage(uiHandler.obtainMessage(13, true));
                                    } else if (lastSec == 180) {
                                        uiHandler.sendMessage(uiHandler.obtainMessage(16, false));

                                    }
                                }
                            }

                            @Override
                            public void onFinished(String filepath, boolean start) {
                                // A clip is accepted only when the recorder reports it started and
                                // more than 1000 ms elapsed. For example, 1500 ms posts message 12
                                // and yields recordLength 1, while 800 ms or a failed start shows
                                // the microphone-permission dialog.
                                if (start) {
                                    if (recordTime > 1000) {
                                        // recordTime is boxed to Long here, which matches the Long
                                        // cast in handler case 12.
                                        uiHandler.sendMessage(uiHandler.obtainMessage(12, new Object[]{filepath, recordTime}));
                                        uiHandler.sendMessage(uiHandler.obtainMessage(14, "LOADING"));
                                    } else {
                                        String permissionTip = "\n\n请在设置-应用-陌生-权限中开启相关权限";
                                        PermissionUtils.showPermissionDialog(context, 2, "陌生需要获取麦克风权限，才能录音。" + (DeviceInfoUtils.isVendorRom(5) ? "\n\n请在安全中心-应用权限管理-陌生-权限中开启相关权限" : permissionTip), null);
                                    }
                                } else {
                                    String permissionTip = "\n\n请在设置-应用-陌生-权限中开启相关权限";
                                    PermissionUtils.showPermissionDialog(context, 2, "陌生需要获取麦克风权限，才能录音。" + (DeviceInfoUtils.isVendorRom(5) ? "\n\n请在安全中心-应用权限管理-陌生-权限中开启相关权限" : permissionTip), null);
                                }
                            }
                        });
                        VoiceRecorder.getInstance().startRecording();
                    }
                }).start();
            } else {
                Toast.makeText(context, AndroidUtils.getString5(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();
            }
        } else {
            // 点击停止动画
            recordButton.setText(AndroidUtils.getString5(R.string.chating_recording_text5));
            uiHandler.sendMessage(uiHandler.obtainMessage(13, false));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    VoiceRecorder.getInstance().stopRecording();
                }
            }).start();
        }
    }

    /**
     * The dialog is built once and reused, with this view as its content. Showing it adds
     * keep-screen-on to the activity window, and the cancel listener removes that flag again.
     */
    public void showDialog() {
        setRecording(false);
        if (dialog == null) {
            dialog = new Dialog(context, R.style.mydialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(this);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (context instanceof Activity)
                        ((Activity) context).getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        dialog.show();
        if (context instanceof Activity)
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            // cancel rather than dismiss is used so the cancel listener runs and clears
            // keep-screen-on.
            dialog.cancel();
        }
    }

    private CustomizecLoadingProgress loadingDialog;

    private void showLoadingDialog(boolean cancelable, boolean cancelableonTouchOutside) {
        // Closes any showing loading dialog first, so only one is on screen.
        dismissLoadingDialog();
        loadingDialog = new CustomizecLoadingProgress(context);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelableonTouchOutside);
        loadingDialog.showCompact();
        loadingDialog.restartAndShow();
    }

    // 关闭正在加载进度条
    private void dismissLoadingDialog() {
        // The reference is cleared only when the dialog was showing; otherwise it stays until
        // showLoadingDialog replaces it.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void stopPlayback() {
        recorder.stopPlaying();
        // Also turns the speaker off, undoing the setSpeakerOn done by playRecording.
        recorder.setSpeakerOn(false);
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * 播放录音
     */
    public void playRecording(String url, Long sec) {

        CommonUtils.showFirstPlayTipOnce(context);

        // The end of playback is reported later through TrackEventActivated, which posts message
        // 25.
        recorder.setSpeakerOn(playEnabled);
        recorder.playFile(url);

    }

    // 通过handler发送停止消息
    private void postStopMessage() {
        uiHandler.sendEmptyMessage(10);
    }

    /**
     * Returns the panel to its pre-recording state: stops any preview, hides the play and save
     * controls, shows the record button and microphone view, and sets the timer to zero.
     */
    private void resetView() {
        // 如果正在播放，要停止
        if (playing && null != recorder) {
            playing = false;
            playButton.setBackgroundResource((R.drawable.ms_recording_play_icon));
            recorder.stopPlaying();
        }
        recordingView.setVisibility(View.VISIBLE);
        // stopAnimation also clears playing and resets the play icon.
        stopAnimation();
        playButton.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
        saveSoundLayout.setVisibility(View.GONE);
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(FormatUtils.formatMinutesSeconds(0));
    }

    /**
     * Taken lazily from recordingView's background on first start, so that background must be an
     * AnimationDrawable.
     */
    AnimationDrawable animation = null;

    private void startAnimation() {
        if (null != recordingView) {
            if (null == animation) {
                animation = (AnimationDrawable) recordingView.getBackground();
            }
            animation.start();
        }
    }

    private void stopAnimation() {
        if (null != animation) {
            animation.stop();
        }
        playing = false;
        playButton.setBackgroundResource((R.drawable.ms_recording_play_icon));
    }

    /**
     * These callbacks only set fields and post messages to uiHandler; view changes happen in the
     * handler.
     */
    public VoiceMessageManager.VoiceEventListener recordEventListener = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread source, boolean successed) { // 录音停止
            currentRecord = source;
            // Same rule as the worker-thread callback: success with more than 1000 ms recorded
            // moves to the save layout. A shorter clip or a failure shows the permission dialog,
            // whose hint text depends on DeviceInfoUtils.isVendorRom(5).
            if (successed) {
                // 录音成功
                if (recordTime > 1000) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(12, new Object[]{currentRecord.getOutputPath(), recordTime}));
                    uiHandler.sendMessage(uiHandler.obtainMessage(14, "LOADING"));
                } else {
                    String permissionTip = "\n\n请在安全中心-应用权限管理-陌生-权限中开启相关权限";
                    if (!DeviceInfoUtils.isVendorRom(5)) {
                        permissionTip = "\n\n请在设置-应用-陌生-权限中开启相关权限";
                    }
                    PermissionUtils.showPermissionDialog(context, 2, "陌生需要获取麦克风权限，才能录音。" + permissionTip, null);
                }
            } else {
                String permissionTip = "\n\n请在安全中心-应用权限管理-陌生-权限中开启相关权限";
                if (!DeviceInfoUtils.isVendorRom(5)) {
                    permissionTip = "\n\n请在设置-应用-陌生-权限中开启相关权限";
                }
                PermissionUtils.showPermissionDialog(context, 2, "陌生需要获取麦克风权限，才能录音。" + permissionTip, null);
            }
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread source, long time, float amplitude) {
            if (timeText != null) {
                recordTime = time;
                // Mirrors onElapsed: starts the animation at 1 s and auto-stops the recording at
                // 180 s.
                long lastTime = recordTime / 1000;
                uiHandler.sendMessage(uiHandler.obtainMessage(6, FormatUtils.formatMinutesSeconds(lastTime)));
                if (lastTime == 1) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(13, true));
                } else if (lastTime == 180) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(16, false));

                }
            }
        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread source, int reason) {
            // Reasons -1 and 2 post message 25 with the reason in arg1; reason 1 marks playing and
            // posts 26. Other reasons are ignored.
            if (-1 == reason || 2 == reason) {
                // 试听 停止
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = reason;
                uiHandler.sendMessage(msg);
            } else if (1 == reason) {
                // 开始试听
                playing = true;
                uiHandler.sendEmptyMessage(26);
            }
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread source, long time, float amplitude) {
        }

    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, which lets
     * recorder threads hand UI work over to it. Codes without a case, such as 10 and 26, fall
     * through to default and do nothing.
     */
    public Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 13:
                    // 录音动画开关
                    if (null != msg.obj) {
                        boolean visible = (Boolean) msg.obj;
                        if (visible) {
                            startAnimation();
                        } else {
                            stopAnimation();
                        }
                    }
                    break;
                case 6:
                    // 录音时长文字
                    if (null != msg.obj && null != timeText) {
                        String time = (String) msg.obj;
                        timeText.setText(time);
                        timeText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 14:
                    if (null != msg.obj) {
                        String flag = (String) msg.obj;
                        // Only a flag other than "LOADING" makes the timer visible.
                        if (null != flag && !"LOADING".equals(flag) && null != timeText) {
                            timeText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 12:
                    // 录音结束，显示界面
                    if (null != msg.obj) {
                        // Index 0 is the file path and index 1 is a Long in milliseconds, reduced
                        // to whole seconds for recordLength.
                        Object[] objArr = (Object[]) msg.obj;
                        saveSoundLayout.setVisibility(View.VISIBLE);
                        recordButton.setVisibility(View.GONE);
                        recordingView.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        recordPath = objArr[0].toString();
                        recordLength = (int) ((Long) objArr[1] / 1000);
                    }
                    break;
                case 16:
                    // Re-enters setRecordOperate on this handler's thread; with false it stops the
                    // current recording.
                    setRecordOperate((Boolean) msg.obj);
                    break;
                case 25:
                    // 试听停止
                    playing = false;
                    // When playback was started from the play button, only the icon is restored.
                    // Otherwise, if the host is UserBaseInfoActivity with a signSoundBinder,
                    // getViewHolder is called on that binder.
                    if (playStarted) {
                        // 试听
                        playButton.setBackgroundResource((R.drawable.ms_recording_play_icon));
                    } else {
                        // 语音签名
                        if (context instanceof UserBaseInfoActivity) {
                            if (null != ((UserBaseInfoActivity) context).signSoundBinder) {
                                ((UserBaseInfoActivity) context).signSoundBinder.getViewHolder();
                            }
                        }
                    }
                    break;
                case 8:
                    // 上传失败，显示错误信息
                    String errmsg = (String) msg.obj;
                    if (null != errmsg && context instanceof Activity) {
                        ToastUtil.getInstance().showBottomToast((Activity) context, errmsg);
                    }
                    break;
                case 21:
                    if (context instanceof Activity)
                        ToastUtil.getInstance().showBottomToast((Activity) context, "上传失败");
                    break;
                case 15:
                    // The toast value is 60 minus the given number, so 50 shows 10; negative
                    // values are ignored.
                    int recordTime = (int) msg.obj;
                    if (recordTime >= 0) {
                        Toast.makeText(context, AndroidUtils.getFormattedString(R.string.chating_recording_text6, new Object[]{60 - recordTime}), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Press-and-hold variant: ACTION_DOWN starts recording and ACTION_UP stops it, swapping the
     * button background. Returning true keeps the gesture so the UP event arrives.
     */
    View.OnTouchListener recordTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recordButton.setBackgroundResource((R.drawable.rerecord_right_bottom_pre_bg));
                setRecordOperate(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                setRecordOperate(false);
                recordButton.setBackgroundResource((R.drawable.rerecord_right_bottom_nor_bg));
            }

            return true;
        }
    };

    /**
     * onStart shows a non-cancelable loading dialog and closes the record dialog. onSuccess closes
     * the loading dialog and passes the task's result to the upload listener, if one is set.
     */
    public void uploadRecord(String recordPath, String recordLength) {
        UploadRecordTask task = new UploadRecordTask();
        task.setCallback(new CallbackAsyncTask3.TaskCallback<Void, JSONObject>() {
            @Override
            protected void onStart() {
                showLoadingDialog(false, false);
                dismissDialog();
            }

            @Override
            protected void onSuccess(JSONObject object) {
                dismissLoadingDialog();
                if (uploadListener != null) {
                    uploadListener.onFinished(object);
                }

            }
        });
        // The path and the length in seconds as text become strings[0] and strings[1] in
        // runInBackground.
        task.executeTask(new String[]{recordPath, recordLength});
    }
}
