/*
 * Runs the video quick-match screen. The page loads its look from a cached match config and shows
 * a web list. Once permissions are granted, it asks the server to start matching through
 * VideoMatchStartTask. Results come back through doAfterAscTask. When a match arrives as a
 * "videoMatch" intent extra, in onCreate or onNewIntent, it alerts the user and starts an outgoing
 * call to the matched user. Timers, screen on/off broadcasts and the mute setting decide when
 * matching is asked for again. Quitting goes through VideoMatchQuitTask, and its result closes the
 * page. Match state is shared with other screens through static flags on
 * BoyVideoTalkSearchingActivity.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.rensavio.im.core.ImCallManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.PermissionUtils;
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
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.FileDownloader;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.match.entity.MatchInfoBean;
import com.obdario.match.entity.VideoAudioBean;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.match.entity.VideoMatchedBean;
import com.obdario.match.view.MatchMatchAvatarView;
import com.obdario.match.view.MatchStarView;
import com.obdario.match.manager.VideoAudioMatchManager;
import com.obdario.match.task.StringResultTask;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.match.task.VideoMatchStartTask;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the callback for its own start and quit tasks, so both server replies come back to
 * doAfterAscTask on this object.
 */
@EventRegister
public class VideoMatchActivity extends BaseActivity implements AscTaskCallback {
    /** 充值弹窗关闭后结束匹配页 */
    public void onRechargeDialogDismiss() {
        // Only closes the page. finish() also tears down the delay timer.
        finish();
    }


    /**
     * True while the camera and microphone request started by requestPermissionsAndStart is
     * unanswered. onPause reads it so it does not stop sound just because the permission dialog
     * covers the page.
     */
    public boolean                permissionRequesting;
    private int                   permissionRequestCode  = -1;
    /**
     * Set when a matched user is being called and cleared by resetUi. onContactChanged only resets
     * the page while this is true.
     */
    public boolean                matchCallActive        = false;
    /**
     * Mirrors the "mute" preference. It gates background sound, the rotation of the mute button
     * and the alert on a new match.
     */
    private boolean               muted                  = false;
    private TextView              muteButton;
    private boolean               destroyed;
    private TextView              onlineTextView;
    private TextView              quitButton;
    private boolean               audioPlaying           = false;
    private TextView              backWaitView;
    private AnimationDrawable     waitAnimation;
    private VoiceMessageManager   audioPlayer            = new VoiceMessageManager();
    private Gson                  gson                   = new Gson();
    private RensaVioWebView         webView;
    private PowerManager          powerManager;
    private PowerManager.WakeLock wakeLock;
    private ValueAnimator         rotateAnimator;
    /**
     * Delay in milliseconds before matching again after a match, taken from interval_times. A
     * value of -1 means no delay is scheduled, and requestMatch resets it to -1 once a start
     * request is sent.
     */
    private int                   matchIntervalTime      = -1;
    /**
     * Set when a match intent supplies an interval. The next resumeMatching then skips scheduling
     * once and clears it. This keeps the resume that directly follows the intent from queueing the
     * delayed restart.
     */
    private boolean               intervalPending        = false;
    /**
     * False while the first-entry announcement is waiting for confirmation. onCreate and onResume
     * skip receiver setup, intent parsing and resumeMatching until it is true.
     */
    private boolean               canStartMatch          = true;
    private boolean               receiverRegistered     = false;
    public boolean                visible                = true;
    /**
     * Set by the EVENT_CODE_0019 bus key "EVENT_CODE_0104". The next resumeMatching shows the
     * common dialog instead of scheduling a delayed match.
     */
    private boolean               needRefresh;
    private RxPermissions         rxPermissions;
    private GsonParser            commonConfig           = new GsonParser();
    private MatchMatchAvatarView  matchAvatarView;
    /**
     * Four frames of trailing dots, each padded to three characters so the tip text keeps a steady
     * width while it cycles.
     */
    private String[]              loadingDots            = { "   ", ".  ", ".. ", "..." };
    private MatchStarView         matchStarView;
    private ValueAnimator         dotsAnimator;
    /**
     * Web list address taken from the match config in init(). initWebView falls back to a built-in
     * address when it is empty, so init() must run first.
     */
    private String                webUrl                 = "";
    /**
     * Set when matching is started from the announcement's confirm button. It is read and then
     * cleared by the next onPause.
     */
    private boolean               openedFromPopup        = false;
    private boolean               resumedOnce            = false; //初次进入

    private ImageView             bgImageView;//背景
    private ImageView             titleImageView;//标题
    private ImageView             planetImageView;
    private ImageView             startOneView;
    private ImageView             startTwoView;
    private ImageView             startThreeView;
    private ImageView             startFourView;
    private ImageView             startFiveView;
    private RensaVioSVGAImageView   planetSvgaView;
    /**
     * 首次匹配延迟时间，>0 时先展示头像列表并延迟开始匹配
     */
    private long             firstIntervalTime      = -1;
    public  VideoMatchedBean matchedBean;                 // 匹配到的用户

