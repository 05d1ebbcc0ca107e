/*
 * Drives a screen where the user records, replays and uploads a short voice introduction while
 * reading randomly picked example texts. The presenter loads a config that sets time limits, the
 * example list and reward text, and showSingsoundConf applies it. A tap first passes permission
 * and timing checks, then toggleRecord starts or stops one of two recorders chosen by a stored
 * preference. Recorder and player callbacks post messages to uiHandler, so handleMessage applies
 * each UI and state change in turn, while timerHandler fills the progress bar. Between a stop and
 * the recorder's finish callback, isEncoding is set, and back, restart, play or save is held in
 * pendingAction and replayed once the file exists.
 */
package com.obdario.me.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.WeakRefHandler;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.PermissionDialogUtils;
import com.obdario.common.util.PermissionHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.FormatUtils;
import com.obdario.me.contract.ProfileContract;
import com.obdario.me.contract.ProfilePresenter;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.me.model.bean.audio.RecordExampleModel;
import com.obdario.me.view.view.RecordProgressBar;
import com.obdario.me.view.view.RecordTouchView;
import com.obdario.me.view.view.RewardInfoTextViewEmoji;
import com.obdario.view.BaseObdaRioActivity;

import d.k.a.VoiceMessageManager;
import d.k.a.VoiceRecorder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户签名音频录制页面
 */
@EventRegister
@Route(path = "/app/UserSignatureAudioActivity")
public class UserSignatureAudioActivity extends BaseObdaRioActivity implements ProfileContract.SingsoundView {
    /** 最大录音时长（毫秒），默认 3 分钟 */
    private int maxRecordMillis = 3 * 60 * 1000;
    /** 最小录音时长（秒），默认 5 秒 */
    private int minRecordSeconds = 5;

    //==================== UI 组件 ====================
    private TextView contentView;
    /**
     * Stays disabled at half alpha while recording, so the example cannot change mid-take;
     * clicking it shows a new example from pickExample.
     */
    private TextView nextView;
    /**
     * Custom touch surface that reports both taps and long-press states to the listeners set in
     * initData.
     */
    private RecordTouchView recordTouchView;
    /**
     * Shows, in turn, the example's bottom slogan, the running record time, the playback countdown
     * or the final duration.
     */
    private TextView recordTextView;
    private TextView exampleTitleView;
    private TextView exampleTitleLoadingView;
    private LinearLayout loadingLayout;
    /**
     * Background of the record button, switched between pressed and normal drawables by the touch
     * callbacks.
     */
    private ImageView selectRecordingView;
    /**
     * Flashing overlay shown only while recording; blinkAnimator toggles its visibility.
     */
    private ImageView whiteAnimationView;
    /**
     * Start, play or pause icon; it is hidden during recording.
     */
    private ImageView recordIconView;
    private LinearLayout textLayout;
    /**
     * Progress is counted in milliseconds, since showSingsoundConf sets its maximum to
     * maxRecordMillis and each timer tick adds 100.
     */
    private RecordProgressBar progressBar;
    /**
     * Restart and save controls appear only when a recording exists (showRecordedUi) and are
     * hidden by resetRecordUi and startRecordingUi.
     */
    private RelativeLayout leftRestartLayout;
    private RelativeLayout leftSaveLayout;
    private ImageView restartView;
    private ImageView saveView;
    private CommonTitleView titleBar;
    private RewardInfoTextViewEmoji rewardInfoView;
    private RensaVioEmojiTextView tipsView;
    private RensaVioEmojiTextView tipsTitleView;
    private RensaVioEmojiTextView tipsSubTitleView;
    private View tipsParentView;
    private View titleParentView;
    private View fingerTipView;

    //==================== 数据与工具 ====================
    private FaceGifHelper faceGifHelper;
    private RxPermissions rxPermissions;
    /**
     * Example currently shown; resetRecordUi reads its bottom slogan back into recordTextView.
     */
    private RecordExampleModel currentExampleModel;
    /**
     * Last applied config; showExample uses it to decide whether the next button stays visible.
     */
    private SingsoundConfBean signsoundConfig;
    private ProfileContract.Presenter presenter;

    //==================== 动画 ====================
    private AnimatorSet expandAnimator;
    /**
     * Animator sets are built on first use and reused, so their listeners are attached only once.
     */
    private AnimatorSet shrinkAnimator;
    private AnimatorSet blinkAnimator;

    //==================== Handler ====================
    private TimerHandler timerHandler = new TimerHandler(this);
    /**
     * Recorder and player callbacks route every state change through this handler so that
     * handleMessage applies them one at a time.
     */
    private RecordHandler uiHandler = new RecordHandler(this);

    //==================== 录音状态 ====================
    private List<RecordExampleModel> pendingExamples = new ArrayList<>();
    private List<RecordExampleModel> allExamples = new ArrayList<>();
    /** 是否正在录音 */
    private boolean isRecording = false;
    /** 是否正在播放录音 */
    public boolean isPlaying = false;
    /** 语音录制管理器 */
    public VoiceMessageManager voiceManager = new VoiceMessageManager();
    /** 语音文件本地路径 */
    public String voicePath = "";
    /** 语音时长（秒） */
    public long timeLength = 0L;
    /** 播放时是否外放 */
    public boolean speakerOn = true;
    /**
     * Last elapsed record time in milliseconds, written by the recorder callbacks and read when a
     * stop is processed.
     */
    private long totalTimeMillis;
    /** 是否可以停止录音 */
    private boolean canStopRecord = true;
    /** 是否正在处理转码 */
    private boolean isEncoding = false;
    /** 编码期间挂起的操作类型 */
    private int pendingAction = -1;
    /**
     * Set together with pendingAction when a deferred action has put up the loading dialog, so
     * MSG_RECORD_FINISHED knows to dismiss it and replay the action.
     */
    private boolean showLoading = false;
    /** 录音权限状态 */
    private boolean hasRecordPermission = false;
    /** 是否处于动画进行中 */
    private boolean animationRunning;

