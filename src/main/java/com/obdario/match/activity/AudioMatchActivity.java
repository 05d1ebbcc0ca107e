/*
 * Runs the voice quick-match waiting screen. It shows server-configured tips, background images,
 * animations and a web list of candidates, asks for microphone permission, and sends the match
 * request. When a matched user arrives by intent, it wakes and unlocks the screen and starts the
 * audio call. onCreate builds the UI and either starts at once or waits for a first-time
 * announcement dialog; onResume schedules delayed starts; onPause, onStop and onDestroy silence
 * sound, pause animations and release receivers and wake locks. Match and quit results return
 * through the ResultListener2 callbacks, main-thread Handlers carry delayed starts, web clicks and
 * playback events, and static flags on BoySearchingActivity share search state with other screens.
 */
package com.obdario.match.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.GlideRequestHelper;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.FileDownloader;
import com.obdario.call.CallManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.view.FeatureGate;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.SoundManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.match.entity.MatchInfoBean;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.entity.VideoAudioBean;
import com.obdario.match.view.MatchMatchAvatarView;
import com.obdario.match.view.MatchStarView;
import com.obdario.match.manager.VideoAudioMatchManager;
import com.obdario.match.task.ErrnoCheckTask;
import com.obdario.match.task.StringResultTask;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.MessageInfo;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

import d.k.a.VoiceMessageManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 文件说明：音聊匹配页。
 */

@EventRegister
public class AudioMatchActivity extends BaseActivity implements ResultListener2 {
    /** 充值弹窗关闭后结束匹配页 */
    public void onRechargeDialogDismiss() {
        // Closing through finish also runs releaseTimer, so no delayed start fires after the
        // recharge dialog ends the page.
        finish();
    }


    /**
     * Image views for the background, planet, five decoration images and title, filled by init
     * from the cached voice-match config.
     */
    private ImageView bgImageView, planetImageView, startOneView, startTwoView, startThreeView, startFourView, startFiveView, titleImageView;
    private MatchMatchAvatarView matchAvatarView;
    private MatchStarView matchStarView;
    private RensaVioSVGAImageView svgaPlanetView;
    /**
     * showMatchedGirl enables it once the call has been started.
     */
    private TextView quitButton = null;//退出
    /**
     * Set from the "matchedGirl" intent extra in handleIntentGirl or onNewIntent, and cleared by
     * exitMatch and restartMatch. Its profile feeds showMatchedGirl and its sign sound feeds
     * playUserVoice.
     */
    public MatchedGirl matchedGirl;
    /**
     * True from showMatchedGirl until resetUi clears it.
     */
    public boolean matching = false;//正在匹配吗？
    /**
     * In-memory mute state, loaded from the "mute" preference in playNextGiftAnimation and saved
     * back on each mute-button click. A refused match request can force it to true without saving
     * it. It gates start sounds and the mute-button rotation.
     */
    private boolean muted = false;//静音
    private RxPermissions rxPermissions;
    private TextView onlineText;
    /**
     * Changed only by playHandler messages and stopAudio; showMatchedGirl checks it to stop the
     * voice before calling.
     */
    private boolean playing = false;//播放语音中

    /**
     * Started and stopped together with voice playback through playHandler and stopAudio.
     */
    private AnimationDrawable loadingDrawable;
    /**
     * Screen-bright wake lock taken in onCreate without a timeout and released in onDestroy; a
     * null value there marks an activity that finished before setup.
     */
    private PowerManager.WakeLock wakeLock3;
    private PowerManager powerManager;

    /**
     * Set in onDestroy so a voice file that becomes ready afterwards is not played.
     */
    private boolean destroyed2 = false;//是否销毁了

    private RensaVioWebView webView;
    private TextView muteButton, backWaitView;
    private ValueAnimator rotateAnimator;

    /**
     * Set by the EVENT_CODE_0103 bus event. The next onReadyToMatch shows the common dialog
     * instead of scheduling a start, then clears it.
     */
    private boolean needRefresh = false;
    /**
     * Delay from the matched user's interval_times, passed as-is to sendMessageDelayed. -1 means
     * none, and startMatching resets it to -1 after sending a request.
     */
    private int intervalSeconds = -1;
    /**
     * Marks that intervalSeconds came from the intent, so the next onReadyToMatch skips scheduling
     * once and clears the flag.
     */
    private boolean intervalSet = false;
    /**
     * False while the first-match announcement is pending. onCreate and onResume skip the start
     * flow until the dialog's confirm runs startMatchFlow, which sets it back to true.
     */
    private boolean popupChecked = true;
    /**
     * Guards unregisterReceiver in onDestroy, because the receiver is registered only once the
     * start flow runs.
     */
    private boolean receiverRegistered = false;

    /**
     * Parses the avatar_list array in match responses.
     */
    private GsonParser gson = new GsonParser();
    /**
     * Suffix frames cycled by startDotsAnimation after the tip text; each is three characters
     * long.
     */
    private String[] dotFrames = {"   ", ".  ", ".. ", "..."};
    private ValueAnimator textAnimator;
    /**
     * Match-list page from the voice-match config. init must set it before setupWebView reads it;
     * otherwise the default list URL is loaded.
     */
    private String webUrl = "";

    private  VoiceMessageManager audioPlayer = new VoiceMessageManager();
    /**
     * Set by the announcement confirm. onPause keeps sounds and rotation running only when this
     * and requestingPermission are both true, and then clears it.
     */
    private boolean dialogConfirmed = false;