    /**
     * Handles the quit, mute and wait-in-background buttons. Wait-in-background sends a fresh
     * start request and then closes the page, leaving matching running without this screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.quit_btn) {
                quitVideoMatch();
            }

            if (view.getId() == R.id.button_mute) {
                // Flips the mute state and stores it under "mute". This is the same key
                // notifyMatchStart, playNextGiftAnimation and later launches read.
                muted = !muted;
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("mute",
                        muted);
                updateMuteState();
            } else if (view.getId() == R.id.back_wait) {
                requestMatch();
                finish();
            }
        }
    };

    /**
     * Applies the mute state to the button icon, the sound pool and the rotation. Both branches
     * stop all sounds first, so unmuting restarts sound 0 from the beginning instead of layering a
     * second copy.
     */
    private void updateMuteState() {
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.sp_icon_music_no);
            SoundManager.getInstance().stopAll();
        } else {
            muteButton.setBackgroundResource(R.drawable.sp_icon_music);
            SoundManager.getInstance().stopAll();
            SoundManager.getInstance().playSound(0, 1);
        }
        setRotationAnimating(!muted);
    }

    /**
     * 延迟发起匹配
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                requestMatch();
            } else if (msg.what == 2) {
                requestMatch();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String url = (String) msg.obj;
                UserProfileNavigator.openUserProfile(VideoMatchActivity.this, url);
            }
            if (msg.what == 1002) {
                restartMatch();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 打开取消匹配弹窗事件回调
     */
    private EventCallback dialogCallback = new EventCallback() {

        @Override
        public void onEventWithArgs(int eventType, Object param1, Object param2, Object param3) {
            switch (eventType) {
                // 确认取消匹配
                case 0:
                    quitVideoMatch();
                    break;
            }
        }

        @Override
        public void onEvent(int eventType, Object param1) {

        }
    };

    /**
     * 允许重新加载网页
     */
    private boolean allowWebReload = true;

    @SuppressLint("HandlerLeak")
    private Handler audioHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25:
                    waitAnimation.stop();
                    audioPlaying = false;
                    break;
                case 26:
                    waitAnimation.start();
                    audioPlaying = true;
                    break;
                case 2023:
                    String audioPath = (String) msg.obj;
                    if (!StringUtil.stringEmpty(audioPath)) {
                        if (!destroyed) {
                            playAudio(audioPath);
                        }
                    }
                    break;
                case 2024:
                    DialogToast.makeToast(VideoMatchActivity.this, "网络异常，请检查网络",
                            Toast.LENGTH_LONG);
            }
        }
    };

    private VoiceMessageManager.VoiceEventListener audioListener                         = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread source, boolean started) {

        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread source, int progress) {
            // Progress 1 means playback started. Progress 2 and -1 both end playback: the
            // proximity player stops, the audio mode is reset, and the main thread is told to stop
            // the animation.
            switch (progress) {
                case 1:
                    audioHandler.sendEmptyMessage(26);
                    break;
                case -1:
                case 2:
                    AudioPlayerManager.getInstance().stop();
                    resetAudioMode();
                    audioHandler.sendEmptyMessage(25);
                    break;
            }
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread source, long mslength,
                float db) {

        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread source, long mslength,
                float db) {

        }
    };
    /**
     * Reacts to app broadcasts about contacts, background music and remote restarts, and to screen
     * power changes. On screen off it drops a pending first-entry match and quits matching on the
     * server. On screen on it asks for matching again if this screen is still active. Both screen
     * branches do nothing during an audio or video call or without camera and microphone
     * permission.
     */
    private BroadcastReceiver                       matchReceiver                        = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.userPopTips)) {
                String contact = intent.getStringExtra("contact");
                onContactChanged(contact);
            } else if (intent.getAction().equals(BroadcastActions.userOpenMusic)) {
                boolean isOpenMusic = intent.getBooleanExtra("isOpenMusic", false);
                onOpenMusicChanged(isOpenMusic);
            } else if (intent.getAction().equals(BroadcastActions.userRemoteInit)) {
                restartMatch();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {

                if (CommonUtils.isAudioCallActive() || CommonUtils.isInVideoCall()) {
                    return;
                }

                // The permission string joins both permissions with "-" in one argument, as
                // PermissionUtils.hasPermissions expects here.
                if (!com.rensavio.obdario.commonlibrary.utils.PermissionUtils.hasPermissions(VideoMatchActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    return;
                }

                if (timerHandler != null) {
                    // Only the first-entry delay (what 2) is dropped here. A pending interval
                    // restart (what 1) stays queued.
                    timerHandler.removeMessages(2);
                }

                if (BoyVideoTalkSearchingActivity.isMatching) {
                    // Passes a null callback, so the quit result does not reach doAfterAscTask and
                    // the page stays open. The shared flag is cleared right away instead.
                    new VideoMatchQuitTask(null).executeTask(new String[0]);
                    BoyVideoTalkSearchingActivity.isMatching = false;
                }

            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

                if (CommonUtils.isAudioCallActive() || CommonUtils.isInVideoCall()) {
                    return ;
                }

                if (!com.rensavio.obdario.commonlibrary.utils.PermissionUtils.hasPermissions(VideoMatchActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    return ;
                }

                if (BoyVideoTalkSearchingActivity.isActive) {
                    requestMatch();
                }
            }
        }
    };

    /**
     * Removes every queued delayed match and nulls the handler, so nothing can schedule a match
     * after the page closes. It runs once because of the null check, which also clears the shared
     * alive flag.
     */
    private void cancelTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
            BoyVideoTalkSearchingActivity.isAlive = false;
        }
    }

    /**
     * Sends a start request unless an IM call is in progress. In that case it only marks matching
     * as wanted and sends nothing. After sending it drops the interval, so a later resume does not
     * schedule another restart until a new match supplies one.
     */
    private void requestMatch() {
        if (ImCallManager.getInstance().isCalling) {
            BoyVideoTalkSearchingActivity.isMatching = true;
        } else {
            new VideoMatchStartTask(this).executeTask(new String[0]);
            matchIntervalTime = -1;
        }
    }

    private void showNotice(String message) {
        // Ignores the message text and shows the bind-mobile popup. The caller uses it for the 502
        // start error.
        CommonUtils.checkBindMobilePopup(this, "");
    }

    /**
     * Turns the matched user into a UserInfo, stores it, then asks for camera and microphone
     * before calling. It does nothing when no match is set. The large avatar is derived by path
     * replacement, so ".../avatar/s/7.jpg" becomes ".../avatar/l/7.jpg".
     */
    private void startMatchCall() {
        if (matchedBean == null) {
            return;
        }

        matchCallActive = true;

        if (audioPlayer != null && audioPlaying) {
            AppLogs.logWarningWithTag("Ryan", "callMatchGirl()");
            stopPlayAudio();
        }

        UserInfo u = new UserInfo();
        u.setUserid(matchedBean.getUserid());
        u.setAge(matchedBean.getAge());
        u.setAvatar(matchedBean.getAvatar());
        u.setAvatar_large(matchedBean.getAvatar().replace("avatar/s", "avatar/l"));
        u.setDistance(matchedBean.getDistance());
        u.setNickname(matchedBean.getNickname());

        // The match's goldcoin value is handed to the audio chat service through its static
        // callDuration field before the call screen opens.
        AudioChatService.callDuration = matchedBean.getGoldcoin();

        new FriendDataManager().saveUserInfo(u);
        requestCallPermission(u);
        quitButton.setEnabled(true);
    }

    /**
     * Animates the dots after the tip text. The int animator runs 0 to 4 over 3 seconds, and the
     * step is taken modulo 4, so step 2 shows "tips.. " and step 4 wraps back to three spaces. The
     * animator is built only once, so later calls restart it with the tips text captured on the
     * first call.
     */
    private void startTipAnimation(String tips) {
        if (dotsAnimator == null) {
            int maxDots = 4;
            dotsAnimator = ValueAnimator.ofInt(0, maxDots).setDuration(3000);
            dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int step = (int) animation.getAnimatedValue();
                    String dotsText = loadingDots[step % loadingDots.length];
                    String newText = tips + dotsText;
                    onlineTextView.setText(newText);
                }
            });
        }
        dotsAnimator.start();
    }

    /**
     * Starts the permission and match flow and then reloads the web list. Both are skipped while
     * allowWebReload is false.
     */
    private void reloadMatchPage() {
        if (allowWebReload) {
            requestPermissionsAndStart();

            webView.reload();
        }
    }

    /**
     * Ensures camera and microphone access before matching. If the permission check fails, it
     * opens the in-app permissions screen with request code 9911, and onActivityResult resumes or
     * quits from there. Otherwise the runtime request result decides. When granted, matching
     * starts now or after firstIntervalTime; when denied, matching quits.
     */
    private void requestPermissionsAndStart() {
        permissionRequesting = true;

        if (!com.rensavio.obdario.commonlibrary.utils.PermissionUtils.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation(VideoMatchActivity.this, 9911);
            return;
        }

        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    public void onComplete() {
                    }

                    public void onError(Throwable e) {
                    }

                    public void onNext(Boolean aBoolean) {
                        // 授权结果
                        permissionRequesting = false;

                        if (aBoolean) {
                            // For example, a first_interval_times of 2000 queues what 2 and sends
                            // the start request two seconds later. This happens only if the timer
                            // still exists, meaning the page has not finished.
                            if (firstIntervalTime > 0 && timerHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                timerHandler.sendMessageDelayed(msg, firstIntervalTime);
                            } else {
                                requestMatch();
                            }
                        } else {
                            quitVideoMatch();
                        }

                    }

                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Runs on every resume once matching may start, and right after the announcement is confirmed.
     * It marks the page visible, clears notification 261, and notifies the discover page and the
     * event bus. Then it either shows the pending refresh dialog or schedules the delayed restart.
     */
    private void resumeMatching() {

        visible = true;
        NotificationUtil.cancelNotification(261);
        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(3, null));
        allowWebReload = true;
        EventBusManager.getInstance().sendEvent(
                new KeyedValue<>("EVENT_CODE_0019", 1));
        if (needRefresh) {
            CommonUtils.showCommonDialog(this);
            needRefresh = false;
        } else {
            // Example: after a match with interval_times "3000", the first resume only clears
            // intervalPending. A later resume queues what 1 to send the start request 3000 ms
            // after that resume.
            if (timerHandler != null && matchIntervalTime >= 0) {
                if (!intervalPending) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    timerHandler.sendMessageDelayed(msg, matchIntervalTime);
                }
                intervalPending = false;
            }
        }
    }

    /**
     * Sends the quit request with this page as callback. A successful reply finishes the page in
     * doAfterAscTask. The local UI and match are reset at once, without waiting for the reply.
     */
    private void endMatch() {
        new VideoMatchQuitTask(this).executeTask(new String[0]);
        resetUi();
        matchedBean = null;
        SoundManager.getInstance().stopAll();
    }

    /**
     * 解析并处理匹配成功的 intent 参数
     */
    @SuppressLint("InvalidWakeLockTag")
    private void readMatchIntent() {
        // A match arrives as a serialized extra. With no extra this returns before the window
        // flags, the short wake lock and the match alert, so a plain launch just goes on to
        // matching.
        VideoMatchedBean matchData = (VideoMatchedBean) getIntent().getSerializableExtra(
                "videoMatch");
        if (matchData == null) {
            return;
        }
        this.matchedBean = matchData;

        if (StringUtils2.isNotEmpty(matchedBean.getInterval_times())) {
            // The interval string is converted with StringUtil.cInt and becomes the delay before
            // the next match request. Flagging it pending makes the following resumeMatching skip
            // one scheduling pass.
            this.matchIntervalTime = StringUtil.cInt(matchedBean.getInterval_times());
            this.intervalPending = true;
        } else {
            this.matchIntervalTime = -1;
        }

        // Lets the match alert show and light the screen over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The lock is taken with a 5000 ms timeout, so it releases itself and needs no matching
        // release call.
        PowerManager.WakeLock screenLock = pm.newWakeLock(805306394, "TAG");
        screenLock.acquire(5000);
        notifyMatchStart();
    }

    /**
     * 统一入口：注册广播、解析 intent、加载网页
     */
    private void setupMatchScreen() {
        // Performs the matching setup that onCreate skipped while the announcement was open, in
        // the same order: receiver, intent, then web reload.
        registerMatchReceiver();
        readMatchIntent();
        reloadMatchPage();
        this.canStartMatch = true;
    }

    /**
     * 匹配成功后的统一通知
     */
    private void notifyMatchStart() {
        // Marks matching as in progress for other screens and broadcasts the change before
        // alerting. The call always starts, even when muted; only the vibration and sound are
        // skipped.
        BoyVideoTalkSearchingActivity.isMatching = true;
        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));

        boolean isMuted = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getBooleanValue("mute", false);
        if (!isMuted) {
            Vibrator vibrator = (Vibrator) this.getApplication()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 250 ms and plays sound 49 as the match alert. All other sounds are
            // stopped first so only the alert is heard.
            vibrator.vibrate(250L);
            SoundManager.getInstance().stopAll();
            SoundManager.getInstance().playSound(49, 1);
        }

        startMatchCall();
    }

    @Override
    public void dobeforeAscTask() { }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Start replies arrive as VideoMatchStartBean. Every other reply is treated as the quit
        // reply from endMatch, since those are the two tasks that use this page as callback.
        if (baseBean instanceof VideoMatchStartBean) {
            VideoMatchStartBean startBean = (VideoMatchStartBean) baseBean;
            if (startBean.getErrno() == 0) {
                BoyVideoTalkSearchingActivity.isMatching = true;
                // Records when matching last started in StringResultTask's static field.
                StringResultTask.lastRequestTime = System.currentTimeMillis();

                // 服务器下发头像列表，更新头像展示
                if (EmptyUtils.isNotEmpty(startBean.getAvatar_list()) && matchAvatarView != null) {
                    // Updates run on the avatar view's thread through post(). The shared config's
                    // avatar list is replaced only when it already holds entries; the view gets
                    // the new list either way.
                    matchAvatarView.post(() -> {
                        if (matchAvatarView != null) {
                            if (ObjectChecks.isNotEmpty(ApplicationBase.getAppConfig().getMatch_avatar())) {
                                ApplicationBase.getAppConfig().getMatch_avatar().clear();
                                ApplicationBase.getAppConfig().getMatch_avatar().addAll(startBean.getAvatar_list());
                            }
                            matchAvatarView.setAvatars(startBean.getAvatar_list());
                        }
                    });
                }

                sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
            } else {
                SoundManager.getInstance().stopAll();
                // A non-zero status with data means the server wants a guided action. If
                // NavigationHelper accepts the tag, sound is muted and a dialog that cannot be
                // dismissed is shown. Its button events go to dialogCallback, which can quit
                // matching.
                if (startBean.getData() != null && StringUtil.stringNotEmpty(startBean.getData().getStatus()) && !"0".equals(startBean.getData().getStatus())) {
                    if (NavigationHelper.handleCommonTag(startBean.getData().getTag(), this)) {

                        muted = true;
                        SoundManager.getInstance().stopAll();
                        DialogHelper helper = new DialogHelper();
                        helper.setListener(dialogCallback);
                        helper.handleButtonClick(this, 0, startBean.getData().getContent(), startBean.getData());
                        if(helper.customDialog != null) helper.customDialog.setCancelable(false);
                    }
                } else {
                    if (StringUtil.stringNotEmpty(startBean.getContent())) {
                        // Error 502 mutes the page and shows the bind-mobile popup. Any other
                        // error with text shows that text for 5000 ms, and an error without text
                        // shows a generic failure toast.
                        if (startBean.getErrno() == 502) {
                            muted = true;
                            SoundManager.getInstance().stopAll();
                            showNotice(startBean.getContent());
                        } else {
                            ToastUtil.getInstance().showToast(this, startBean.getContent(), 5000);
                        }
                    } else {
                        ToastUtil.getInstance().showShortToast(this, "速配失败");
                    }
                }
            }
        } else if (baseBean instanceof BaseBean) {
            // A successful quit clears the shared matching flag, tells listeners through event -1
            // and a broadcast, and closes the page. On failure the page stays open and shows a
            // toast.
            if (baseBean.getErrno() == 0) {
                BoyVideoTalkSearchingActivity.isMatching = false;
                EventBusManager.getInstance().sendEvent(
                        new KeyedValue<>("EVENT_CODE_0019", -1));
                Intent intent = new Intent(BroadcastActions.nearbyMatchStatusChange);
                ApplicationBase.instance.sendBroadcast(intent);

                finish();
            } else {
                Toast.makeText(this, "退出速配失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        cancelTimer();
    }

    public void closePage() {
        finish();
    }

    /**
     * Returns true when matching may start right away. It returns false after showing the
     * first-time announcement, which appears only when the preference switch is "1", content is
     * stored, and the announcement has not been dismissed before. Confirming starts matching and
     * stores "1" so it never shows again. Cancelling leaves matching unstarted.
     */
    public boolean checkEnterMatchPopup() {
        if ("1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_ENTER_MATCH_POPUP", "1"))) {
            String content = PrefsStore.getString("first_video_match", "");
            String noShow = PrefsStore.getString("first_video_match_show", "");
            if (!TextUtils.isEmpty(content) && !"1".equals(noShow)) {
                AnnounceDialog dialog = new AnnounceDialog(this);
                dialog.setListener(new AnnounceDialog.AnnounceDialogListener() {
                    @Override
                    public void onConfirm() {
                        openedFromPopup = true;
                        setupMatchScreen();
                        resumeMatching();
                        PrefsStore.commitString("first_video_match_show", "1");
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.showWithContent(content, 1);

                return false;
            }
        }
        return true;
    }

    /**
     * Restores the stored mute choice on launch and applies it to the icon and the rotation.
     * Unlike updateMuteState, it does not touch the sound pool.
     */
    public void playNextGiftAnimation() {
        muted = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(
                "mute", false);
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.sp_icon_music_no);
        } else {
            muteButton.setBackgroundResource(R.drawable.sp_icon_music);
        }

        setRotationAnimating(!muted);
    }

    /**
     * Marks the screen inactive before quitting, so a later screen-on broadcast does not ask for
     * matching again.
     */
    public void quitVideoMatch() {
        BoyVideoTalkSearchingActivity.isActive = false;
        endMatch();
    }

    /**
     * Binds the views and fills them from the cached video match config. It must run before
     * initWebView, which reads the webUrl set here, and before resetUi, which touches the online
     * text. Without a cached config, only the planet animation and stars are set up.
     */
    public void init() {
        onlineTextView = findViewById(R.id.online_tv);
        quitButton = findViewById(R.id.quit_btn);
        backWaitView = findViewById(R.id.back_wait);
        waitAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_yinfu_list);
        webView = findViewById(R.id.bottom_tv);
        matchAvatarView = findViewById(R.id.match_view);
        matchStarView = findViewById(R.id.match_start);

        planetSvgaView = findViewById(R.id.svga_planet);
        bgImageView = findViewById(R.id.iv_bg);
        titleImageView = findViewById(R.id.iv_title);

        planetSvgaView.setInterceptDetachedFromWindow(true);

        planetImageView = findViewById(R.id.iv_planet);
        startOneView = findViewById(R.id.iv_start_one);
        startTwoView = findViewById(R.id.iv_start_two);
        startThreeView = findViewById(R.id.iv_start_three);
        startFourView = findViewById(R.id.iv_start_four);
        startFiveView = findViewById(R.id.iv_start_five);
        muteButton = findViewById(R.id.button_mute);
        muteButton.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);

        // 优先使用 API 配置的等待按钮显隐，无则用本地配置
        boolean showWaitBtn = StringUtils2.isNotEmpty(ApplicationBase.getAppConfig().getWaiting_btn_show_video())
                ? "1".equals(ApplicationBase.getAppConfig().getWaiting_btn_show_video())
                : "1".equals(UserConstants.getVideoMatchCfgBean().getWaiting_btn_show());
        if (showWaitBtn) {
            backWaitView.setOnClickListener(clickListener);
            setWaitButtonVisible(true);
        } else {
            setWaitButtonVisible(false);
        }

        VideoAudioBean videoAudioBean = VideoAudioMatchManager.getCachedMatchInfo();
        if (videoAudioBean != null && videoAudioBean.getVideo_match() != null) {
            MatchInfoBean matchInfoBean = videoAudioBean.getVideo_match();
            if ("1".equals(matchInfoBean.getTop_tips_animation())) {
                onlineTextView.setText(matchInfoBean.getTop_tips() + "...");
                startTipAnimation(matchInfoBean.getTop_tips());
            } else {
                onlineTextView.setText(matchInfoBean.getTop_tips());
            }
            onlineTextView.requestLayout();
            this.webUrl = matchInfoBean.getWeb_url();
            // Only for gender "1": a positive first interval also shows the cached avatar list at
            // once, so something is on screen before the delayed start request returns.
            if ("1".equals(ApplicationBase.getCurrentUser().getGender())) {
                firstIntervalTime = com.obdario.common.util.StringUtil.parseLongOrDefault(matchInfoBean.getFirst_interval_times(), -1L);
                if (firstIntervalTime > 0 && ObjectChecks.isNotEmpty(ApplicationBase.getAppConfig().getMatch_avatar())) {
                    if (matchAvatarView != null) {
                        matchAvatarView.post(() -> {
                            if (matchAvatarView != null) {
                                matchAvatarView.setAvatars(ApplicationBase.getAppConfig().getMatch_avatar());
                            }
                        });
                    }
                }
            }

            // The background bitmap is also loaded through this listener and set on the main
            // thread. Returning false lets the request finish its normal handling.
            GlideRequestHelper.with(this).asBitmap()
                    .load(matchInfoBean.getBg())
                    .placeholder(0)
                    .transform(new com.bumptech.glide.load.resource.bitmap.FitCenter())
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

            ImageLoadHelper.getInstance().loadImage((Context) this, (Object) matchInfoBean.getBg(), bgImageView, 0);
            ImageLoadHelper.getInstance().loadImage((Context) this, (Object) matchInfoBean.getSp_star_bg(), planetImageView, 0);
            ImageLoadHelper.getInstance().loadImage((Context) this, (Object) matchInfoBean.getSp_bg_qiu1(), startOneView, 0);
            ImageLoadHelper.getInstance().loadImage((Context) this, (Object) matchInfoBean.getSp_bg_qiu2(), startTwoView, 0);
            ImageLoadHelper.getInstance().loadImage((Context) this, (Object) matchInfoBean.getSp_bg_qiu3(), startThreeView, 0);
            ImageLoadHelper.getInstance().loadImage((Context) this, (Object) matchInfoBean.getSp_bg_qiu4(), startFourView, 0);
            ImageLoadHelper.getInstance().loadImage((Context) this, (Object) matchInfoBean.getSp_bg_qiu5(), startFiveView, 0);
            ImageLoadHelper.getInstance().loadImage((Context) this, (Object) matchInfoBean.getTitle(), titleImageView, 0);
        }

        // 星球动画
        SvgaManager.getInstance().loadSvgaImage(planetSvgaView.getContext(), "sp_star", planetSvgaView, new SvgaManager.SvgaCallback() {
            @Override
            public void onSuccess() {
                // The static planet image is hidden only after the animated one loads, so it stays
                // as a fallback if loading fails.
                planetImageView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
        matchStarView.addStars();
    }

    /**
     * Returns the page to the waiting state by stopping any voice sample and clearing
     * matchCallActive. It keeps the current matchedBean, so callers that need a new match clear it
     * themselves.
     */
    public void resetUi() {
        AppLogs.logWarningWithTag("Ryan", "initUI()");
        if (audioPlayer != null) {
            stopPlayAudio();
        }
        this.matchCallActive = false;
        onlineTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts matching only while the page is visible. It drops the current match, resets the UI,
     * replays background sound 0 unless muted, then sends a new start request.
     */
    public void restartMatch() {
        if (visible) {
            matchedBean = null;
            resetUi();
            SoundManager.getInstance().stopAll();
            if (!muted) {
                SoundManager.getInstance().playSound(0, 1);
            }
            requestMatch();
        }
    }

    /**
     * Only pauses when unmuted, matching resumeRotation. While muted, setRotationAnimating(false)
     * has already stopped the animator.
     */
    public void pauseRotation() {
        if (!muted && rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }

    /**
     * Checks the network before fetching the matched user's voice sample. With no match or an
     * empty sample address it does nothing.
     */
    public void playSignSound() {
        AppLogs.logWarningWithTag("Ryan", "playUserVoice=====");
        if (!NetState.checkNetConnection()) {
            DialogToast.makeToast(this, "网络异常，请检查网络", Toast.LENGTH_LONG);
            return;
        }

        if ((this.matchedBean != null) && (!StringUtil.stringEmpty(matchedBean.getSignsound()))) {
            downloadAndPlay(matchedBean.getSignsound(), this.audioHandler);
        }
    }

    /**
     * Also registers viewMatchGirl, which matchReceiver does not handle. receiverRegistered lets
     * onDestroy unregister only when this ran.
     */
    public void registerMatchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.userPopTips);
        filter.addAction(BroadcastActions.userOpenMusic);
        filter.addAction(BroadcastActions.userRemoteInit);
        filter.addAction(BroadcastActions.viewMatchGirl);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        this.registerReceiver(this.matchReceiver, filter);
        this.receiverRegistered = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9911 is the permissions screen opened by requestPermissionsAndStart. Cancelling
        // there quits matching, and OK runs the request again.
        if (resultCode == RESULT_CANCELED && requestCode == 9911) {
            quitVideoMatch();
        } else if (RESULT_OK == resultCode && requestCode == 9911) {
            requestPermissionsAndStart();
        }
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar flag is set before super.onCreate and the transparency flag after it, so
        // BaseActivity sees each value at the point it reads it.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        transparentStatusBar = false;
        BoyVideoTalkSearchingActivity.isAlive = true;
        // When a location request is due, the page closes before any view, lock or receiver is set
        // up. onDestroy relies on the wake lock being null in that case.
        if (CommonUtils.isLocationRequestDue()) {
            finish();
            return;
        }

        if (FeatureGate.isEnabled()) {
            addWindowFlags();
        }
        setContentView(R.layout.activity_video_match);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.applyStatusBar(this);
        BoyVideoTalkSearchingActivity.isActive = true;
        this.rxPermissions = new RxPermissions(this);
        // The order matters: views are bound in init(), the UI is reset, mute is restored, and
        // then the web view loads the address found by init().
        init();
        resetUi();
        playNextGiftAnimation();
        initWebView();

        // Both receiver registration and intent parsing wait for the announcement when it is
        // showing. setupMatchScreen repeats them on confirm.
        this.canStartMatch = checkEnterMatchPopup();
        if (this.canStartMatch) {
            registerMatchReceiver();
        }

        setVolumeControlStream(3);
        if (this.canStartMatch) {
            readMatchIntent();
        }

        // Routes sample playback between earpiece and speaker as the proximity player reports. A
        // wired headset keeps the speaker off.
        AudioPlayerManager.getInstance().setPlaybackListener(new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onEarpiece() {
                setSpeakerMode(false);
            }

            @Override
            public void onSpeaker() {
                if (!SoundManager.getInstance().isWiredHeadsetOn()) {
                    setSpeakerMode(true);
                } else {
                    setSpeakerMode(false);
                }
            }
        });

        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wakeLock = this.powerManager.newWakeLock(805306378, "TAG");
        // This wake lock has no timeout and is held for the page's whole life. onDestroy releases
        // it.
        this.wakeLock.acquire();

        if (!muted) {
            SoundManager.getInstance().playSound(0, 1);
        }

        if (this.canStartMatch) {
            reloadMatchPage();
        }
    }

    @Override
    protected void onDestroy() {
        SvgaManager.getInstance().releaseSvgaViews(this);
        // All teardown except the animators and the timer is guarded by the wake lock, which is
        // null when onCreate finished early because matching should close.
        if (this.wakeLock != null) {
            BoyVideoTalkSearchingActivity.isActive = false;
            destroyed = true;
            SoundManager.getInstance().stopAll();

            AudioPlayerManager.getInstance().stop();
            AudioPlayerManager.getInstance().setPlaybackListener(null);

            resetAudioMode();
            if (this.receiverRegistered) {
                unregisterReceiver(this.matchReceiver);
            }
            if (audioPlayer != null) {
                stopPlayAudio();
            }
            this.wakeLock.release();
        }

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.end();
            rotateAnimator = null;
        }

        if (dotsAnimator != null) {
            dotsAnimator.cancel();
            dotsAnimator = null;
        }

        cancelTimer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitVideoMatch();
            // Back always quits matching; the screen finishes right away only when
            // CommonUtils.isFixMatchRunEnabled() allows it, otherwise it waits for the quit result.
            if (CommonUtils.isFixMatchRunEnabled()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the refresh key is handled here, and it is acted on at the next resumeMatching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        String key = event.getKey();
        if ("EVENT_CODE_0104".equals(key)) {
            needRefresh = true;
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a match delivered to a page that is already open. It repeats readMatchIntent's
        // parsing, window flags and short wake lock. It also blocks the web reload until the next
        // resume, then alerts and starts the call.
        setIntent(intent);
        VideoMatchedBean matchData = (VideoMatchedBean) getIntent().getSerializableExtra(
                "videoMatch");
        if (matchData != null) {
            this.matchedBean = matchData;

            if (StringUtils2.isNotEmpty(matchedBean.getInterval_times())) {
                this.matchIntervalTime = StringUtil.cInt(matchedBean.getInterval_times());
                this.intervalPending = true;
            } else {
                this.matchIntervalTime = -1;
            }

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            PowerManager.WakeLock screenLock = pm.newWakeLock(805306394, "TAG");
            screenLock.acquire(5000);

            allowWebReload = false;
            notifyMatchStart();
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        // Sound and rotation are kept only when the pause comes from the permission dialog during
        // the announcement-confirm flow. Both flags must be set. Any other pause stops them.
        if (!permissionRequesting || !openedFromPopup) {
            SoundManager.getInstance().stopAll();
            pauseRotation();
        }
        openedFromPopup = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Needs both RECORD_AUDIO and READ_PHONE_STATE granted before it clears
        // permissionRequesting and resumes the background sound.
        this.permissionRequestCode = requestCode;
        if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
                && PermissionUtils.checkPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            permissionRequesting = false;
            if (!muted) {
                SoundManager.getInstance().playSound(0, 1);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.canStartMatch) {
            resumeMatching();
        }

        // Switches to the speaker and restarts background sound 0 on every resume while matching
        // is active and unmuted.
        if (BoyVideoTalkSearchingActivity.isActive && !muted) {
            setSpeakerMode(true);
            AppLogs.logWarningWithTag("Ryan_", "imMessagePlay");
            SoundManager.getInstance().stopAll();
            SoundManager.getInstance().playSound(0, 1);
        }

        // The first resume comes right after onCreate, which has already started rotation through
        // playNextGiftAnimation. Only later resumes call resumeRotation.
        if (!resumedOnce) {
            resumedOnce = true;
            return;
        }

        // 非首次恢复页面时继续旋转动画
        resumeRotation();
    }

    /**
     * Leaving the screen stops all sound and any voice sample and pauses rotation. visible is
     * cleared so restartMatch does nothing until resumeMatching sets it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
        SoundManager.getInstance().stopAll();
        if (audioPlayer != null) {
            AppLogs.logWarningWithTag("Ryan", "onStop()");
            stopPlayAudio();
        }
        pauseRotation();
    }

    public void resumeRotation() {
        if (!muted && rotateAnimator != null) {
            rotateAnimator.resume();
        }
    }

    /**
     * Plays the voice sample on the speaker. Progress reports go to audioListener, and the
     * proximity player is started so the output can switch to the earpiece.
     */
    public void playAudio(String path) {
        this.audioPlayer.setSpeakerOn(true);
        audioPlayer.listener = this.audioListener;
        audioPlayer.playFile(path);
        showEarpieceTipOnce();
        AudioPlayerManager.getInstance().start();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {

        // JavaScript is enabled on whichever engine the wrapper created. The X5 engine is checked
        // first and the system WebView is the fallback.
        this.webView.initWithModel(1);

        if (this.webView.getX5WebView() != null) {
            if (this.webView.getX5WebView().getX5WebSetting() != null) {
                this.webView.getX5WebView().getX5WebSetting().setJavaScriptEnabled(true);
            }

        } else if (this.webView.getAndroidWebView() != null) {
            if (this.webView.getAndroidWebView().getAndroiddWebSetting() != null) {
                this.webView.getAndroidWebView().getAndroiddWebSetting().setJavaScriptEnabled(true);
            }
        }

        this.webView.hideProgressAndBackground();
        if (StringUtils2.isNotEmpty(webUrl)) {
            // The configured address is expected to already have a query string, since the user id
            // and token are appended with "&". The fallback list asks for 5 entries.
            this.webView.loadUrl(webUrl + "&_userid=" + SharePreferenceHelp.getInstance(this).getStringValue("userid") + "&_token=" + SharePreferenceHelp.getInstance(this).getStringValue("token"));
        } else {
            this.webView.loadUrl("https://chat." + ApiRequests.getDomain() + "/matchlist.php?_userid=" + SharePreferenceHelp.getInstance(this).getStringValue("userid") + "&_token=" + SharePreferenceHelp.getInstance(this).getStringValue("token") + "&count=" + 5 + "&comefrom=audio");
        }

        webView.setRensaVioWebViewClient(new WebViewClient2() {

            @Override
            public void onResourceResponse(View view,
                    WebRequest request,
                    MessageInfo info) {
                super.onResourceResponse(view, request,
                        info);
            }

            @Override
            public boolean shouldOverrideUrlLoading(View view,
                    WebRequest request) {
                // Every link is intercepted and true is returned, so the web view never navigates
                // itself. The text after the first "=" is sent to messageHandler as a profile
                // target. For example, "x?uid=42" gives "42". With no "=", indexOf returns -1 and
                // the whole address is passed.
                if (request != null
                        && StringUtils2.isNotEmpty(request.getUrl())) {
                    String requestUrl = request.getUrl();
                    if (!StringUtil.stringEmpty(requestUrl)) {
                        try {
                            String url = request.getUrl().substring(requestUrl.indexOf("=") + 1, requestUrl.length());
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = url;
                            messageHandler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * The userid is not used. Any contact change during a match call resets the page to waiting.
     */
    public void onContactChanged(String userid) {
        if(matchCallActive){
            resetUi();
        }
    }

    /**
     * Stops the sample, its note animation and the proximity player together, so audioPlaying
     * stays in step with what is actually playing.
     */
    public void stopPlayAudio() {
        AppLogs.logWarningWithTag("Ryan", "stopPlayAudio=====");
        this.audioPlayer.stopPlaying();
        this.waitAnimation.stop();
        this.audioPlaying = false;

        AudioPlayerManager.getInstance().stop();
    }

    private void setWaitButtonVisible(boolean visible) {
        if (visible) {
            backWaitView.setVisibility(View.VISIBLE);
        } else {
            backWaitView.setVisibility(View.GONE);
        }
    }

    /**
     * Spins the mute button a full 360 degrees every 13 seconds at constant speed, about 27.7
     * degrees per second, repeating forever. The animator is created once and restarted later. A
     * call while it is running does nothing, and stopping ends it before cancelling.
     */
    public void setRotationAnimating(boolean isAnimation) {
        if (isAnimation) {
            if (rotateAnimator == null) {
                rotateAnimator = new ValueAnimator();
                // 设置属性值，0表示起始角度，360表示结束角度。
                rotateAnimator.setFloatValues(0, 360);
                // 匀速动画
                rotateAnimator.setInterpolator(new LinearInterpolator());

                rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (muteButton != null) {
                            // 获得animatedValue对应的值
                            muteButton.setRotation((float) (animation.getAnimatedValue()));

                        }
                    }
                });
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                // 动画的持续时间。
                rotateAnimator.setDuration(13000);
                rotateAnimator.start();
            } else if (rotateAnimator.isRunning()) {
                return;
            } else {
                rotateAnimator.start();
            }
        } else {
            if (rotateAnimator != null) {
                rotateAnimator.end();
                rotateAnimator.cancel();
            }
        }
    }

    /**
     * 开关后台音乐
     *
     * @param isOpenMusic true 打开 false 关闭
     */
    public void onOpenMusicChanged(boolean isOpenMusic) {
        // Turning music on only stops sounds, and only when unmuted with no current match. Turning
        // it off always stops all sounds.
        if (isOpenMusic) { // 打开背景音乐
            if (!muted && matchedBean == null) {
                SoundManager.getInstance().stopAll();
            }
        } else { // 关闭背景音乐
            SoundManager.getInstance().stopAll();
        }
    }

    /**
     * Asks for camera and microphone again right before calling the matched user. When granted it
     * opens the call screen; when denied it shows a settings dialog whose text depends on whether
     * the camera was the missing permission.
     */
    private void requestCallPermission(final UserInfo userInfo) {
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {

                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            startCallActivity(userInfo);
                        } else {
                            final int camera = PermissionUtils.checkPermission(VideoMatchActivity.this, "android.permission.CAMERA");

                            if (PackageManager.PERMISSION_GRANTED != camera) {
                                String message = "陌生需要获取照相机权限。\n\n请在设置-应用-陌生-权限中开启相关权限";
                                PermissionUtils.showPermissionDialog(VideoMatchActivity.this, 1, message, new String[]{Manifest.permission.RECORD_AUDIO});
                            } else {
                                String message = "陌生需要获取麦克风权限，才能录音。\n\n请在设置-应用-陌生-权限中开启相关权限";
                                PermissionUtils.showPermissionDialog(VideoMatchActivity.this, 1, message, new String[]{Manifest.permission.RECORD_AUDIO});
                            }
                        }
                    }
                });
    }

    /**
     * Saves to FileManager.audioDir under a name derived from the address. An address not starting
     * with "http" is not downloaded: the local path built from its file name is posted as code
     * 2023 at once. Otherwise the download is handed to FileDownloader with the same handler.
     */
    public void downloadAndPlay(final String url, final Handler handler) {
        String fileName = MediaManager.getFileName(url);
        final String localPath = FileManager.audioDir + "/" + fileName;
        if (!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = localPath;
            handler.sendMessage(msg);
        } else {
            FileDownloader fileDownloader = new FileDownloader(url, handler);

            fileDownloader.setUrl(url);
            fileDownloader.setFilePath(localPath);
            fileDownloader.startDownload();
        }
    }

    private void startCallActivity(UserInfo userInfo) {
        // While an upload is running, the call goes through UpLoadingActivity with index 2,
        // started from the application context with FLAG_ACTIVITY_NEW_TASK, which a non-activity
        // context needs. Otherwise the call screen opens directly as an outgoing match call with
        // role 2.
        if (!AuthStateManager.getInstance().isUploading()) {
            Intent callIntent = new Intent(this, ChatCallVideoManager.getCallActivityClass());
            callIntent.putExtra("role", 2);
            callIntent.putExtra("called_userid", userInfo.getUserid());
            callIntent.putExtra("call_out", true);
            callIntent.putExtra("fromMatch", true);
            startActivity(callIntent);
        } else {
            Intent callIntent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
            callIntent.putExtra("index", 2);
            callIntent.putExtra("call_out", true);
            callIntent.putExtra("called_userid", userInfo.getUserid());
            callIntent.putExtra("fromMatch", true);
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(callIntent);
        }
    }
}