    /**
     * 录音管理器设置监听
     */
    public VoiceMessageManager.VoiceEventListener recorderListener = new VoiceMessageManager.VoiceEventListener() {
        // Callbacks of the built-in recorder, used when the stored recorder choice is "1"; each
        // one only posts to uiHandler or the UI thread instead of touching views itself.
        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread sender, boolean result) {
            // A successful recording sends its output path plus totalTimeMillis as a two-element
            // array, which MSG_RECORD_FINISHED unpacks into voicePath and timeLength.
            String errorMessage = "";

            if (result) {
                Object[] params = new Object[]{sender.getOutputPath(), totalTimeMillis};
                uiHandler.sendMessage(uiHandler.obtainMessage(RecordHandler.MSG_RECORD_FINISHED, params));
            } else {
                errorMessage = "陌生需要获取麦克风权限，才能录音。";
                if (DeviceInfoUtils.isVendorRom(5)) {
                    errorMessage += "\n\n请在安全中心-应用权限管理-陌生-权限中开启相关权限";
                } else {
                    errorMessage += "\n\n请在设置-应用-陌生-权限中开启相关权限";
                }
                final String dialogMessage = errorMessage;
                // runOnUiThread is used because the dialog needs the main thread, while this
                // callback's thread is set by the recorder.
                UserSignatureAudioActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PermissionDialogUtils.showPermissionDialog(UserSignatureAudioActivity.this, 2, dialogMessage, null);
                    }
                });
            }

        }

        // Runs on each timer tick of the recorder and triggers auto-stop once the whole seconds
        // reach the configured maximum.
        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread sender,
                                      long recordTime,
                                      float amplitude) {//用来控制录音长度
            long maxTime = maxRecordMillis;
            totalTimeMillis = recordTime;
            // Truncating to whole seconds means, with a 180000 ms maximum, 179999 ms gives 179 and
            // does not stop, while 180000 ms gives 180 and does.
            long times = totalTimeMillis / 1000;
            uiHandler.sendMessage(uiHandler.obtainMessage(RecordHandler.MSG_UPDATE_RECORD_TIME, FormatUtils.formatMinutesSeconds(times)));

            // Auto-stop is not sent at the one-second mark, so with a maximum of one second it
            // first fires at second 2; repeated sends are absorbed by canStopRecord in
            // handleMessage.
            if (times != 1 && times >= maxTime / 1000) {
                uiHandler.sendMessage(uiHandler.obtainMessage(RecordHandler.MSG_AUTO_STOP, false));
            }
        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread sender, int playState) {
            // playState 1 marks playback as running; -1 or 2 both end it through
            // MSG_PLAY_FINISHED, which restores the play icon and total duration.
            if (playState == 1) {
                isPlaying = true;
            } else if (playState == -1 || playState == 2) {
                Logger2.debug(TAG, "语音播放完毕，playState：" + playState);
                Message stateMessage = new Message();
                stateMessage.what = RecordHandler.MSG_PLAY_FINISHED;
                stateMessage.arg1 = playState;
                uiHandler.sendMessage(stateMessage);
            }
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread sender, long trackTime, float amplitude) {

            // The label counts down from the clip length: a 12-second clip at 4000 ms elapsed
            // shows the formatted value of 8 seconds.
            long times = trackTime / 1000;

            Logger2.debug(TAG, "播放语音回调时间:" + times + ",timeLength:" + timeLength);
            uiHandler.sendMessage(uiHandler.obtainMessage(RecordHandler.MSG_UPDATE_PLAY_TIME, FormatUtils.formatMinutesSeconds(timeLength - times)));
        }
    };

    //==================== Handler 静态类 ====================
    private static class RecordHandler extends WeakRefHandler {
        /**
         * Message codes understood by handleMessage; MSG_RESET_UI falls to its default branch.
         */
        public static final int MSG_START_RECORD = 1;
        public static final int MSG_RESET_UI = 2;
        public static final int MSG_RECORD_FINISHED = 3;
        public static final int MSG_UPDATE_RECORD_TIME = 4;
        public static final int MSG_PLAY_FINISHED = 5;
        public static final int MSG_AUTO_STOP = 6;
        public static final int MSG_UPDATE_PLAY_TIME = 7;
        public static final int MSG_STOP_RECORD = 8;

        public RecordHandler(Object ref) {
            super(ref);
        }

        @Override
        public void onMessage(Message msg, Object ref) {
            // The instanceof test skips the message when ref is null or is not this activity.
            if (ref instanceof UserSignatureAudioActivity) {
                ((UserSignatureAudioActivity) ref).handleMessage(msg.what, msg.obj);
            }
        }
    }

    /**
     * Delivers progress ticks; the message code is ignored, and any message triggers one
     * updateRecordProgress step.
     */
    private static class TimerHandler extends WeakRefHandler {
        public TimerHandler(Object ref) {
            super(ref);
        }

        @Override
        public void onMessage(Message msg, Object ref) {
            if (ref instanceof UserSignatureAudioActivity) {
                ((UserSignatureAudioActivity) ref).updateRecordProgress();
            }
        }
    }

    //==================== 播放/录音控制 ====================
    private void playVoice() {
        // Toggles playback of the finished recording: a second call stops it and restores the full
        // duration label; an empty voicePath does nothing.
        Logger2.info(TAG, "播放语音，voicePath：" + voicePath);
        if (!StringUtils2.isNotEmpty(voicePath)) return;

        recordIconView.setVisibility(View.VISIBLE);
        if (isPlaying) {
            isPlaying = false;
            recordIconView.setImageResource(R.drawable.recording_voice_play_icon);
            voiceManager.stopPlaying();
            recordTextView.setText(FormatUtils.formatMinutesSeconds(timeLength));
        } else {
            isPlaying = true;
            recordIconView.setImageResource(R.drawable.recording_voice_suspend_icon);
            // isPlaying is set before playback starts, and TrackEventActivated sets it again when
            // the player reports state 1.
            startPlayback(voicePath, timeLength);
        }
    }

    private void submitVoice() {
        // Upload is delegated by broadcast with the file path and duration in seconds as a string,
        // then the screen closes without waiting for a result.
        if (NetworkUtils.isNetworkAvailable()) {
            Logger2.debug(TAG, "timeLength:" + timeLength);
            // Action 4 defers the save while the last recording is still being finished, and
            // handleMessage calls submitVoice again afterwards.
            if (checkPendingAction(4)) return;
            // The length check uses whole seconds: with a minimum of 5, a 4-second recording only
            // shows the toast and stays on screen.
            if (timeLength < minRecordSeconds) {
                ToastUtil.showToast("为了更好的展现自己，请录制" + minRecordSeconds + "秒以上的语音介绍");
            } else {
                ToastUtil.showToast("正在上传中...");
                Intent intent = new Intent(BroadcastActions.callServiceNoFince);
                intent.putExtra("event_tag", 10003);
                intent.putExtra("me_KEY_VOICE_PATH", voicePath);
                intent.putExtra("me_KEY_VOICE_TIME", String.valueOf(timeLength));
                ApplicationBase.appContext.sendBroadcast(intent);
                finish();
            }
        } else {
            ToastUtil.showToast(getResources().getString(R.string.http_network_error));
        }
    }

    private void checkRecordPermission() {
        // Without the system permission the user is routed to a separate permissions screen, and
        // this tap ends there.
        if (!PermissionUtils.hasPermission(UserSignatureAudioActivity.this, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
            return;
        }
        // With the permission present, the request result decides whether to stop a recording,
        // play the saved one or start a new one.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    // The cached flag skips PermissionHelper's extra audio check on later taps;
                    // onResume and onStop clear the cache so the check repeats.
                    boolean allowAudio = hasRecordPermission;
                    Logger2.info(TAG, "allowAudio:" + allowAudio);
                    if (!allowAudio) {
                        allowAudio = PermissionHelper.checkAudioPermission(UserSignatureAudioActivity.this);
                    }

                    if (allowAudio) {
                        hasRecordPermission = true;
                        // When this returns true the tap is dropped, even though the permission
                        // checks passed.
                        if (CommonUtils.isLocationRequestDue()) {
                            return;
                        }
                        // A running recording is stopped in two parts: MSG_STOP_RECORD updates the
                        // UI from the last elapsed time, while toggleRecord(false) asks the
                        // recorder to finish the file.
                        if (isRecording) {
                            Logger2.debug(TAG, "isRecording");
                            isRecording = false;
                            uiHandler.sendEmptyMessage(RecordHandler.MSG_STOP_RECORD);
                            toggleRecord(false);
                        } else {
                            // Action 3 defers the play while the previous recording is still being
                            // finished; handleMessage replays it through playVoice.
                            if (checkPendingAction(3)) {
                                Logger2.info(TAG, "弹出？");
                                return;
                            }

                            // The same button plays when a recording exists and records when none
                            // does.
                            if (StringUtils2.isNotEmpty(voicePath)) {//有签名语音 播放录音
                                Logger2.debug(TAG, "开始播放录音");
                                playVoice();
                            } else {
                                Logger2.info(TAG, "开始新的录音");
                                toggleRecord(true);
                            }
                        }

                    } else {
                        hasRecordPermission = false;
                        PermissionDialogUtils.showPermissionDialog(UserSignatureAudioActivity.this, 1, "陌生需要获取麦克风权限，才能录音。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                    }
                } else {
                    hasRecordPermission = false;
                    PermissionDialogUtils.showPermissionDialog(UserSignatureAudioActivity.this, 1, "陌生需要获取麦克风权限，才能录音。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Hides the hint for good by storing "1" under a key made per user, which initData checks on
     * the next launch.
     */
    private void hideFingerTip() {
        fingerTipView.clearAnimation();
        fingerTipView.setVisibility(View.GONE);
        PreferenceStore.getInstance().putStringAsync("common_KEY_SIGN_SOUND_FINGER_CLICKED" + UserSession.getInstance().getUserId(), "1");
    }

    private void initFaceGifHelper() {
        faceGifHelper = new FaceGifHelper(UserSignatureAudioActivity.this);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.startThread();
    }

    /**
     * Draws examples without repeats within a round: with three examples each appears once per
     * three picks before the bag refills; returns null only when allExamples is empty.
     */
    private RecordExampleModel pickExample() {
        if (ObjectChecks.isNotEmpty(allExamples) && ObjectChecks.isEmpty(pendingExamples)) {
            pendingExamples.addAll(allExamples);
        }
        if (ObjectChecks.isNotEmpty(pendingExamples)) {
            int index = new Random().nextInt(pendingExamples.size());
            RecordExampleModel result = pendingExamples.get(index);
            pendingExamples.remove(index);
            return result;
        }
        return null;
    }

    /**
     * Marks the button selected at once, then drops rapid repeat taps and taps made during the
     * scale animation before checking permission.
     */
    private void onRecordButtonClick() {

        selectRecordingView.setSelected(true);

        if (ActivityUtils.isFastClick()) {
            Logger2.debug(TAG, "快速点击");
            return;
        }
        // Set by startRecordingUi and cleared when the expand or shrink animation ends, so start
        // and stop cannot overlap.
        if (animationRunning) {
            Logger2.debug(TAG, "animationRunning：" + animationRunning);
            return;
        }
        checkRecordPermission();
    }

    /**
     * Makes the white overlay flash by animating its visibility between GONE and VISIBLE every 800
     * ms, repeating until cancelled.
     */
    private void startBlinkAnimation() {
        if (blinkAnimator == null) {
            ObjectAnimator animator = ObjectAnimator.ofInt(whiteAnimationView, "visibility", View.GONE, View.VISIBLE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator = new AnimatorSet();
            blinkAnimator.setDuration(800);
            blinkAnimator.playTogether(animator);
        }
        blinkAnimator.start();
    }

    /**
     * Shrinks the progress ring from 1.2 back to normal over 300 ms and clears animationRunning
     * when it ends.
     */
    private void resetProgressScale() {
        ObjectAnimator animXIn = ObjectAnimator.ofFloat(progressBar,
                "scaleX", 1.2f, 1f);
        ObjectAnimator animYIn = ObjectAnimator.ofFloat(progressBar,
                "scaleY", 1.2f, 1f);

        if (shrinkAnimator == null) {
            shrinkAnimator = new AnimatorSet();
            shrinkAnimator.setDuration(300);
            shrinkAnimator.playTogether(animXIn, animYIn);
            shrinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationRunning = false;
                }
            });
        }
        shrinkAnimator.start();
    }

    /**
     * Grows the progress ring to 1.2 over 300 ms at record start; only when it finishes does the
     * overlay start flashing and the button accept taps again.
     */
    private void expandProgressScale() {
        animationRunning = true;
        ObjectAnimator animXOut = ObjectAnimator.ofFloat(progressBar,
                "scaleX", 1f, 1.2f);
        ObjectAnimator animYOut = ObjectAnimator.ofFloat(progressBar,
                "scaleY", 1f, 1.2f);

        if (expandAnimator == null) {
            expandAnimator = new AnimatorSet();
            expandAnimator.setDuration(300);
            expandAnimator.playTogether(animXOut, animYOut);
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A cancelled expansion leaves the overlay hidden instead of starting the
                    // flash.
                    whiteAnimationView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    whiteAnimationView.setVisibility(View.VISIBLE);
                    startBlinkAnimation();
                    animationRunning = false;
                }
            });
        }
        expandAnimator.start();
    }

    /**
     * Asks before leaving when a recording exists; only OK finishes the activity, while cancel or
     * dismissal keeps the screen.
     */
    private void showDiscardDialog() {
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(UserSignatureAudioActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("已有录制好的语音哦，退出将会清除当前语音，是否确认退出");
        dialog.setCancelable(true);
        dialog.setButtonText("确定", "取消", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick e, CustomObdarioDialogs sender, Object tag, Object flag) {
                if (e.equals(DialogEnum.DialogPick.ok)) {
                    finish();
                } else if (e.equals(DialogEnum.DialogPick.cancel)) {

                }
            }
        });
        dialog.show();
    }

    private void sendResetMessage() {
        uiHandler.sendEmptyMessage(RecordHandler.MSG_RESET_UI);
    }

    /**
     * State after a valid take: restart and save shown, flashing stopped, play icon shown, ring
     * shrunk and next button enabled.
     */
    public void showRecordedUi() {
        leftRestartLayout.setVisibility(View.VISIBLE);
        leftSaveLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.VISIBLE);
        // The ring is cleared here even after an auto-stop filled it.
        progressBar.setProgress(0);
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        whiteAnimationView.setVisibility(View.GONE);
        whiteAnimationView.clearAnimation();
        recordIconView.setVisibility(View.VISIBLE);
        recordIconView.setImageResource(R.drawable.recording_voice_play_icon);
        resetProgressScale();
        isRecording = false;
        nextView.setEnabled(true);
        nextView.setAlpha(1f);

    }

    /**
     * Discards any recording and returns to the start state, with playback stopped and the current
     * example's slogan as the label.
     */
    public void resetRecordUi() {
        Logger2.debug(TAG, "录音UI初始化状态");
        stopPlayback();

        isPlaying = false;
        // Clearing voicePath is what makes the next tap record again instead of playing.
        voicePath = "";
        timeLength = 0;
        progressBar.setProgress(0);
        leftRestartLayout.setVisibility(View.GONE);
        leftSaveLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        isRecording = false;
        if (currentExampleModel != null) {
            recordTextView.setText(currentExampleModel.getBottom_slogan());
        } else {
            recordTextView.setText("");
        }
        recordIconView.setVisibility(View.VISIBLE);
        recordIconView.setImageResource(R.drawable.recording_voice_start_icon);

        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        whiteAnimationView.clearAnimation();
        whiteAnimationView.setVisibility(View.GONE);

        resetProgressScale();
        nextView.setEnabled(true);
        nextView.setAlpha(1f);
    }

    /**
     * Switches to recording mode when MSG_START_RECORD arrives; animationRunning is set before the
     * expand animation so taps stay blocked.
     */
    public void startRecordingUi() {

        animationRunning = true;

        // The first progress tick comes 500 ms after start; later ticks come every 100 ms from
        // updateRecordProgress.
        timerHandler.sendEmptyMessageDelayed(0, 500);

        progressBar.setProgress(0);
        expandProgressScale();
        leftRestartLayout.setVisibility(View.GONE);
        leftSaveLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        isRecording = true;
        recordIconView.setVisibility(View.GONE);


        nextView.setEnabled(false);
        nextView.setAlpha(0.5f);
    }

    /**
     * Stops playback and turns the speaker off; startPlayback sets it again from speakerOn.
     */
    public void stopPlayback() {
        voiceManager.stopPlaying();
        voiceManager.setSpeakerOn(false);
    }

    /**
     * 录音进度条推进，到达最大时长或停止录音后结束
     */
    public void updateRecordProgress() {
        // Each 100 ms tick adds 100 ms of progress, so with a 60000 ms maximum the ring fills
        // after 600 ticks.
        int current = progressBar.getCurrentProgress() + 100;
        Logger2.debug(TAG, "current:" + current + ",isRecording:" + isRecording);
        // When timeLength has reached the maximum in seconds, the value is set to maxRecordMillis.
        if (timeLength >= maxRecordMillis / 1000) {
            Logger2.debug(TAG, "最大值，录音自动结束，current:" + maxRecordMillis + ",isRecording:" + isRecording);
            current = maxRecordMillis;
        }
        // Ticking stops and the flash is cancelled once the value passes the maximum or recording
        // has ended.
        if (current <= progressBar.getMaxProgress() && isRecording) {
            progressBar.setProgress(current);
            timerHandler.sendEmptyMessageDelayed(0, 100);
        } else {
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
            }
            whiteAnimationView.setVisibility(View.GONE);
        }
    }

    /**
     * Connects the controls, shows the configured tips or the default title, places the tap hint
     * on first use and shows cached reward text before the network config arrives.
     */
    protected void initData() {
        restartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFingerTip();
                // Action 2 defers the restart while the last recording is being finished; the hint
                // is hidden before that check.
                if (checkPendingAction(2)) return;
                resetRecordUi();
            }
        });
        recordTouchView.setOnViewListener(new RecordTouchView.OnRecordTouchListener() {
            @Override
            public void onClick(View v, int state_) {
                Logger2.debug(TAG, "点击事件");
                hideFingerTip();

                // State 2 is a tap, which starts or stops recording; any other state only shows
                // the pressed background.
                if (2 == state_) {//单击开始录音或停止
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0090"));
                    selectRecordingView.setImageResource(R.drawable.recording_voice_bg_n);
                    onRecordButtonClick();
                } else {
                    selectRecordingView.setImageResource(R.drawable.recording_voice_bg_h);
                }
            }

            @Override
            public void onLongClick(int position) {
                Logger2.debug(TAG, "长按事件,state:" + position);
                hideFingerTip();
                // Long presses are ignored once a recording exists, so holding the button never
                // overwrites it.
                if (!StringUtils2.isBlank(voicePath)) return;
                // Position 1 starts a recording through the tap path; any other position stops it
                // only while one is running, giving hold-to-record behaviour.
                if (1 == position) {

                    onRecordButtonClick();
                    selectRecordingView.setImageResource(R.drawable.recording_voice_bg_n);
                } else {
                    if (isRecording) {
                        onRecordButtonClick();
                    }
                    selectRecordingView.setImageResource(R.drawable.recording_voice_bg_h);
                }
            }

        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExample(pickExample());
            }
        });
        nextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scales the button up only while pressed; returning false lets the click listener
                // fire as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    nextView.setScaleX(1.2f);
                    nextView.setScaleY(1.2f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    nextView.setScaleX(1);
                    nextView.setScaleY(1);
                }
                return false;
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                submitVoice();
            }
        });

        // Connects the built-in recorder's callbacks before any recording can start.
        voiceManager.listener = recorderListener;
        String tips = ApplicationBase.getAfterBean().getSignsound_tips();
        String tipsTitle = ApplicationBase.getAfterBean().getSignsound_tips_title();
        String tipsSubTitle = ApplicationBase.getAfterBean().getSignsound_tips_sub_title();
        // The tips block replaces the plain title only when tip text is configured, and its three
        // lines are rendered with emoji and GIF support.
        if (StringUtils2.isNotEmpty(tips)) {
            tipsParentView.setVisibility(View.VISIBLE);
            titleParentView.setVisibility(View.GONE);

            if (faceGifHelper == null) {
                initFaceGifHelper();
            }
            faceGifHelper.loadAndDisplayGif(tips, tipsView, EmojiCategoryUtils.parseEmoji(tips), null, null, true);
            faceGifHelper.loadAndDisplayGif(tipsTitle, tipsTitleView, EmojiCategoryUtils.parseEmoji(tipsTitle), null, null, true);
            faceGifHelper.loadAndDisplayGif(tipsSubTitle, tipsSubTitleView, EmojiCategoryUtils.parseEmoji(tipsSubTitle), null, null, true);

        } else {
            tipsParentView.setVisibility(View.GONE);
            titleParentView.setVisibility(View.VISIBLE);
        }

        String fingerStatus = PreferenceStore.getInstance().getStringValue("common_KEY_SIGN_SOUND_FINGER_CLICKED" + UserSession.getInstance().getUserId(), "");
        if ("1".equals(fingerStatus)) {
            fingerTipView.setVisibility(View.GONE);
        } else {
            fingerTipView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fingerTipView.getLayoutParams();
            // Puts the hint 25 dp right of the screen centre, then moves it 10 dp up-left and back
            // every 500 ms without end.
            params.leftMargin = CommonUtils.getRealScreenWidth() / 2 + DensityUtils.dp2px(UserSignatureAudioActivity.this, 25);
            fingerTipView.setLayoutParams(params);
            int offset = DensityUtils.dp2px(UserSignatureAudioActivity.this, 10);
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(fingerTipView, "translationX", 0f, -offset, 0f);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(fingerTipView, "translationY", 0f, -offset, 0f);
            translationXAnimator.setRepeatCount(ValueAnimator.INFINITE);
            translationYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            AnimatorSet animationSet = new AnimatorSet();
            animationSet.play(translationXAnimator).with(translationYAnimator);
            animationSet.setDuration(500);
            animationSet.start();
        }

        // Reward lines cached by showSingsoundConf are JSON lists of strings; an empty cache
        // leaves the reward view as it is.
        String rewardInfo = PreferenceStore.getInstance().getString("me_USER_SIGNATURE_REWARD_INFO_" + UserSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(rewardInfo)) {
            showRewardInfo((List) new GsonParser().fromJson(rewardInfo, new TypeToken<ArrayList<String>>() {
            }.getType()));
        }
    }

    /**
     * Looks up views; the title bar and reward view use IDs from another R class.
     */
    protected void initView() {
        tipsView = (RensaVioEmojiTextView) findViewById(R.id.tvTips);
        tipsTitleView = (RensaVioEmojiTextView) findViewById(R.id.tvTipsTitle);
        tipsSubTitleView = (RensaVioEmojiTextView) findViewById(R.id.tvTipsSubTitle);
        tipsParentView = findViewById(R.id.tipsParent);
        titleParentView = findViewById(R.id.rlTitleParent);
        fingerTipView = findViewById(R.id.ivImgTips);
        titleBar = (CommonTitleView) findViewById(com.zq.ms.R.id.titleBar);
        contentView = (TextView) findViewById(R.id.textViewContent);
        nextView = (TextView) findViewById(R.id.textViewNext);
        recordTouchView = (RecordTouchView) findViewById(R.id.touchView);
        recordTextView = (TextView) findViewById(R.id.textViewRecord);
        exampleTitleView = (TextView) findViewById(R.id.textViewExampleTitle);
        exampleTitleLoadingView = (TextView) findViewById(R.id.textViewExampleTitleLoading);
        loadingLayout = (LinearLayout) findViewById(R.id.layoutLoading);
        selectRecordingView = (ImageView) findViewById(R.id.imageViewSelectRecording);
        recordIconView = (ImageView) findViewById(R.id.imageViewRecord);
        whiteAnimationView = (ImageView) findViewById(R.id.imageViewWhiteAniamtion);
        restartView = (ImageView) findViewById(R.id.imageLeftRestart);
        textLayout = (LinearLayout) findViewById(R.id.layoutText);
        progressBar = (RecordProgressBar) findViewById(R.id.progressBarRecord);
        leftRestartLayout = (RelativeLayout) findViewById(R.id.layoutLeftRestart);
        leftSaveLayout = (RelativeLayout) findViewById(R.id.layoutLeftSave);
        saveView = (ImageView) findViewById(R.id.imageViewSave);
        recordTextView.setText(getResources().getString(R.string.ms_me_recording_start) + "");
        rewardInfoView = (RewardInfoTextViewEmoji) findViewById(com.zq.ms.R.id.reward_layout);

    }

    /**
     * Action 1 defers leaving while a recording is being finished; otherwise a recording needs
     * confirmation before exit.
     */
    @Override
    public void onBackPressed() {
        if (checkPendingAction(1)) {
            return;
        }
        if (StringUtils2.isNotEmpty(voicePath)) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    /**
     * Order matters: views must exist before initData, and rxPermissions must exist before any tap
     * reaches checkRecordPermission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_user_signature_audio);
        initView();
        initData();
        rxPermissions = new RxPermissions(this);

        // presenter is assigned only in setPresenter, so this construction must have called it
        // before loadSingsoundConf below.
        new ProfilePresenter(UserSignatureAudioActivity.this);

        String signsoundTitle = ApplicationBase.getAfterBean().getSignsound_title();
        if (StringUtils2.isBlank(signsoundTitle)) {
            signsoundTitle = "";
        }

        titleBar.getTv_title().setText(signsoundTitle);
        titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The config result arrives in showSingsoundConf, which sets the time limits and shows the
        // first example.
        presenter.loadSingsoundConf();
    }

    /**
     * A reward event of type "signsound" or "all" hides the reward text and clears its per-user
     * cache, so it does not come back on the next launch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> event) {
        if ("EVENT_CODE_0067".equals(event.getKey())) {
            if (event.getValue() instanceof String) {
                String type = (String) event.getValue();
                if ("signsound".equals(type) || "all".equals(type)) {//语音签名
                    showRewardInfo(null);
                    PreferenceStore.getInstance().putStringAsync("me_USER_SIGNATURE_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
                }
            }
        }
    }

    /**
     * The screen stays on only while the activity is in the foreground; onResume sets the same
     * flag again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Removes pending handler messages first so no queued callback updates views after teardown,
     * then stops recording, playback and GIF work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);

        if (presenter != null) {
            presenter.detach();
        }
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }

        toggleRecord(false);
        // Clears the callback the SDK recorder holds for this activity.
        VoiceRecorder.getInstance().setMessageManager(null);

        progressBar = null;
        if (voiceManager != null) {
            stopPlayback();
        }

        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    /**
     * Clears the cached permission flag when the permission was revoked while the screen was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger2.info(TAG, "权限:" + PermissionDialogUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO));

        Logger2.info(TAG, "权限2:" + PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO));

        if (PermissionDialogUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            hasRecordPermission = false;
            Logger2.info(TAG, "重置 hasRecordPermission:" + hasRecordPermission);
        }

        Logger2.info(TAG, "hasRecordPermission:" + hasRecordPermission);
    }

    /**
     * Any stop clears the cached permission flag, so the next tap runs the full audio check again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hasRecordPermission = false;
        Logger2.info(TAG, "hasRecordPermission:" + hasRecordPermission);
    }

    /**
     * Built-in recorder path: stops any playback, restarts recording and lets the listener
     * callbacks report progress; with no mounted external storage it only shows a toast.
     */
    private void startLocalRecorder(boolean recordStarting) {
        if (recordStarting) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // MSG_START_RECORD is queued before the recorder starts, so the recording UI is
                // applied on the handler's next pass.
                uiHandler.sendMessage(uiHandler.obtainMessage(RecordHandler.MSG_START_RECORD));
                if (voiceManager != null) {
                    if (isPlaying) {
                        stopPlayback();
                        isPlaying = false;
                        sendResetMessage();
                    }
                    // An earlier recording is stopped before a new one starts, so only one runs at
                    // a time.
                    voiceManager.stopRecording();
                }
                sendResetMessage();
                if (voiceManager != null) {
                    voiceManager.startRecording();
                }
            } else {
                Toast.makeText(UserSignatureAudioActivity.this, AndroidUtils.getString(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (voiceManager != null) {
                voiceManager.stopRecording();
            }
        }
    }

    /**
     * Starting and stopping the SDK recorder both run on new threads. The callback posts results
     * back through uiHandler; onFinished also posts a dialog to the main thread on failure.
     */
    private void startSdkRecorder(boolean recordStarting) {//sdk录音
        // The callback is attached just before each start, on the same worker thread, so it always
        // belongs to the current take.
        Logger2.debug(TAG, "", "线程:" + ObjectUtils.isMainThread());
        if (recordStarting) {//开始录音
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                uiHandler.sendMessage(uiHandler.obtainMessage(RecordHandler.MSG_START_RECORD));
                if (voiceManager != null) {
                    if (isPlaying) {
                        stopPlayback();
                        isPlaying = false;
                    }
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VoiceRecorder.getInstance().setMessageManager(new VoiceRecorder.RecordCallback() {
                            @Override
                            public void onFinished(String outputPath, boolean result) {
                                if (result) {
                                    Object[] params = new Object[]{outputPath, totalTimeMillis};
                                    uiHandler.sendMessage(uiHandler.obtainMessage(RecordHandler.MSG_RECORD_FINISHED, params));
                                } else {
                                    String errorMessage = "陌生需要获取麦克风权限，才能录音。";
                                    if (DeviceInfoUtils.isVendorRom(5)) {
                                        errorMessage += "\n\n请在安全中心-应用权限管理-陌生-权限中开启相关权限";
                                    } else {
                                        errorMessage += "\n\n请在设置-应用-陌生-权限中开启相关权限";
                                    }
                                    final String dialogMessage = errorMessage;
                                    UserSignatureAudioActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PermissionDialogUtils.showPermissionDialog(UserSignatureAudioActivity.this, 2, dialogMessage, null);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onElapsed(long mstime) {
                                // totalTimeMillis is written here and later read by
                                // MSG_STOP_RECORD and the finish callback to get the duration.
                                totalTimeMillis = mstime;
                                long times = totalTimeMillis / 1000;
                                uiHandler.sendMessage(uiHandler.obtainMessage(RecordHandler.MSG_UPDATE_RECORD_TIME, FormatUtils.formatMinutesSeconds(times)));

                                Logger2.debug(TAG, "mTotalTime:" + totalTimeMillis);
                                // With a 180000 ms maximum, the 180th second posts MSG_AUTO_STOP;
                                // repeats are ignored through canStopRecord.
                                if (times >= maxRecordMillis / 1000) {
                                    uiHandler.sendMessage(uiHandler.obtainMessage(RecordHandler.MSG_AUTO_STOP));
                                }
                            }
                        });
                        VoiceRecorder.getInstance().startRecording();
                    }
                }).start();
            } else {
                Toast.makeText(UserSignatureAudioActivity.this, AndroidUtils.getString(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();
            }
        } else {//结束录音
            Logger2.debug(TAG, "取消录音=====");
            // canStopRecord is cleared at once, so an auto-stop arriving during shutdown does not
            // stop the recorder a second time.
            canStopRecord = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A stop failure is only reported; the UI is not changed here.
                        VoiceRecorder.getInstance().stopRecording();
                    } catch (Exception e) {
                        BuglyHelper.reportHint("录音", "Recorder.getInstance().stopRecord() 异常" + e.getLocalizedMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * The stored choice picks the recorder, defaulting to "1"; any value other than "1" or "2"
     * makes both start and stop do nothing.
     */
    private void toggleRecord(boolean recordStarting) {
        String recordUtil = PrefsStore.getString("signsound_conf", "1");
        if ("1".equals(recordUtil)) {
            startLocalRecorder(recordStarting);
        } else if ("2".equals(recordUtil)) {
            startSdkRecorder(recordStarting);
        }
    }

    /**
     * 显示奖励信息，并调整顶部间距
     */
    private void showRewardInfo(List<String> textList) {
        // Shows or hides the reward lines and changes the top spacing to match: no rewards gives a
        // 20 dp title margin or shows the tips title at 0 dp; rewards give 15 dp or hide the tips
        // title at 6 dp.
        if (rewardInfoView == null) {
            return;
        }
        if (ObjectChecks.isEmpty(textList)) {//不显示
            if (rewardInfoView != null) {
                rewardInfoView.setVisibility(View.GONE);
            }

            if (titleParentView != null && titleParentView.getVisibility() == View.VISIBLE) {//顶部语音介绍之上间距
                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleParentView.getLayoutParams();
                titleParams.topMargin = DensityUtils.dp2px(UserSignatureAudioActivity.this, 20);
                titleParentView.setLayoutParams(titleParams);
            } else if (tipsParentView != null && tipsParentView.getVisibility() == View.VISIBLE) {
                tipsTitleView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams paramsTips = (RelativeLayout.LayoutParams) tipsParentView.getLayoutParams();
                paramsTips.topMargin = DensityUtils.dp2px(UserSignatureAudioActivity.this, 0);
                tipsParentView.setLayoutParams(paramsTips);
            }
        } else {
            rewardInfoView.setVisibility(View.VISIBLE);
            if (faceGifHelper == null) {
                initFaceGifHelper();
            }
            if (rewardInfoView.getFaceGifHelper() == null) {
                rewardInfoView.setFaceGifHelper(faceGifHelper);
            }
            rewardInfoView.setValue(textList);
            // Unlike the empty branch, titleParentView is not null-checked here.
            if (titleParentView.getVisibility() == View.VISIBLE) {//顶部语音介绍之上间距
                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleParentView.getLayoutParams();
                titleParams.topMargin = DensityUtils.dp2px(UserSignatureAudioActivity.this, 15);
                titleParentView.setLayoutParams(titleParams);
            } else if (tipsParentView != null && tipsParentView.getVisibility() == View.VISIBLE) {
                tipsTitleView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams paramsTips = (RelativeLayout.LayoutParams) tipsParentView.getLayoutParams();
                paramsTips.topMargin = DensityUtils.dp2px(UserSignatureAudioActivity.this, 6);
                tipsParentView.setLayoutParams(paramsTips);
            }

        }
    }

    /**
     * Called by the presenter to hand itself over; onDestroy later detaches it.
     */
    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Applies the loaded config; max_time and min_time are strings in seconds, so "60" gives 60000
     * ms, and a non-numeric value throws NumberFormatException.
     */
    @Override
    public void showSingsoundConf(SingsoundConfBean result) {
        if (result == null) {
            return;
        }
        signsoundConfig = result;

        // Both lists get the examples, so the first round draws from the full set.
        allExamples.addAll(result.getContent());
        pendingExamples.addAll(result.getContent());

        maxRecordMillis = Integer.parseInt(result.getMax_time()) * 1000;
        minRecordSeconds = Integer.parseInt(result.getMin_time());
        if (progressBar != null) {
            progressBar.setMaxProgress(maxRecordMillis);
        }
        // Visibility is set here and again by showExample, which uses GONE instead of INVISIBLE
        // when the button is off.
        if ("1".equals(result.getShow_next_button())) {
            nextView.setVisibility(View.VISIBLE);
        } else {
            nextView.setVisibility(View.INVISIBLE);
        }

        // The reward lines are cached per user so initData can show them before the next config
        // load; an empty result clears the cache.
        if (ObjectChecks.isNotEmpty(result.getReward_info())) {
            PreferenceStore.getInstance().putStringAsync("me_USER_SIGNATURE_REWARD_INFO_" + UserSession.getInstance().getUserId(), new GsonParser().toJson(result.getReward_info()));
        } else {
            PreferenceStore.getInstance().putStringAsync("me_USER_SIGNATURE_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
        }
        showRewardInfo(result.getReward_info());

        showExample(pickExample());
    }

    /**
     * Shows an example's title and text and hides the loading placeholder; a null example, such as
     * from an empty list, changes nothing.
     */
    private void showExample(RecordExampleModel exampleModel) {
        if (exampleModel == null) {
            return;
        }
        currentExampleModel = exampleModel;
        contentView.setText(exampleModel.getContent());
        exampleTitleView.setText(exampleModel.getTitle());
        contentView.setVisibility(View.VISIBLE);
        exampleTitleView.setVisibility(View.VISIBLE);

        if ((signsoundConfig != null && !"1".equals(signsoundConfig.getShow_next_button()))) {
            nextView.setVisibility(View.GONE);
        } else {
            nextView.setVisibility(View.VISIBLE);
        }

        loadingLayout.setVisibility(View.GONE);
        exampleTitleLoadingView.setVisibility(View.GONE);

        // The slogan replaces the label only while no recording exists, so a finished take keeps
        // its duration shown.
        if (StringUtils2.isBlank(voicePath)) {
            recordTextView.setText(exampleModel.getBottom_slogan());
        }
    }

    /**
     * Called on a manual stop with whole seconds: with a minimum of 5, a 4-second take is
     * discarded and the UI resets; otherwise the recorded UI is shown.
     */
    private void onRecordFinished(long recordTime) {
        if (recordTime < minRecordSeconds) {
            ToastUtil.showToast("为了更好的展现自己，请录制" + minRecordSeconds + "秒以上的语音介绍");
            resetRecordUi();
        } else {
            // Exactly the maximum length runs one more progress step, which also stops the
            // flashing.
            if (recordTime == maxRecordMillis / 1000) {
                updateRecordProgress();
            }
            showRecordedUi();
        }
    }

    @Override
    public void showError(ApiError error) {

    }

    /**
     * While the recorder is still finishing a file, saves the action code (1 back, 2 restart, 3
     * play, 4 save), shows a loading dialog the user cannot cancel and tells the caller to stop;
     * MSG_RECORD_FINISHED replays it.
     */
    public boolean checkPendingAction(int action) {
        Logger2.debug(TAG, "ACTION:" + action + ",voiceEecoding:" + isEncoding);
        if (isEncoding) {//如果正在编码
            pendingAction = action;
            showLoading = true;
            showLoadingProgress();
            loadingProgress.setCancelable(false);
            return true;
        }

        return false;
    }

    /**
     * Single place where recorder, player and timer events change UI state; messages arriving
     * after finish() are ignored.
     */
    public void handleMessage(int type, Object params) {
        if (isFinishing()) {
            return;
        }
        switch (type) {
            case RecordHandler.MSG_START_RECORD://开始录音
                Logger2.debug(TAG, "录音开始");
                // Each new take allows exactly one auto-stop again.
                canStopRecord = true;
                startRecordingUi();
                break;
            case RecordHandler.MSG_RECORD_FINISHED://录音结束
                Object[] results = (Object[]) params;
                voicePath = results[0].toString();
                // Milliseconds are truncated to seconds, so 4999 ms becomes 4 and, with a 5-second
                // minimum, the path is cleared below.
                timeLength = (int) ((Long) results[1] / 1000);
                Logger2.debug(TAG, "录音结束,voicePath:" + voicePath + ",timeLength:" + timeLength + ",isRecording:" + isRecording + ",showLoaidng:" + showLoading);

                isRecording = false;
                // The file now exists, so deferred actions can run.
                isEncoding = false;

                if (timeLength < minRecordSeconds) {
                    voicePath = "";
                    timeLength = 0;
                }
                // Only the deferred action is replayed; its checks run again, for example
                // submitVoice still rejects a take that is too short.
                if (showLoading) {
                    if (1 == pendingAction) {
                        showLoading = false;
                        dismissLoadingProgress();
                        onBackPressed();
                    } else if (4 == pendingAction) {
                        showLoading = false;
                        dismissLoadingProgress();
                        submitVoice();
                    } else if (3 == pendingAction) {
                        showLoading = false;
                        dismissLoadingProgress();
                        playVoice();
                    } else if (2 == pendingAction) {
                        showLoading = false;
                        dismissLoadingProgress();
                        resetRecordUi();
                    }
                }
                break;
            case RecordHandler.MSG_UPDATE_RECORD_TIME:
                Logger2.debug(TAG, "更新录音时间");
                String times = (String) params;
                // Late time updates after a stop are dropped, so they cannot overwrite the final
                // duration.
                if (StringUtils2.isNotEmpty(times) && isRecording) {
                    Logger2.debug(TAG, "更新录音时间 times：" + times);
                    recordTextView.setText(times);
                }
                break;
            case RecordHandler.MSG_PLAY_FINISHED:
                Logger2.debug(TAG, "录音播放完成");
                isPlaying = false;
                recordIconView.setImageResource(R.drawable.recording_voice_play_icon);
                recordTextView.setText(FormatUtils.formatMinutesSeconds(timeLength));
                break;
            case RecordHandler.MSG_AUTO_STOP://自动结束录音
                Logger2.debug(TAG, "录音自动结束取消,线程:" + ObjectUtils.isMainThread() + "，canStopRecord：" + canStopRecord);
                // Several ticks may post auto-stop within the same second; only the first one
                // fills the ring, stops the recorder and shows the recorded UI.
                if (canStopRecord) {
                    canStopRecord = false;

                    isRecording = false;
                    // isEncoding stays true until MSG_RECORD_FINISHED, so actions in between are
                    // deferred.
                    isEncoding = true;

                    progressBar.setProgress(maxRecordMillis);

                    toggleRecord(false);
                    showRecordedUi();
                }
                break;
            case RecordHandler.MSG_UPDATE_PLAY_TIME:
                String times1 = (String) params;
                // Countdown updates are applied only while playback is active, so a late tick
                // cannot replace the restored total.
                if (StringUtils2.isNotEmpty(times1) && isPlaying) {
                    Logger2.debug(TAG, "更新播放音时间 times：" + times1);
                    recordTextView.setText(times1);
                }
                break;
            case RecordHandler.MSG_STOP_RECORD:
                // A manual stop uses the last elapsed time right away instead of waiting for the
                // finish callback.
                isRecording = false;
                isEncoding = true;
                onRecordFinished(totalTimeMillis / 1000);
                break;
            default:
                break;
        }
    }

    /**
     * 语音文件播放
     */
    public void startPlayback(String voicePath, Long timeLen) {

        // Sets the speaker routing before playing; completion and countdown come back through
        // TrackEventActivated and TrackTimerChange.
        CommonUtils.showFirstPlayTipOnce(this);
        voiceManager.setSpeakerOn(speakerOn);
        voiceManager.playFile(voicePath);
    }
}