    /**
     * True while microphone permission is being requested. It is cleared when RxPermissions
     * answers, or when onRequestPermissionsResult finds both permissions granted.
     */
    public boolean requestingPermission;
    /**
     * Skips resumeRotation on the first onResume, because setRotationEnabled has already started
     * the animator during onCreate.
     */
    private boolean resumed7 = false;
    /**
     * First-start delay in milliseconds from first_interval_times, parsed only when the user's
     * gender value is "1". A positive value makes a granted permission schedule the start instead
     * of starting at once.
     */
    private long firstIntervalMillis = -1;

    /**
     * Shared by the quit, mute and back-wait buttons. Back-wait sends a match request and then
     * closes the page, so the search continues with this screen gone.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.quit_btn) {
                quitMatch();
            } else if (v.getId() == R.id.button_mute) {
                // Toggling saves the choice under "mute", the same key that playNextGiftAnimation
                // and startVoiceMatch read.
                muted = !muted;
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("mute", muted);
                updateMuteIcon();
            }else if (v.getId() == R.id.back_wait) {
                startMatching();
                finish();
            }
        }
    };
    /**
     * Applies the current mute state: swaps the icon, stops any sound, replays sound 0 when
     * unmuted, and spins the mute button only while sound is on.
     */
    private void updateMuteIcon() {
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.sp_icon_music_no);
            SoundManager.getInstance().stopAll();
        } else {
            muteButton.setBackgroundResource(R.drawable.sp_icon_music);
            SoundManager.getInstance().stopAll();
            SoundManager.getInstance().playSound(0, 1);
        }
        setRotationEnabled(!muted);
    }

    /**
     * 处理网页传来的消息
     */
    @SuppressLint("HandlerLeak")
    private Handler webMessageHandler = new Handler() {
        // The handler is created with the activity, so it runs on the main looper.
        // shouldOverrideUrlLoading posts 1001 with the text after the first "=" of a clicked URL,
        // which opens as a user page; 1002 restarts matching.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String url = (String) msg.obj;
                    UserProfileNavigator.openUserPage(AudioMatchActivity.this, url);
                    break;
                case 1002:
                    restartMatch();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Listener for the dialog shown when a match request is refused. Only onEventWithArgs with
     * code 0 reacts, by quitting the match.
     */
    private EventCallback announceListener = new EventCallback() {
        @Override
        public void onEvent(int code, Object event) {
        }

        @Override
        public void onEventWithArgs(int code, Object arg1, Object arg2, Object arg3) {
            if (code == 0) {
                quitMatch();
            }
        }
    };


    /**
     * When false, refreshWebView neither requests permission nor reloads. onNewIntent clears it
     * for a match delivered to a running page, and onReadyToMatch sets it again.
     */
    private boolean autoStart = true;

    /**
     * 定义Handle事件
     */
    private Handler playHandler = new Handler() {
        // Brings voice-playback state from the player onto the main thread and starts playback
        // once a sign-sound file path arrives. A path arriving after onDestroy is ignored, and
        // 2024 shows a network error toast.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25://播放结束
                    loadingDrawable.stop();
                    playing = false;
                    break;
                case 26://开始播放
                    loadingDrawable.start();
                    playing = true;
                    break;
                case 2023://语音文件就绪
                    String filePath = (String) msg.obj;
                    if(!StringUtil.stringEmpty(filePath)){
                        if(!destroyed2)
                            playAudio(filePath);
                    }
                    break;
                case 2024:
                    DialogToast.makeToast(AudioMatchActivity.this, "网络异常，请检查网络", Toast.LENGTH_LONG);
                    break;
            }
        }
    };


    /**
     * Player callbacks are forwarded to playHandler rather than touching views here. Event 1 marks
     * the start; -1 and 2 both end playback, remove the headset receiver and tell
     * AudioPlayerManager that playback stopped.
     */
    private VoiceMessageManager.VoiceEventListener playerListener = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread sender, int eventID) {
            switch (eventID) {
                case 1:
                    playHandler.sendEmptyMessage(26);
                    break;
                case -1:
                case 2:
                    AudioPlayerManager.getInstance().notifyStop();
                    unregisterHeadsetReceiver();
                    playHandler.sendEmptyMessage(25);

                    break;
            }
        }

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread sender, boolean success) {
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread sender, long time, float power) {
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread sender, long time, float levelDb) {
        }
    };

    /**
     * 屏幕锁屏解锁广播事件处理
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        // Handles the actions registered in registerScreenReceiver. userPopTips is skipped
        // outright and viewMatchGirl matches no branch; music toggles go to handleMusicOpen, and
        // remote init restarts the match.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(BroadcastActions.userPopTips)) {
                if (intent.getAction().equals(BroadcastActions.userOpenMusic)) {//开启或者关闭声音
                    boolean isOpenMusic = intent.getBooleanExtra("isOpenMusic", false);
                    handleMusicOpen(isOpenMusic);

                } else if (intent.getAction().equals(BroadcastActions.userRemoteInit)) {
                    restartMatch();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // A screen-off during an audio or video call, or without microphone
                    // permission, leaves matching alone. Otherwise only the delayed start
                    // scheduled after a permission grant (message 2) is dropped, and a pending
                    // search is stopped by a task given no listener.
                    if (CommonUtils.isAudioCallActive() || CommonUtils.isInVideoCall()) {
                        return;
                    }
                    if (!PermissionUtils.hasPermission(AudioMatchActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        return;
                    }
                    if (timerHandler != null) {
                        timerHandler.removeMessages(2);
                    }
                    if (BoySearchingActivity.pendingSearch) {
                        new ErrnoCheckTask(null).execute();//停止匹配
                        BoySearchingActivity.pendingSearch = false;
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // Screen-on restarts matching only while the search is still active; quitMatch
                    // and onDestroy clear that flag.
                    if (CommonUtils.isAudioCallActive() || CommonUtils.isInVideoCall()) {
                        return;
                    }
                    if (!PermissionUtils.hasPermission(AudioMatchActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        return;
                    }
                    if (BoySearchingActivity.searchActive) {
                        startMatching();
                    }

                }
            }
        }
    };
    private int permissionRequestCode = -1;
    /**
     * Cleared in onPause and onStop and set in onReadyToMatch; restartMatch does nothing while it
     * is false.
     */
    public boolean visible = true;

    /**
     * 延时开始匹配
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        // Both codes start matching. 1 is the delayed start from onReadyToMatch and 2 the one
        // after microphone permission is granted. releaseTimer nulls this handler, so every sender
        // checks for null first.
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    startMatching();
                    break;
                case 2:
                    startMatching();
                    break;
            }
        }

    };


    /**
     * Called from finish and onDestroy. Removing all messages before nulling the handler means no
     * delayed start can fire after the page ends. The alive flag is cleared only on the first
     * call, because later calls see null.
     */
    private void releaseTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
            BoySearchingActivity.activityAlive = false;
        }
    }

    /**
     * While AVChatManager reports ready, no request is sent: only the pending flag is set and
     * intervalSeconds keeps its value. Otherwise a match request task starts with this activity as
     * listener, and the interval is cleared so onReadyToMatch stops rescheduling.
     */
    private void startMatching() {
        if (AVChatManager.getInstance().ready) {
            BoySearchingActivity.pendingSearch = true;
            return;
        } else {
            new StringResultTask(this).execute("1", "1");
        }
        intervalSeconds = -1;
    }

    private void showTip(String tips) {
        CommonUtils.checkBindMobilePopup(this, "");
    }


    /**
     * ofInt(0, 4) over 3000 ms yields values 0 to 4, and the modulo maps 4 back to frame 0, so the
     * suffix goes blank, one dot, two, three, then blank again. The animator is built only once,
     * so later calls reuse the tips text captured on the first call.
     */
    private void startDotsAnimation(String tips) {
        if (textAnimator == null) {
            textAnimator = ValueAnimator.ofInt(0, 4).setDuration(3000);
            textAnimator.setRepeatCount(ValueAnimator.INFINITE);
            textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int index = (int) animation.getAnimatedValue();
                    String dots = dotFrames[index % dotFrames.length];
                    String oldText = tips + dots;
                    onlineText.setText(oldText);
                }
            });
        }
        textAnimator.start();
    }


    /**
     * Turns the matched user into a UserInfo, caches it and starts the audio match call, stopping
     * any sign-sound playback first so it does not overlap the call. Returns at once when no match
     * is held.
     */
    private void showMatchedGirl() {
        if (matchedGirl == null) return;
        matching = true;
        if (audioPlayer != null && playing) {
            AppLogs.logWarningWithTag("Ryan", "callMatchGirl()");
            stopAudio();
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(matchedGirl.getUserid());
        userInfo.setAge(matchedGirl.getAge());
        userInfo.setAvatar(matchedGirl.getAvatar());
        // The large avatar URL comes from a path swap, e.g. ".../avatar/s/1.jpg" becomes
        // ".../avatar/l/1.jpg"; a URL without "avatar/s" is used unchanged.
        userInfo.setAvatar_large(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"));
        userInfo.setDistance(matchedGirl.getDistance());
        userInfo.setNickname(matchedGirl.getNickname());

        // AudioChatService.callDuration is filled from the matched user's goldcoin value before
        // the call starts.
        AudioChatService.callDuration = matchedGirl.getGoldcoin();
        new FriendDataManager().cacheUserInfo(userInfo);
        CallManager.startAudioMatchCall(userInfo, true);
        if (quitButton != null) {
            quitButton.setEnabled(true);
        }
    }

    /**
     * Acts only when autoStart is set. It asks for the microphone, which may start matching, and
     * reloads the match-list page.
     */
    private void refreshWebView() {
        if (autoStart) {
            requestRecordPermission();
            webView.reload();
        }
    }

    /**
     * Works in two stages. Without the permission, a separate permissions screen opens with
     * request code 9911, and onActivityResult either quits or calls this again. With it,
     * RxPermissions confirms: a positive firstIntervalMillis schedules timer message 2, otherwise
     * matching starts at once, and a denial quits.
     */
    private void requestRecordPermission() {
        requestingPermission = true;
        if (!PermissionUtils.hasPermission(AudioMatchActivity.this, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation(this, 9911);
            return;
        }
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        requestingPermission = false;
                        if (granted) {
                            if (firstIntervalMillis > 0 && timerHandler != null) {
                                Message message = Message.obtain();
                                message.what = 2;
                                timerHandler.sendMessageDelayed(message, firstIntervalMillis);
                            } else {
                                startMatching();
                            }
                        } else {
                            quitMatch();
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
     * Runs on each resume once the start flow is allowed. It marks the page visible, cancels a
     * notification, notifies the discover fragment and sends EVENT_CODE_0019 with 0, then shows
     * the refresh dialog or schedules a start. Example: interval "3000" gives 3000 with
     * intervalSet true; the first call only clears the flag, and a later call schedules message 1
     * after 3000 ms unless startMatching has reset the interval to -1.
     */
    private void onReadyToMatch() {
        visible = true;
        NotificationUtil.cancel(261);
        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(4, null));
        autoStart = true;
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0019", 0));
        if (needRefresh) {
            CommonUtils.showCommonDialog(this);
            needRefresh = false;
        } else if (timerHandler != null && intervalSeconds >= 0) {
            if (!intervalSet) {
                Message message = Message.obtain();
                message.what = 1;
                timerHandler.sendMessageDelayed(message, intervalSeconds);
            }
            intervalSet = false;
        }
    }


    /**
     * Starts the quit task with this activity as listener, resets the UI, forgets the match and
     * silences sounds. It leaves searchActive alone; quitMatch clears that first.
     */
    private void exitMatch() {
        new ErrnoCheckTask(this).execute();
        resetUi();
        matchedGirl = null;
        SoundManager.getInstance().stopAll();
    }

    /**
     * Exits and finishes at once, without waiting for the quit task's result; stopMatch takes this
     * same path.
     */
    public void closePage() {
        exitMatch();
        finish();
    }

    @SuppressLint("InvalidWakeLockTag")
    private void handleIntentGirl() {
        if (getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl girl = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
            if (girl != null) {
                matchedGirl = girl;
            }
            if (StringUtils2.isNotEmpty(matchedGirl.getInterval_times())) {
                intervalSeconds = StringUtil.cInt(matchedGirl.getInterval_times());
                intervalSet = true;
            } else {
                intervalSeconds = -1;
            }
            // These flags turn the screen on, keep it on and show the page over the keyguard, so
            // an incoming match is visible on a locked device.
            getWindow().addFlags(
                    LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD |
                            LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            @SuppressWarnings("deprecation") PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
            // This extra wake lock has a 5000 ms timeout and is released by the system after that;
            // it is not stored.
            wakeLock.acquire(5000);
            startVoiceMatch();
        }
    }

    /**
     * Runs the steps onCreate skipped while the announcement was pending, in the same order:
     * receiver, intent extra, then permission and web reload. popupChecked is set so that later
     * resumes run onReadyToMatch.
     */
    private void startMatchFlow() {
        registerScreenReceiver();
        handleIntentGirl();
        refreshWebView();
        popupChecked = true;
    }

    /**
     * Marks a search pending, tells other screens the match status changed, and vibrates 250 ms
     * and plays sound 49 unless the saved mute preference is on. It then starts the call through
     * showMatchedGirl. It reads the preference, not the muted field.
     */
    private void startVoiceMatch() {
        BoySearchingActivity.pendingSearch = true;
        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false)) {
            ((Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250);
            SoundManager.getInstance().stopAll();
            SoundManager.getInstance().playSound(49, 1);
        }
        showMatchedGirl();
    }

    /**
     * releaseTimer runs after super.finish, so delayed starts are removed on every finish path,
     * including the early finish in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        releaseTimer();
    }

    /**
     * 首次匹配时弹出公告，返回是否可直接开始匹配
     */
    public boolean removeAddedGiftViews() {
        // The announcement shows only when common_KEY_ENTER_MATCH_POPUP is "1" (also its default),
        // first_match text exists and first_match_show is not "1". Example: switch "1", text
        // present, flag empty, so the dialog shows and false is returned; confirming stores "1",
        // so later launches return true. Cancel does nothing, and the start flow stays unrun.
        String message = PreferenceStore.getInstance().getStringValue("common_KEY_ENTER_MATCH_POPUP", "1");
        if ("1".equals(message)) {
            String firstMatch = PrefsStore.getString("first_match", "");
            String showFirstMatch = PrefsStore.getString("first_match_show", "");
            if (!TextUtils.isEmpty(firstMatch) && !"1".equals(showFirstMatch)) {
                AnnounceDialog announceDialog = new AnnounceDialog(this);
                announceDialog.setListener(new AnnounceDialog.AnnounceDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialogConfirmed = true;
                        startMatchFlow();
                        onReadyToMatch();
                        PrefsStore.commitString("first_match_show", "1");
                    }

                    @Override
                    public void cancel() {

                    }
                });
                announceDialog.showWithContent(firstMatch, 0);
                return false;
            }
        }
        return true;
    }

    public void playNextGiftAnimation() {
        // Loads the saved preference into muted and sets the icon and rotation; unlike
        // updateMuteIcon it plays no sound. onCreate calls it after init, so muteButton already
        // exists.
        muted = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false);//设置静音
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.sp_icon_music_no);
        } else {
            muteButton.setBackgroundResource(R.drawable.sp_icon_music);
        }
        setRotationEnabled(!muted);
    }


    public void quitMatch() {
        // Clearing searchActive first keeps a later screen-on broadcast from restarting the
        // search.
        BoySearchingActivity.searchActive = false;
        exitMatch();
    }


    /**
     * 初始化控件
     */
    @SuppressLint("SetTextI18n")
    public void init() {
        // Must run before resetUi, playNextGiftAnimation and setupWebView, which use the views and
        // the webUrl set here.
        onlineText = findViewById(R.id.online_tv);
        quitButton = findViewById(R.id.quit_btn);
        backWaitView = findViewById(R.id.back_wait);
        loadingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.play_yinfu_list);
        webView = (RensaVioWebView) findViewById(R.id.bottom_tv);
        muteButton = findViewById(R.id.button_mute);
        matchAvatarView = findViewById(R.id.match_view);
        matchStarView = findViewById(R.id.match_start);
        svgaPlanetView = findViewById(R.id.svga_planet);
        bgImageView = findViewById(R.id.iv_bg);
        planetImageView = findViewById(R.id.iv_planet);
        startOneView = findViewById(R.id.iv_start_one);
        startTwoView = findViewById(R.id.iv_start_two);
        startThreeView = findViewById(R.id.iv_start_three);
        startFourView = findViewById(R.id.iv_start_four);
        startFiveView = findViewById(R.id.iv_start_five);
        titleImageView = findViewById(R.id.iv_title);

        svgaPlanetView.setInterceptDetachedFromWindow(true);
        muteButton.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);

        // Back-wait shows when the server's waiting_btn_show_audio is "1". When that value is
        // empty, the saved waiting_btn_show preference decides, defaulting to "1". The click
        // listener is attached only when the button is shown.
        if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getWaiting_btn_show_audio()) ? "1".equals(ApplicationBase.getAfterBean().getWaiting_btn_show_audio()) : "1".equals(PrefsStore.getString("waiting_btn_show", "1"))) {
            backWaitView.setOnClickListener(clickListener);
            setBackWaitVisible(true);
        } else {
            setBackWaitVisible(false);
        }


        // Everything in this block depends on the cached voice-match config. Without it, the text
        // and images keep their layout defaults, but the SVGA planet and stars still start.
        VideoAudioBean videoAudioBean = VideoAudioMatchManager.getCachedMatchInfo();
        if (videoAudioBean != null && videoAudioBean.getVoice_match() != null) {
            MatchInfoBean bean = videoAudioBean.getVoice_match();
            if ("1".equals(bean.getTop_tips_animation())) {//字是否需要动画；
                onlineText.setText(bean.getTop_tips() + "...");
                startDotsAnimation(bean.getTop_tips());
            } else {
                onlineText.setText(bean.getTop_tips());
            }
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                firstIntervalMillis = com.obdario.common.util.StringUtil.parseLong(bean.getFirst_interval_times(), -1L);
                if (firstIntervalMillis > 0 && ObjectChecks.isNotEmpty(ApplicationBase.getAfterBean().getMatch_avatar())) {
                    if (matchAvatarView != null) {
                        // Posted so the avatars are set after the view's pending layout pass.
                        matchAvatarView.post(() -> {
                            if (matchAvatarView != null) {
                                matchAvatarView.setAvatars(ApplicationBase.getAfterBean().getMatch_avatar());
                            }
                        });
                    }
                }
            }

            onlineText.requestLayout();

            webUrl = bean.getWeb_url();

            // Loaded as a bitmap into a submitted request rather than into a view, so the listener
            // sets it on the UI thread. Returning false lets Glide finish its own handling.
            GlideRequestHelper
                    .with(AudioMatchActivity.this)
                    .asBitmap()
                    .load(bean.getBg())
                    .placeholder(0)
                    .transform(new FitCenter())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(() -> {
                                if (bgImageView != null) {
                                    bgImageView.setImageBitmap(resource);
                                }
                            });
                            return false;
                        }
                    })
                    .submit();
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, bean.getSp_star_bg(), planetImageView, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, bean.getSp_bg_qiu1(), startOneView, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, bean.getSp_bg_qiu2(), startTwoView, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, bean.getSp_bg_qiu3(), startThreeView, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, bean.getSp_bg_qiu4(), startFourView, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, bean.getSp_bg_qiu5(), startFiveView, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, bean.getTitle(), titleImageView, 0);


        }
        // Once the SVGA planet loads, the static planet image is hidden so the two do not show
        // together; on error the static image stays.
        SvgaManager.getInstance().play(svgaPlanetView.getContext(), "sp_star", svgaPlanetView, new SvgaManager.SvgaCallback() {
            @Override
            public void onSuccess() {
                planetImageView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });
        matchStarView.addStars();


    }

    /**
     * Stops any voice playback, clears matching and shows the tips text again. onCreate, exitMatch
     * and restartMatch call it.
     */
    public void resetUi() {
        AppLogs.logWarningWithTag("Ryan", "initUI()");
        if (audioPlayer != null) {
            stopAudio();
        }
        matching = false;
        onlineText.setVisibility(View.VISIBLE);
    }

    public void restartMatch() {
        // Ignored while the page is not visible. Otherwise it forgets the match, resets the UI,
        // replays sound 0 unless muted and sends a new match request.
        if (visible) {
            matchedGirl = null;
            resetUi();
            SoundManager.getInstance().stopAll();
            if (!muted) {
                SoundManager.getInstance().playSound(0, 1);
            }
            startMatching();

        }
    }

    public void pauseRotation() {
        // Pauses rather than ends, so resumeRotation continues from the same angle. It acts only
        // when sound is on, because muting has already ended the animator.
        if (!muted && rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }
    public void playUserVoice() {
        // Needs a network connection and a matched user with a sign sound. The file is fetched or
        // read locally by downloadAndPlay, and playHandler plays it once its path is posted.
        AppLogs.logWarningWithTag("Ryan", "playUserVoice=====");
        if (!NetState.checkNetConnection()) {
            DialogToast.makeToast(AudioMatchActivity.this, "网络异常，请检查网络", Toast.LENGTH_LONG);
            return;
        }
        if (matchedGirl != null && !StringUtil.stringEmpty(matchedGirl.getSignsound())) {
            downloadAndPlay(matchedGirl.getSignsound(), playHandler);
        }
    }


    /**
     * 注册屏幕锁屏解锁广播事件处理
     */
    public void registerScreenReceiver() {
        // onDestroy unregisters only when this has run, via receiverRegistered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.userPopTips);
        filter.addAction(BroadcastActions.userOpenMusic);
        filter.addAction(BroadcastActions.userRemoteInit);
        filter.addAction(BroadcastActions.viewMatchGirl);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9911 is the request code used by requestRecordPermission for the permissions screen.
        // Cancelling it quits the match; success runs the request again so RxPermissions can
        // confirm and start matching.
        if (resultCode == RESULT_CANCELED && requestCode == 9911) {
            quitMatch();
        } else if (RESULT_OK == resultCode && requestCode == 9911) {
            requestRecordPermission();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status-bar flag is set before super.onCreate and the swipe-back flag after it.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        swipeBackEnabled = false;
        BoySearchingActivity.activityAlive = true;
        // The early return skips layout and wake lock, so onDestroy finds wakeLock3 null.
        if (CommonUtils.isLocationRequestDue()) {
            finish();
            return;
        }

        if (FeatureGate.isEnabled()) {
            addWindowFlags();
        }

        setContentView(R.layout.activity_audio_match);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.applyStyle(this);

        BoySearchingActivity.searchActive = true;
        rxPermissions = new RxPermissions(this);
        init();
        resetUi();
        playNextGiftAnimation();
        setupWebView();
        // When the announcement is shown, receiver registration, intent handling and the
        // permission and web refresh all wait until its confirm runs startMatchFlow.
        popupChecked = removeAddedGiftViews();
        if (popupChecked) {
            registerScreenReceiver();
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (popupChecked) {
            handleIntentGirl();
        }
        // Turns the speaker off while the shared player plays. When it finishes, the speaker goes
        // back on unless a wired headset is plugged in.
        AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStarted() {
                setSpeakerMode(false);
            }

            @Override
            public void onFinished() {
                if (!SoundManager.getInstance().isWiredHeadsetOn()) {
                    setSpeakerMode(true);
                } else {
                    setSpeakerMode(false);
                }

            }
        });


        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        powerManager = pm;
        // Held until onDestroy; keeps the screen bright for the whole waiting page.
        wakeLock3 = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE |
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        wakeLock3.acquire();
        if (!muted) {
            SoundManager.getInstance().playSound(0, 1);
        }
        if (popupChecked) {
            refreshWebView();
        }
    }

    @Override
    protected void onDestroy() {
        SvgaManager.getInstance().releaseSvgaViews(this);
        // Almost all cleanup depends on wakeLock3, which is created only when onCreate gets past
        // the early finish. An activity that finished early releases only the timer and the
        // animators.
        if (wakeLock3 != null) {
            BoySearchingActivity.searchActive = false;
            destroyed2 = true;
            SoundManager.getInstance().stopAll();
            AudioPlayerManager.getInstance().notifyStop();
            AudioPlayerManager.getInstance().setListener(null);
            unregisterHeadsetReceiver();
            if (receiverRegistered) {
                unregisterReceiver(screenReceiver);
            }
            if (audioPlayer != null) {
                stopAudio();
            }
            wakeLock3.release();
        }
        releaseTimer();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.end();
            rotateAnimator = null;
        }
        if (textAnimator != null) {
            textAnimator.cancel();
            textAnimator = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always quits the match. With the fix-match switch on, the page also finishes and
        // the key is consumed; otherwise default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitMatch();
            if (CommonUtils.isFixMatchRunEnabled()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // Only EVENT_CODE_0103 is handled here; it defers the refresh dialog to the next
        // onReadyToMatch.
        if ("EVENT_CODE_0103".equals(event.getKey())) {
            needRefresh = true;
        }
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that getIntent reads the new extras. The steps match
        // handleIntentGirl, except that autoStart is cleared until the following onReadyToMatch
        // sets it again.
        setIntent(intent);
        if (getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl girl = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
            if (girl != null) {
                matchedGirl = girl;
            }
            if (StringUtils2.isNotEmpty(matchedGirl.getInterval_times())) {
                intervalSeconds = StringUtil.cInt(matchedGirl.getInterval_times());
                intervalSet = true;
            } else {
                intervalSeconds = -1;
            }
            getWindow().addFlags(
                    LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD |
                            LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            @SuppressWarnings("deprecation")
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
            wakeLock.acquire(5000);
            autoStart = false;
            startVoiceMatch();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        // Sounds and rotation stop on every pause except one: a permission request running right
        // after the announcement was confirmed. dialogConfirmed is then cleared, so that exception
        // applies only once.
        if (!requestingPermission || !dialogConfirmed) {
            SoundManager.getInstance().stopAll();
            pauseRotation();
        }
        dialogConfirmed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Record-audio and phone-state must both be granted before requestingPermission is cleared
        // and the start sound plays. The request code is only stored.
        permissionRequestCode = requestCode;
        int recordAudioPermStatus = PermissionHelper.checkPermission(AudioMatchActivity.this, Manifest.permission.RECORD_AUDIO);
        int readPhonePermStatus = PermissionHelper.checkPermission(AudioMatchActivity.this, Manifest.permission.READ_PHONE_STATE);
        if (recordAudioPermStatus == PackageManager.PERMISSION_GRANTED && readPhonePermStatus == PackageManager.PERMISSION_GRANTED) {
            requestingPermission = false;
            if (!muted) {
                SoundManager.getInstance().playSound(0, 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onReadyToMatch runs only once the start flow is allowed. The start sound plays on the
        // speaker while the search is active and sound is on.
        if (popupChecked) {
            onReadyToMatch();
        }
        if (BoySearchingActivity.searchActive && !muted) {
            setSpeakerMode(true);
            AppLogs.logWarningWithTag("Ryan_", "imMessagePlay");
            SoundManager.getInstance().stopAll();
            SoundManager.getInstance().playSound(0, 1);
        }
        // The first resume only sets the flag; later resumes continue the rotation paused in
        // onPause or onStop.
        if (!resumed7) {
            resumed7 = true;
        } else {
            resumeRotation();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the page invisible, so restartMatch ignores broadcasts and web requests until the
        // next resume. Sounds, voice playback and rotation are all stopped.
        visible = false;
        SoundManager.getInstance().stopAll();
        if (audioPlayer != null) {
            AppLogs.logWarningWithTag("Ryan", "onStop()");
            stopAudio();
        }
        pauseRotation();
    }

    public void resumeRotation() {
        if (!muted && rotateAnimator != null) {
            rotateAnimator.resume();
        }
    }


    public void playAudio(String path) {
        // Plays on the loudspeaker and listens for end events. It registers the headset receiver,
        // which the end-of-playback callback removes again, and reports the start to
        // AudioPlayerManager.
        this.audioPlayer.setSpeakerOn(true);
        audioPlayer.listener = playerListener;
        audioPlayer.playFile(path);
        registerHeadsetReceiver();
        AudioPlayerManager.getInstance().notifyStart();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        // JavaScript is enabled on whichever engine the view created. The configured URL gets the
        // user id and token appended with "&", so it must already carry a query. Without one, the
        // default match list for the API domain, with count=5 and comefrom=audio, is loaded.
        webView.initWithModel(1);
        if (webView.getX5WebView() != null) {
            if (webView.getX5WebView().getX5WebSetting() != null) {
                webView.getX5WebView().getX5WebSetting().setJavaScriptEnabled(true);
            }
        } else if (webView.getAndroidWebView() != null) {
            if (webView.getAndroidWebView().getAndroiddWebSetting() != null) {
                webView.getAndroidWebView().getAndroiddWebSetting().setJavaScriptEnabled(true);
            }
        }
        if (StringUtils2.isNotEmpty(webUrl)) {
            webView.loadUrl(webUrl + "&_userid=" + SharePreferenceHelp.getInstance(AudioMatchActivity.this).getStringValue("userid") + "&_token=" + SharePreferenceHelp.getInstance(AudioMatchActivity.this).getStringValue("token"));
        } else {
            webView.loadUrl("https://chat." + ApiRequests.getDomain() + "/matchlist.php?_userid=" + SharePreferenceHelp.getInstance(AudioMatchActivity.this).getStringValue("userid") + "&_token=" + SharePreferenceHelp.getInstance(AudioMatchActivity.this).getStringValue("token") + "&count=5&comefrom=" + "audio");
        }
        // Both the colour and the alpha are cleared so the page shows over the background images.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.initWebSettings();
        webView.setRensaVioWebViewClient(new WebViewClient2() {
            @Override
            public void onResourceResponse(View webView, WebRequest request, MessageInfo messageInfo) {
                super.onResourceResponse(webView, request, messageInfo);
            }

            @Override
            public boolean shouldOverrideUrlLoading(View webView, WebRequest request) {
                // Every navigation is intercepted, because the method returns true. The text after
                // the first "=" is posted as message 1001 to open a user page; e.g. "a.php?uid=77"
                // yields "77". With no "=", indexOf gives -1, so the whole URL is posted.
                if (request != null && StringUtils2.isNotEmpty(request.getUrl())) {
                    String url = request.getUrl();
                    if (!StringUtil.stringEmpty(url)) {
                        String intent_yuanyin_str = null;
                        try {
                            intent_yuanyin_str = request.getUrl().substring(url.indexOf("=") + 1, url.length());
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = intent_yuanyin_str;
                            webMessageHandler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                }
                return true;
            }

        });

    }

    public void stopAudio() {
        // Stops the player, the note animation and the playing flag together, and reports the stop
        // to AudioPlayerManager.
        AppLogs.logWarningWithTag("Ryan", "stopPlayAudio=====");
        audioPlayer.stopPlaying();
        loadingDrawable.stop();
        playing = false;
        AudioPlayerManager.getInstance().notifyStop();
    }

    private void setBackWaitVisible(boolean visible) {
        if (visible) {
            backWaitView.setVisibility(View.VISIBLE);
        } else {
            backWaitView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> requestResult) {
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> resultMap) {
        // Request code 1 carries a JSON match response as a string, and code 2 an Integer errno.
        // Any exception while handling code 1 ends it without a message.
        if (requestCode == 1) {
            String result = (String) resultMap.get("result");
            if (StringUtil.stringNotEmpty((result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errno = jsonObject.optInt("errno");
                    if (errno == 0) {
                        // On success the search is marked pending and
                        // StringResultTask.lastRequestTime is stamped with the current time.
                        BoySearchingActivity.pendingSearch = true;
                        StringResultTask.lastRequestTime = System.currentTimeMillis();
                        if (jsonObject.has("data")) {
                            String data = jsonObject.optString("data");
                            if (StringUtils2.isNotEmpty(data)) {
                                JSONObject dataObject = new JSONObject(data);
                                String avatarList = dataObject.optString("avatar_list");
                                if (StringUtils2.isNotEmpty(avatarList)) {
                                    // avatar_list is itself a JSON array string; it is parsed into
                                    // a list of URLs.
                                    List<String> avatarList1 = (List<String>) gson.fromJson(avatarList, new TypeToken<List<String>>() {
                                    }.getType());
                                    if (ObjectChecks.isNotEmpty(avatarList1)) {
                                        if (matchAvatarView != null) {
                                            matchAvatarView.post(() -> {
                                                if (matchAvatarView != null) {
                                                    // The shared cached avatar list is replaced in place
                                                    // only when it is non-empty, so an empty cached list
                                                    // stays empty. The view always gets the new list.
                                                    if (ObjectChecks.isNotEmpty(ApplicationBase.getAfterBean().getMatch_avatar())) {
                                                        ApplicationBase.getAfterBean().getMatch_avatar().clear();
                                                        ApplicationBase.getAfterBean().getMatch_avatar().addAll(avatarList1);
                                                    }
                                                    matchAvatarView.setAvatars(avatarList1);

                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                        // Sent for every errno 0, even when there is no avatar data.
                        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
                    } else {
                        SoundManager.getInstance().stopAll();
                        Gson gson = new Gson();
                        DialogButton data = gson.fromJson(jsonObject.optString("data"), DialogButton.class);
                        // A refusal whose data.status is set and not "0" returns here, whether or
                        // not handleCommonTag accepted the tag. When it does, a non-cancelable
                        // dialog opens, and its code 0 action quits through announceListener.
                        if (data != null && StringUtil.stringNotEmpty(data.getStatus()) && !"0".equals(data.getStatus())) {
                            if (NavigationHelper.handleCommonTag(data.getTag(), this)) {
                                muted = true;
                                SoundManager.getInstance().stopAll();
                                DialogHelper dialogHelper = new DialogHelper();
                                dialogHelper.setListener(announceListener);
                                dialogHelper.handleButtonClick(this, 0, data.getContent(), data);
                                if (dialogHelper.customDialog != null) {
                                    dialogHelper.customDialog.setCancelable(false);
                                }
                            }
                            return;
                        }

                        // Without a dialog, errno 502 mutes in memory and runs the bind-mobile
                        // popup check. Other errors show the content as a 5000 ms toast, or a
                        // generic failure toast when the content is empty.
                        String msg = jsonObject.optString("content");
                        if (StringUtil.stringNotEmpty(msg)) {
                            if (errno == 502) {
                                muted = true;
                                SoundManager.getInstance().stopAll();
                                showTip(msg);
                            } else {
                                ToastUtil.getInstance().showToast(this, msg, 5000);
                            }
                        } else {
                            ToastUtil.getInstance().showToast(this, "速配失败");
                        }
                    }

                } catch (Exception e) {
                }
            }
        } else if (requestCode == 2) {
            Integer result = (Integer) resultMap.get("result");
            int errno = result.intValue();
            // A non-zero quit errno shows a toast and keeps the page. Zero sends EVENT_CODE_0019
            // with -1 and finishes.
            if (errno != 0) {
                Toast.makeText(this, "退出速配失败", Toast.LENGTH_SHORT).show();
            } else {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0019", -1));
                finish();
            }
        }
    }

    @Override
    public void onProgress(int arg0, Map<String, Object> arg1) {

    }

    @Override
    public void onError3(int arg0, Map<String, Object> arg1) {

    }

    public void setRotationEnabled(boolean rotationEnabled) {
        // On: creates, only once, a linear 0 to 360 degree animator lasting 13000 ms that repeats
        // forever, so the mute button turns once every 13 s; a stopped animator is restarted. Off:
        // ends then cancels it; ending jumps to 360 degrees, which looks the same as 0. The
        // animator is kept for reuse.
        if (rotationEnabled) {
            if (rotateAnimator == null) {
                rotateAnimator = new ValueAnimator();
                rotateAnimator.setFloatValues(0, 360f);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (muteButton != null) {
                            muteButton.setRotation((Float) animation.getAnimatedValue());
                        }
                    }
                });
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setDuration(13000);
                rotateAnimator.start();
            } else if (!rotateAnimator.isRunning()) {
                rotateAnimator.start();
            }
        } else if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
    }

    public void handleMusicOpen(boolean isOpen) {
        // Turning sound on stops current sounds only when not muted and no match is held; turning
        // it off always stops them.
        if (isOpen) {
            if (!muted && matchedGirl == null) {
                SoundManager.getInstance().stopAll();
            }
        } else {
            SoundManager.getInstance().stopAll();
        }
    }


    public void downloadAndPlay(String downloadUrl, Handler mHandler) {
        // The path is FileManager.audioDir plus the file name MediaManager derives from the URL. A
        // value not starting with "http" is treated as already stored, and message 2023 is posted
        // at once. Otherwise FileDownloader writes to that path and is given the same handler.
        String fileName = MediaManager.getFileName(downloadUrl);
        String filePath = FileManager.audioDir + "/" + fileName;
        if (!downloadUrl.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filePath;
            mHandler.sendMessage(msg);
        } else {
            FileDownloader down = new FileDownloader(downloadUrl, mHandler);
            down.setUrl(downloadUrl);
            down.setFilePath(filePath);
            down.startDownload();
        }
    }

    /** obdario://close on this page: stops the match and closes the page. */
    public void stopMatch() {
        closePage();
    }
}
