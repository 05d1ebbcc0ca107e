/*
 * Runs the video speed-match search screen. It shows a radar while waiting, asks the server to
 * start matching, shows a matched user with a thirty-second countdown and an optional voice
 * signature, and lets the user call, skip or quit. onCreate builds the views through init and
 * resetUi, may show a one-time announcement dialog, and then registers receivers, reads any
 * matched user from the intent and starts the permission check that leads to requestMatch. Matched
 * users arrive by intent (handleMatchIntent or onNewIntent) and go either to startAutoMatch, which
 * calls at once, or to showMatchedUser, which starts the countdown. Start and quit task results
 * both come back through doAfterAscTask. Static flags (isActive, isMatching, isSearching, isAlive,
 * instance) expose the page state to other screens, and main-thread handlers carry countdown
 * ticks, playback state and delayed re-match requests.
 */
package com.obdario.match.activity;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.UserSettingsDao;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.FileDownloader;
import com.obdario.chat.view.RoundProgressBar;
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
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.NotificationUtil;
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
import com.obdario.callback.AscTaskCallback;
import com.obdario.data.ServerInfoParser;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.match.entity.VideoMatchedBean;
import com.obdario.match.task.StringResultTask;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.match.task.VideoMatchStartTask;
import com.obdario.match.view.RadarView;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.more.entity.VipImage;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.MessageInfo;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

import d.k.a.VoiceMessageManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频速配-寻找中
 */
@EventRegister
public class BoyVideoTalkSearchingActivity extends BaseActivity implements AscTaskCallback {
    /** 充值弹窗关闭后结束匹配页 */
    public void onRechargeDialogDismiss() {
        // Goes through the overridden finish, so closing after the recharge dialog also drops any
        // delayed re-match message queued on timeoutHandler.
        finish();
    }

    /**
     * Heart icon next to the call text; it pulses on countdown tick 25 and its animation is
     * cleared on tick 26.
     */
    private ImageView                callIcon;                           // 打招呼图标
    /**
     * Holds the countdown labels "(5)" to "(1)" while a matched user is shown, and is blanked on
     * the last tick, on call and on next.
     */
    private TextView                 callText;                           // 打招呼文字
    private TextView                 nextButton;                         // 下一个
    private Button                   muteButton;                         // 静音
    private TextView                 radarTopText;                       // 上传最美头像和录制语音签名，更容易速配到有缘人
    private ImageView                vipIcon;                            // 用户VIP标识
    private RatingBar                levelRatingBar;                     // 用户等级
    private TextView                 continueText;                       // 开始匹配
    private TextView                 continueBottomText;                 // 底部开始匹配
    private UserInfo                 currentUser;                        // 当前登录用户
    private TextView                 backWaitText;                       // 退出等待
    private ImageButton              playButton;                         // 播放语音签名
    private AnimationDrawable        playAnimation;                      // 播放语音签名按钮动画
    private PowerManager             powerManager;                       // 电源管理
    /**
     * Screen-bright wake lock acquired with no timeout in onCreate and released only in onDestroy;
     * its being non-null is also what lets the main cleanup in onDestroy run.
     */
    private PowerManager.WakeLock    wakeLock5;                          // 保持亮屏
    /**
     * Set true when the camera/microphone request starts and set false when the RxPermissions
     * result arrives or when onRequestPermissionsResult sees microphone and phone-state granted;
     * onPause reads it to decide whether to stop sounds.
     */
    public  boolean                  permissionRequesting;               // 权限申请
    private ImageView                locationIcon;                       // 当前速配页的位置标识
    /**
     * Set by the EventBus subscriber for EVENT_CODE_0104; the next onSearchResumed shows the
     * common dialog instead of scheduling a re-match, then clears the flag.
     */
    private boolean                  hasPendingRefresh;                  // 收到EVENT_CODE_0104后待处理
    private RadarView                radarView;                          // 雷达扫描动画
    public  ImageView                avatarImage;                        // 打招呼头像
    private LinearLayout             nameBox;                            // 名字的容器
    private TextView                 nameText;                           // 用户名
    private TextView                 ageText;                            // 年龄
    private LinearLayout             infoLayout;                         // 距离和价格
    private TextView                 distanceText;                       // 距离
    private TextView                 priceText;                          // 价格
    private LinearLayout             statusBox;                          // 状态框
    private TextView                 statusText3;                        // 状态
    private RxPermissions            rxPermissions;                      // 权限管理
    /**
     * Null means no user card is shown: callMatchedGirl returns early on null, and onMusicToggled
     * only acts on the music-on case when it is null. showMatchedUser dereferences it, so it must
     * be set before that call.
     */
    public  VideoMatchedBean matchedBean;                        // 当前匹配到的用户
    private RensaVioWebView            bottomWebView;                      // 匹配页底部列表
    private ImageView                radarBagImage;                      // 雷达背景
    private ImageView                authHeadImage;                      // 认证头像图标
    private RoundProgressBar         progressBar;                        // 圆形进度条
    private TextView                 onlineText;                         // 匹配提示文字
    private RelativeLayout           callHerLayout;                      // 打招呼
    private Button                   quitButton                  = null; // 此键用来退出匹配
    /**
     * Both the small avatar and the preloaded large avatar use these options, with the default
     * header shown while loading and on failure and the result cached in memory and on disk.
     */
    private DisplayImageOptions      avatarOptions               = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Static; true from onCreate until quitSearch or onDestroy. The screen-on branch of the
     * receiver only re-requests a match while it is true, and onResume only replays the waiting
     * sound while it is true.
     */
    public  static   boolean         isActive;                           // 页面是否处于速配中
    /**
     * Set by callMatchedGirl and cleared by every resetUi. When the countdown ends it suppresses
     * the fallback to the continue buttons or the radar, and it gates the rematching status text.
     */
    public           boolean         isInMatch                   = false; // 是否正在呼叫匹配到的用户
    private          boolean         muted                       = false; // 是否静音
    /**
     * At most one countdown runs at a time: showMatchedUser starts one only when this is null, and
     * resetUi cancels, interrupts and clears it.
     */
    private CountdownThread countdownThread              = null;
    private VoiceMessageManager      audioRecorder               = new VoiceMessageManager();
    private          boolean         isPlaying                   = false;
    /**
     * Set in onDestroy so that a voice file finishing its download afterwards (message 2023) does
     * not start playback on a dead page.
     */
    private          boolean         isDestroyed                 = false;
    private          Map<String, VipImage>                vipImages                   = null;
    private          Gson                                 gson                        = new Gson();
    /**
     * Static; true once the server accepted a start request or a matched user was shown. The
     * screen-off branch only sends a quit task while it is true, and a successful quit clears it.
     */
    public static boolean isMatching;
    /** 正在速配（聊天室发起小游戏前检查） */
    public static boolean isSearching = false;
    /**
     * Delay in milliseconds for the next automatic requestMatch, read from the intent's
     * interval_times; -1 means none. requestMatch resets it to -1, so a delay is used at most
     * once.
     */
    private int   intervalTimes               = -1;
    /**
     * Marks a delay that was just read from an intent. Example: interval_times "3000" sets
     * intervalTimes to 3000 and this flag to true; the next onSearchResumed only clears the flag,
     * and a later resume posts message 1 after 3000 ms unless requestMatch has reset intervalTimes
     * to -1 in between.
     */
    private boolean hasInterval = false;
    /**
     * False while the first-time announcement dialog is pending. In that state onCreate skips
     * receiver registration, intent handling and the match start, and onResume skips
     * onSearchResumed; initFlow sets it back to true.
     */
    private boolean canMatch          = true;
    /**
     * Guards unregisterReceiver in onDestroy, because Android throws IllegalArgumentException when
     * unregistering a receiver that was never registered, and registration is skipped while the
     * announcement is pending.
     */
    private boolean receiverRegistered        = false;
    /**
     * Set when the announcement is confirmed and cleared on the next onPause, where together with
     * permissionRequesting it decides whether sounds are stopped.
     */
    private boolean announcePending = false;
    /**
     * Static handle set in onCreate; onDestroy clears it only on the path where wakeLock5 was
     * created.
     */
    public static BoyVideoTalkSearchingActivity instance;
    /**
     * Static; set true at the start of onCreate and false once removeTimeoutHandler discards the
     * handler during finish or onDestroy.
     */
    public static boolean                       isAlive;

    /**
     * Shared by every clickable view in init, and by back_wait when that button is enabled; it
     * dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.callher || v.getId() == R.id.matchedgirl_haedpic){// 打招呼
                // Stops the countdown before calling so that no later tick rewrites the call text
                // or triggers the end-of-countdown fallback.
                if (countdownThread != null) {
                    countdownThread.cancelled = true;
                    countdownThread.interrupt();
                }
                quitButton.setEnabled(false);
                statusBox.setVisibility(View.VISIBLE);
                statusText3.setText("");
                callMatchedGirl();
                resetUi();
            }else if(v.getId() == R.id.matchedgirl_haedpic_play){// 匹配页开始播放
                // Toggles the voice signature and stores the choice under "playUserVoice", which
                // showMatchedUser reads to decide whether to autoplay for the next match.
                if (isPlaying) {
                    stopPlayAudio();
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                } else {
                    playSignSound();
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
                }
            }else if(v.getId() == R.id.continue_tv){// 开始速配
                // Returns to the radar state by dropping the shown user; no request is sent here,
                // so matching continues only through requestMatch elsewhere.
                matchedBean = null;
                resetUi();
                SoundManager.getInstance().stopAll();
            }else if(v.getId() == R.id.quit_btn){// 退出速配
                quitSearch();
            }else if(v.getId() == R.id.next){// 下一个
                nextMatch();
            }else if(v.getId() == R.id.button_mute){// 静音
                // The mute state is persisted under "mute", which playNextGiftAnimation reads back
                // on the next launch and startAutoMatch reads before vibrating.
                muted = !muted;
                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("mute", muted);
                updateMuteIcon();
            }else if(v.getId() == R.id.back_wait){// 退出速配
                // Sends a new start request and then closes the page; unlike quit_btn no quit task
                // is sent, so isMatching is not cleared on this path.
                requestMatch();
                finish();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler voiceHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Every message except the profile-opening 1001 resets the round progress bar.
            if (msg.what != 1001) {
                progressBar.setProgress(0);
            }
            switch (msg.what) {
                // Ticks arrive one per second from 1 to 30, and only the last six are handled:
                // tick 25 shows "(5)", tick 29 shows "(1)" and tick 30 ends the countdown. Tick 25
                // also pushes the label 10 dp right and pulses the icon.
                case 25:
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) callText.getLayoutParams();
                    params.leftMargin = DeviceInfoUtils.dpToPx(BoyVideoTalkSearchingActivity.this, 10.0F);
                    callText.setText("(5)");
                    progressBar.setProgress(0);
                    callIcon.startAnimation(AnimationUtils.loadAnimation(BoyVideoTalkSearchingActivity.this, R.anim.match_heart_scale));
                    SoundManager.getInstance().stopAll();
                    SoundManager.getInstance().playSound(50, 1);
                    // userSet comes from loadUserSet in onCreate and is never null; vibration
                    // happens only when its m_shake field equals 1.
                    if (userSet.m_shake == 1) {
                        Vibrator vib = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                        vib.vibrate(250);
                    }
                    break;
                case 26:
                    callText.setText("(4)");
                    progressBar.setProgress(0);
                    callIcon.clearAnimation();
                    break;
                case 27:
                    callText.setText("(3)");
                    progressBar.setProgress(0);
                    break;
                case 28:
                    callText.setText("(2)");
                    progressBar.setProgress(0);
                    break;
                case 29:
                    callText.setText("(1)");
                    progressBar.setProgress(0);
                    break;
                // Last tick: the label and its margin are reset. If the user has not pressed call,
                // the page either stops on the continue buttons or goes back to the radar with the
                // waiting sound, depending on IICallService.retryCount.
                case 30:
                    callText.setText("");
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) callText.getLayoutParams();
                    layoutParams.leftMargin = DeviceInfoUtils.dpToPx(BoyVideoTalkSearchingActivity.this, 0.0F);
                    if (!isInMatch) {
                        // A zero retryCount leaves the card hidden with the continue buttons
                        // shown, so matching resumes only when the user taps continue; otherwise
                        // the page resets and plays the waiting sound unless muted.
                        if (IICallService.retryCount == 0) {
                            callHerLayout.setVisibility(View.INVISIBLE);
                            playButton.setVisibility(View.INVISIBLE);
                            nextButton.setVisibility(View.INVISIBLE);
                            continueText.setVisibility(View.VISIBLE);
                            continueBottomText.setVisibility(View.VISIBLE);
                        } else {
                            resetUi();
                            SoundManager.getInstance().stopAll();
                            if (!muted) {
                                SoundManager.getInstance().playSound(0, 1);
                            }
                        }
                    }
                    break;
            }
            if (msg.what == 1001) {
                // The id is the text after the first "=" of the URL that the web list tried to
                // open, as extracted in setupWebView.
                String userID = (String) msg.obj;
                UserProfileNavigator.openUserProfile(BoyVideoTalkSearchingActivity.this, userID);
            }
            if (msg.what == 1002) {
                nextMatch();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Given to DialogHelper for the dialog shown on a tagged start failure; an event with what 0
     * from that dialog quits the search.
     */
    private EventCallback eventListener        = new EventCallback() {
        @Override
        public void onEvent(int what, Object arg1) {
        }

        @Override
        public void onEventWithArgs(int what, Object from, Object data, Object remote) {
            switch (what) {
                case 0:
                    quitSearch();
                    break;
            }
        }
    };

    /**
     * Normally true; onNewIntent in auto mode sets it false so that startMatchFlow skips the
     * permission request and the web list reload, and onSearchResumed sets it back to true.
     */
    private boolean shouldReload        = true;
    private UserSet userSet             = null;
    /**
     * Main-looper handler for playback state and voice files. Messages 25/26 come from
     * recorderListener, 2023 carries a local file path to play, and 2024 shows a toast. playVoice
     * posts 2023 itself for local paths and hands this handler to FileDownloader for remote ones.
     */
    private Handler audioHandler        = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25:
                    playButton.setImageResource(R.drawable.ms_play_sp);
                    playAnimation.stop();
                    isPlaying = false;
                    break;
                case 26:
                    playButton.setImageDrawable(playAnimation);
                    playAnimation.start();
                    isPlaying = true;
                    break;
                case 2023:
                    String aacFile =(String)msg.obj;
                    // An empty path or a destroyed page ends the request without playing anything.
                    if (!StringUtil.stringEmpty(aacFile) && !isDestroyed) {
                        startRecording(aacFile);
                    }
                    break;
                case 2024:
                    DialogToast.makeToast(BoyVideoTalkSearchingActivity.this,
                            "", 1);
                    break;
            }
        }
    };
    /**
     * Playback callbacks are reposted to audioHandler so the button and animation change on the
     * main looper. Events -1 and 2 are treated as a stop and event 1 as a start.
     */
    private VoiceMessageManager.VoiceEventListener recorderListener  = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread record, boolean finished) {
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread record, long time, float volume) {
        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread track, int what) {
            switch (what) {
                case -1:
                case 2:
                    AudioPlayerManager.getInstance().stop();
                    onVoicePlayStopped();
                    audioHandler.sendEmptyMessage(25);
                    break;
                case 1:
                    audioHandler.sendEmptyMessage(26);
                    break;
            }
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread track, long time, float volume) {
        }
    };
    /**
     * Despite its name it handles match broadcasts as well as screen events; it is registered only
     * through registerReceivers.
     */
    private BroadcastReceiver screenReceiver           = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.ACTION_VIDEO_MATCH_REMATCH)) {// 正在重新速配
                String nickname = intent.getStringExtra("contact");
                // The nickname comes from the "contact" extra and is shown only while a call is
                // being placed.
                showRematchingStatus(nickname);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_TOGGLE_MUSIC)) { // 开/关音乐
                boolean isOpenMusic = intent.getBooleanExtra("isOpenMusic", false);
                onMusicToggled(isOpenMusic);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_VIDEO_MATCH_NEXT)) {// 点击下一个
                nextMatch();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // 通话中不处理
                if (CommonUtils.isAudioCallActive() || CommonUtils.isInVideoCall()) {
                    return;
                }
                if (!PermissionUtils.hasPermission(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    return;
                }
                if (isMatching) {
                    new VideoMatchQuitTask(null).execute();
                    isMatching = false;
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // 通话中不处理
                if (CommonUtils.isAudioCallActive() || CommonUtils.isInVideoCall()) {
                    return;
                }
                if (!PermissionUtils.hasPermission(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    return;
                }
                // Screen-on restarts matching only while the page is still active, under the same
                // call and permission checks as screen-off.
                if (isActive) {
                    requestMatch();
                }
            }
        }
    };

    /**
     * Called after each mute toggle. Unmuting restarts the waiting sound only when no user card is
     * visible, so it does not overlap the sound played for a match.
     */
    private void updateMuteIcon() {
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
            SoundManager.getInstance().stopAll();
        } else {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
            SoundManager.getInstance().stopAll();
            if (avatarImage.getVisibility() != View.VISIBLE) {
                SoundManager.getInstance().playSound(0, 1);
            }
        }
    }

    /**
     * 移除超时任务
     */
    private void removeTimeoutHandler() {
        // Called from finish and onDestroy; the null check makes a second call do nothing. Once
        // the field is null, onSearchResumed can no longer schedule a re-match.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
            isAlive = false;
        }
    }

    private int   permissionRequestCode = -1;
    public  boolean   isVisible         = true;
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler      = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    requestMatch();
                    break;
            }
        }
    };

    /**
     * 显示等待提示
     */
    private void showWaitingHint() {
        // The stored "isGirl" flag defaults to true, so the hint appears only when the flag was
        // saved as false.
        if (!PrefsStore.getBoolean("isGirl", true)) {
            onlineText.setText("正在为你匹配有缘人，请多等一等");
        }
    }

    /**
     * 请求匹配
     */
    private void requestMatch() {
        // While AVChatManager reports joined, no server request is made and only the local
        // matching flag is set.
        if (AVChatManager.getInstance().joined) {
            isMatching = true;
            return;
        }
        // The task reports back to this activity, reaching the VideoMatchStartBean branch of
        // doAfterAscTask. intervalTimes is reset so that a stale delay does not schedule another
        // request.
        new VideoMatchStartTask(this).execute();
        intervalTimes = -1;
    }

    /**
     * Turns the shown match into a call. It builds a UserInfo from the bean and derives the large
     * avatar URL by replacing "avatar/s" with "avatar/l". It stores goldcoin into
     * AudioChatService.callDuration and caches the contact, then checks permissions before
     * starting the call screen.
     */
    private void callMatchedGirl() {
        if (matchedBean == null) {
            return;
        }
        isInMatch = true;
        if (audioRecorder != null && isPlaying) {
            AppLogs.logWarningWithTag("Morgan", "callMatchGirl()");
            stopPlayAudio();
        }
        // Only these fields are copied into the cached contact; the bean's other fields, such as
        // vip and star level, are not carried over.
        UserInfo contact = new UserInfo();
        contact.setUserid(matchedBean.getUserid());
        contact.setAge(matchedBean.getAge());
        contact.setAvatar(matchedBean.getAvatar());
        contact.setAvatar_large(matchedBean.getAvatar().replace("avatar/s", "avatar/l"));
        contact.setDistance(matchedBean.getDistance());
        contact.setNickname(matchedBean.getNickname());
        AudioChatService.callDuration = matchedBean.getGoldcoin();
        new FriendDataManager().cacheUserInfo(contact);
        requestCallPermission(contact);
        quitButton.setEnabled(true);
    }

    /**
     * The permission check also starts the match request once permissions are granted, and the
     * bottom list is reloaded in the same step.
     */
    private void startMatchFlow() {
        if (shouldReload) {
            requestCameraAndAudio();
            bottomWebView.reload();
        }
    }

    private void requestCameraAndAudio() {
        // Set before the check so that a pause caused by the permission screen or system dialog
        // can see that a request is in progress.
        permissionRequesting = true;
        if (!PermissionUtils.hasPermission(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            // When the combined permission check fails, the permission activity is opened with
            // request code 9911; onActivityResult quits on cancel and re-enters this method on OK.
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO").navigation(BoyVideoTalkSearchingActivity.this, 9911);
            return;
        }
        // RxPermissions emits a single Boolean for this request, true only if both are granted:
        // granted starts matching, denied quits the search.
        rxPermissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                permissionRequesting = false;
                if (aBoolean) {
                    requestMatch();//自动匹配
                } else {
                    quitSearch();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Runs on each resume once matching is allowed and after the announcement is confirmed. It
     * marks the page visible, tells DiscoverFragment and EventBus listeners that the search is in
     * the foreground, and either shows the pending dialog or schedules a delayed re-match.
     */
    private void onSearchResumed() {
        isVisible = true;
        NotificationUtil.cancelNotification(261);
        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(3, null));
        shouldReload = true;
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0019", 1));
        if (hasPendingRefresh) {
            CommonUtils.showCommonDialog(BoyVideoTalkSearchingActivity.this);
            hasPendingRefresh = false;
        } else {
            // A delayed requestMatch is scheduled only when the handler still exists and a delay
            // is pending. The first resume after a new intent just clears hasInterval, so the
            // delay applies on a later resume.
            if(timeoutHandler!=null && intervalTimes>=0){
                if (!hasInterval) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    timeoutHandler.sendMessageDelayed(msg, intervalTimes);
                }
                hasInterval = false;
            }
        }
    }

    /**
     * The quit task reports to this activity, so a successful quit ends in doAfterAscTask, which
     * clears isMatching and finishes the page. The UI is reset at once, without waiting for the
     * server.
     */
    private void quitMatch() {
        new VideoMatchQuitTask(this).execute();
        resetUi();
        matchedBean = null;
        SoundManager.getInstance().stopAll();
    }

    private void handleMatchIntent() {
        // The matched user arrives as the serializable "videoMatch" extra; without it the page
        // only waits on the radar.
        VideoMatchedBean data = (VideoMatchedBean) getIntent().getSerializableExtra("videoMatch");
        if (data != null) {
            matchedBean = data;
            if(StringUtils2.isNotEmpty(matchedBean.getInterval_times())){
                intervalTimes = StringUtil.cInt(matchedBean.getInterval_times());
                hasInterval = true;
            }else{
                intervalTimes = -1;
            }
            // In auto mode the window is shown over the lock screen with the keyguard dismissed, a
            // full wake lock wakes the device for 5000 ms, and the call starts with no user
            // action; otherwise the user card and countdown are shown.
            if ("auto".equals(UserConstants.getVideoMatchCfgBean().getMode())) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                PowerManager powerManager3 = (PowerManager) getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock4 = powerManager3.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK), "TAG");
                wakeLock4.acquire(5000);
                startAutoMatch();
            } else {
                showMatchedUser();
            }
        }
    }

    /**
     * Looks up settings by the stored user id and falls back to a fresh UserSet, so callers never
     * get null.
     */
    private UserSet loadUserSet() {
        UserSet userSet1 = UserSettingsDao.getUserSet(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        if (userSet1 == null) {
            userSet1 = new UserSet();
        }
        return userSet1;
    }

    /**
     * Runs the steps onCreate skipped while the announcement was pending, then sets canMatch so
     * that onResume runs onSearchResumed from then on.
     */
    private void initFlow(){
        registerReceivers();
        handleMatchIntent();
        startMatchFlow();
        canMatch = true;
    }

    /**
     * Calls the matched user immediately. Vibration and the match sound happen only when the
     * "mute" preference is false.
     */
    private void startAutoMatch() {
        isMatching = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_VIDEO_MATCH_STATUS_CHANGED));
        if (!SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("mute", false)) {
            Vibrator vib = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(250);
            SoundManager.getInstance().stopAll();
            SoundManager.getInstance().playSound(49, 1);
        }
        callMatchedGirl();
    }

    @Override
    public void dobeforeAscTask() {}

    /**
     * Shared by the start and quit tasks. Any result that is not a VideoMatchStartBean is handled
     * as a quit result.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (!(baseBean instanceof VideoMatchStartBean)) {
            // With the parameter declared as BaseBean this test fails only for null, so a null
            // result is ignored.
            if (!(baseBean instanceof BaseBean)) {
                return;
            }
            // A successful quit clears the flag, sends EVENT_CODE_0019 with -1 and the status
            // broadcast, then closes; a failed quit shows a toast and the page stays open.
            if (baseBean.getErrno() == 0) {
                isMatching = false;
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0019", -1));
                Intent broadcast = new Intent(BroadcastActions.ACTION_VIDEO_MATCH_STATUS_CHANGED);
                ApplicationBase.appContext.sendBroadcast(broadcast);
                finish();
            } else {
                Toast.makeText(this, "退出速配失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        VideoMatchStartBean videoMatchStartBean = (VideoMatchStartBean) baseBean;
        if (videoMatchStartBean.getErrno() == 0) {
            isMatching = true;
            // Records when the start request succeeded, in StringResultTask.lastRequestTime.
            StringResultTask.lastRequestTime = System.currentTimeMillis();
            sendBroadcast(new Intent(BroadcastActions.ACTION_VIDEO_MATCH_STATUS_CHANGED));
        } else {
            SoundManager.getInstance().stopAll();
            // A failure without data, or with an empty or "0" status, shows the server content;
            // errno 502 instead mutes and opens the coin page. Any other status is passed to
            // NavigationHelper, and when that handles the tag a non-cancelable dialog is shown
            // whose what-0 event quits.
            if (videoMatchStartBean.getData() == null || !StringUtil.stringNotEmpty(videoMatchStartBean.getData().getStatus()) || "0".equals(videoMatchStartBean.getData().getStatus())) {
                if (StringUtil.stringNotEmpty(videoMatchStartBean.getContent())) {
                    if (videoMatchStartBean.getErrno() == 502) {
                        muted = true;
                        SoundManager.getInstance().stopAll();
                        showErrorDialog(videoMatchStartBean.getContent());
                    } else {
                        ToastUtil.getInstance().showToast(BoyVideoTalkSearchingActivity.this, videoMatchStartBean.getContent(), 5000);
                    }
                } else {
                    ToastUtil.getInstance().showToast(BoyVideoTalkSearchingActivity.this, "");
                }
            } else if (NavigationHelper.handleCommonTag(videoMatchStartBean.getData().getTag(), this)) {
                muted = true;
                SoundManager.getInstance().stopAll();
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setListener(eventListener);
                dialogHelper.handleButtonClick(BoyVideoTalkSearchingActivity.this, 0, videoMatchStartBean.getData().getContent(), videoMatchStartBean.getData());
                if (dialogHelper.customDialog != null) {
                    dialogHelper.customDialog.setCancelable(false);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        removeTimeoutHandler();
    }

    public void closePage() {
        finish();
    }

    /**
     * Returns false when the first-time announcement dialog is shown, which makes onCreate hold
     * off on matching. It shows only when "common_KEY_ENTER_MATCH_POPUP" is "1" (the default), the
     * stored content is non-empty and "first_video_match_show" is not "1".
     */
    public boolean removeAddedGiftViews() {
        if ("1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_ENTER_MATCH_POPUP", "1"))) {
            String content = PrefsStore.getString("first_video_match", "");
            String shown = PrefsStore.getString("first_video_match_show", "");
            if (!TextUtils.isEmpty(content) && !"1".equals(shown)) {
                final AnnounceDialog announceDialog = new AnnounceDialog(BoyVideoTalkSearchingActivity.this);
                announceDialog.setListener(new AnnounceDialog.AnnounceDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming starts the whole flow that onCreate skipped and marks the
                        // announcement as shown so it does not return. Cancel does nothing, so the
                        // page stays without matching.
                        announcePending = true;
                       initFlow();
                        onSearchResumed();
                        PrefsStore.commitString("first_video_match_show", "1");
                    }

                    @Override
                    public void cancel() { }
                });
                announceDialog.showWithContent(content, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Restores the persisted mute state into muted and the button image; onCreate calls it before
     * the first waiting sound so a saved mute is respected.
     */
    public void playNextGiftAnimation() {
        muted = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("mute", false);
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
        } else {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
        }
    }

    /**
     * Clearing isActive first stops the screen-on receiver from restarting matching while the quit
     * task is in flight.
     */
    public void quitSearch() {
        isActive = false;
        quitMatch();
    }

    public void init() {
        // The current user comes from ApplicationBase and otherwise from the local cache by the
        // stored user id.
        if (ApplicationBase.getCurrentUser() == null) {
            FriendDataManager manager = new FriendDataManager();
            currentUser = manager.getUserInfo(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        } else {
            currentUser = ApplicationBase.getCurrentUser();
        }
        authHeadImage = findViewById(R.id.img_auth_head);
        vipIcon = findViewById(R.id.matchedgirl_vip);
        onlineText = findViewById(R.id.online_tv);
        continueText = findViewById(R.id.continue_tv);
        continueBottomText = findViewById(R.id.continue_tv_bottom);
        quitButton = findViewById(R.id.quit_btn);
        callHerLayout = findViewById(R.id.callher);
        playButton = findViewById(R.id.matchedgirl_haedpic_play);
        callIcon = findViewById(R.id.callher_ico);
        callText = findViewById(R.id.callher_text);
        backWaitText = findViewById(R.id.back_wait);
        levelRatingBar = findViewById(R.id.matchedgirl_level);
        radarTopText = findViewById(R.id.rader_bag_round_top_tv);
        nextButton = findViewById(R.id.next);
        progressBar = findViewById(R.id.roundProgressBar3);
        playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_yinfu_list);
        radarView = findViewById(R.id.search_device_view);
        radarBagImage = findViewById(R.id.rader_bag_round);
        avatarImage = findViewById(R.id.matchedgirl_haedpic);
        bottomWebView = findViewById(R.id.bottom_tv);
        nameBox = findViewById(R.id.matchedgirl_name_box);
        nameText = findViewById(R.id.matchedgirl_name);
        ageText = findViewById(R.id.matchedgirl_age);
        muteButton = findViewById(R.id.button_mute);
        infoLayout = findViewById(R.id.matchedgirl_info);
        distanceText = findViewById(R.id.matchedgirl_distance);
        priceText = findViewById(R.id.matchedgirl_price);
        statusBox = findViewById(R.id.matchedgirl_status_box);
        statusText3 = findViewById(R.id.matchedgirl_status);
        callHerLayout.setOnClickListener(clickListener);
        continueText.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        boolean isShowMatchButton;
        // The server's waiting_btn_show_video value wins when non-empty, otherwise the video match
        // config's waiting_btn_show is used; only "1" shows the back-wait button and wires its
        // click.
        isShowMatchButton = StringUtils2.isNotEmpty(ApplicationBase.getServerConfig().getWaiting_btn_show_video())?"1".equals(ApplicationBase.getServerConfig().getWaiting_btn_show_video()):"1".equals(UserConstants.getVideoMatchCfgBean().getWaiting_btn_show());
        if(isShowMatchButton){
            backWaitText.setOnClickListener(clickListener);
            setMatchButtonVisible(true);
        }else{
            setMatchButtonVisible(false);
        }
    }

    /**
     * Puts the page back in the radar state. It stops voice playback, clears isInMatch, hides
     * every part of the user card and cancels the countdown so that no more ticks arrive.
     */
    public void resetUi() {
        AppLogs.logWarningWithTag("Morgan", "initUI()");
        if (audioRecorder != null) {
            stopPlayAudio();
        }
        radarView.setState(0);
        isInMatch = false;
        radarBagImage.setVisibility(View.VISIBLE);
        onlineText.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        continueText.setVisibility(View.GONE);
        continueBottomText.setVisibility(View.GONE);
        avatarImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        callHerLayout.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        nameBox.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.INVISIBLE);
        statusBox.setVisibility(View.INVISIBLE);
        if (countdownThread != null) {
            countdownThread.cancelled = true;
            countdownThread.interrupt();
            countdownThread = null;
        }
        // While the radar background is pressed the hint text is shown, and it is hidden on
        // release; returning true consumes the touch.
        radarBagImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        radarTopText.setVisibility(View.VISIBLE);
                        radarTopText.setText("上传最美头像和录制语音签名，更容易速配到有缘人");
                        break;
                    case MotionEvent.ACTION_UP:
                        radarTopText.setVisibility(View.GONE);
                        radarTopText.setText("");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void nextMatch() {
        // isVisible is false after onPause or onStop, so next requests from the button, broadcasts
        // or message 1002 do nothing while the page is in the background.
        if (isVisible) {
                callText.setText("");
                matchedBean = null;
                resetUi();
                SoundManager.getInstance().stopAll();
                if (!muted) {
                    SoundManager.getInstance().playSound(0, 1);
                }
                requestMatch();
        }
    }

    public void showMatchedUser() {
        // Precondition: matchedBean is set, because its fields are read without null checks. Marks
        // matching as active, resets the UI and sets the radar to state 1.
        isMatching = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_VIDEO_MATCH_STATUS_CHANGED));
        resetUi();
        radarView.setState(1);
        // Autoplay follows the last play/stop choice stored under "playUserVoice", which defaults
        // to on.
        if (SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("playUserVoice", true)) {
                playSignSound();
        }
        radarBagImage.setVisibility(View.INVISIBLE);
        onlineText.setVisibility(View.INVISIBLE);
        callHerLayout.setVisibility(View.VISIBLE);
        if (!StringUtil.stringEmpty(matchedBean.getSignsound())) {
            playButton.setVisibility(View.VISIBLE);
        }
        if (matchedBean.getAvatar_verify().equals("1")) {
            authHeadImage.setVisibility(View.VISIBLE);
        } else {
            authHeadImage.setVisibility(View.GONE);
        }
        nextButton.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        nameBox.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(matchedBean.getAvatar(), avatarImage, avatarOptions);
        // The large avatar is loaded with the same caching options and an empty listener; only the
        // caching matters here, since nothing in this method displays it.
        ImageLoader.getInstance().loadImage(matchedBean.getAvatar().replace("avatar/s", "avatar/l"), avatarOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        nameText.setText(matchedBean.getNickname());
        if ((StringUtil.stringEmpty(matchedBean.getVip_level()) || matchedBean.getVip_level().equals("0"))) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        ageText.setText(matchedBean.getAge());
        // Gender "1" gets the male icon; every other value, including empty, gets the female one.
        if ("1".equals(matchedBean.getGender())) {
            ageText.setBackgroundResource(R.drawable.ms_male_icon_small);
        } else {
            ageText.setBackgroundResource(R.drawable.ms_female_icon_small);
        }
        if (!TextUtils.isEmpty(matchedBean.getDistance())) {
            distanceText.setText(matchedBean.getDistance());
            locationIcon.setVisibility(View.VISIBLE);
        } else {
            distanceText.setText("");
            locationIcon.setVisibility(View.GONE);
        }
        // A goldcoin of "0" leaves the price blank; getGoldcoin must not be null here.
        if ((matchedBean.getGoldcoin().equals("0"))) {
            priceText.setText("");
        } else {
            priceText.setText(matchedBean.getGoldcoin() + "");
        }
        // Star level is used both as the number of stars and as the rating, so a level of 3 shows
        // three filled stars out of three.
        levelRatingBar.setNumStars(StringUtil.cInt(matchedBean.getStar_level()));
        levelRatingBar.setRating(StringUtil.cInt(matchedBean.getStar_level()));
        // The thread's ticks drive voiceHandler, and the card falls back when tick 30 arrives
        // about thirty seconds later.
        if (countdownThread == null) {
            countdownThread = new CountdownThread();
            countdownThread.start();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        PowerManager powerManager2 = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock3 = powerManager2.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK), "TAG");
        wakeLock3.acquire(5000);
        // Posting to the view queues the match sound on the main looper so it plays after the
        // current UI work; earlier sounds are stopped first.
        onlineText.post(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().playSound(49, 1);
            }
        });
    }

    public void playSignSound() {
        AppLogs.logWarningWithTag("Morgan", "playUserVoice=====");
        // Without a network connection only a toast is shown. A user without a signature URL gets
        // nothing.
        if (NetState.checkNetConnection()) {
            if (matchedBean != null && !StringUtil.stringEmpty(matchedBean.getSignsound())) {
                playVoice(matchedBean.getSignsound(), audioHandler);
            }
        } else {
            DialogToast.makeToast(BoyVideoTalkSearchingActivity.this,
                    "", 1);
        }
    }

    /**
     * Called once per page: from onCreate when no announcement is pending, or from initFlow after
     * it is confirmed.
     */
    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_VIDEO_MATCH_REMATCH);
        intentFilter.addAction(BroadcastActions.ACTION_TOGGLE_MUSIC);
        intentFilter.addAction(BroadcastActions.ACTION_VIDEO_MATCH_NEXT);
        intentFilter.addAction(BroadcastActions.ACTION_MATCH_REFRESH);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, intentFilter);
        receiverRegistered = true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        // JavaScript is enabled on whichever engine the wrapper created, X5 or the platform
        // WebView.
        bottomWebView.initWithModel(1);
        if (bottomWebView.getX5WebView() != null) {
            if (bottomWebView.getX5WebView().getX5WebSetting() != null)
                bottomWebView.getX5WebView().getX5WebSetting().setJavaScriptEnabled(true);
        } else if (bottomWebView.getAndroidWebView() != null) {
            if (bottomWebView.getAndroidWebView().getAndroiddWebSetting() != null)
                bottomWebView.getAndroidWebView().getAndroiddWebSetting().setJavaScriptEnabled(true);
        }
        bottomWebView.hideProgressAndBackground();
        // The match list is requested with the stored user id and token and a count of five.
        bottomWebView.loadUrl("https://chat." + ApiRequests.getDomain() + "/matchlist.php?_userid=" + SharePreferenceHelp.getInstance(this).getStringValue("userid") + "&_token=" + SharePreferenceHelp.getInstance(this).getStringValue("token") + "&count=5&comefrom=video");
        bottomWebView.setRensaVioWebViewClient(new WebViewClient2() {
            @Override
            public void onReceivedResource(View view, WebRequest request, MessageInfo info) {
                super.onReceivedResource(view, request, info);
            }

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
                // Every navigation is intercepted (true is returned) and turned into a profile
                // open. The text after the first "=" is the user id, so "?uid=42" gives "42".
                // Parsing errors are swallowed.
                if (request != null && StringUtils2.isNotEmpty(request.getUrl())) {
                    String userid = request.getUrl();
                    if (!StringUtil.stringEmpty(userid)) {
                        String userID;
                        try {
                            userID = request.getUrl().substring((userid.indexOf("=") + 1), userid.length());
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = userID;
                            voiceHandler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9911 is the request code used when opening the permission activity: cancel quits the
        // search, and OK runs the permission check again.
        if (RESULT_CANCELED == resultCode && requestCode == 9911) {
            quitSearch();
        } else if (RESULT_OK == resultCode && requestCode == 9911) {
            requestCameraAndAudio();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        // Finishing before setContentView leaves no views or receivers; the overridden finish
        // still clears the timeout handler, and onDestroy skips its main cleanup because wakeLock5
        // is never set.
        if (CommonUtils.isLocationRequestDue()) {
            finish();
            return;
        }
        if (FeatureGate.isEnabled()) {
            addWindowFlags();
        }
        setContentView(R.layout.activity_boy_video_searching);
        isActive = true;
        instance = this;
        rxPermissions = new RxPermissions(this);
        locationIcon = findViewById(R.id.iv_location);
        if (!UserSession.sReady) {
            // The status bar height is added as top padding only when immersive mode is on;
            // immersion is switched off when the session is not ready.
            findViewById(R.id.root2).setPadding(0, getImmersiveHelper().isImmersive() ? getStatusBarHeight(this) : 0, 0, 0);
            setRootViewFitsSystemWindows(false);
            getImmersiveHelper().setImmersive(false);
        } else {
            StatusBarHelper.applyStatusBarStyle(this);
            findViewById(R.id.root2).setPadding(0, getImmersiveHelper().isImmersive() ? getStatusBarHeight(this) : 0, 0, 0);
        }
        // The order matters: views are found in init before resetUi and the others touch them, and
        // playNextGiftAnimation loads muted before the waiting sound below.
        vipImages = new ServerInfoParser().getVipImages();
        init();
        resetUi();
        showWaitingHint();
        playNextGiftAnimation();
        setupWebView();
        // The announcement check decides whether receivers, intent handling and the match start
        // run now or later from initFlow.
        canMatch = removeAddedGiftViews();
        if (canMatch) {
            registerReceivers();
        }
        userSet = loadUserSet();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if(canMatch){
            handleMatchIntent();
        }
        // Playback controls are disabled while AudioPlayerManager plays, and re-enabled when it
        // stops only if SoundManager is also silent.
        AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onPlaybackStart() {
                setPlaybackEnabled(false);
            }

            @Override
            public void onPlaybackStop() {
                if (!SoundManager.getInstance().isPlaying()) {
                    setPlaybackEnabled(true);
                } else { setPlaybackEnabled(false); }
            }
        });
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Kept for the page's whole life, with no timeout; released in onDestroy.
        wakeLock5 = powerManager.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK), "TAG");
        wakeLock5.acquire();
        if (!muted) {
            SoundManager.getInstance().playSound(0, 1);
        }
        if(canMatch){
            startMatchFlow();
        }
    }

    @Override
    protected void onDestroy() {
        // The main cleanup runs only when onCreate got far enough to create the wake lock. It
        // stops sounds, unregisters the receiver if registered, stops playback and clears the
        // static instance.
        if (wakeLock5 != null) {
            isActive = false;
            isDestroyed = true;
            SoundManager.getInstance().stopAll();
            AudioPlayerManager.getInstance().stop();
            AudioPlayerManager.getInstance().setListener(null);
            onVoicePlayStopped();
            if (receiverRegistered) {
                unregisterReceiver(screenReceiver);
            }
            if (audioRecorder != null) {
                stopPlayAudio();
            }
            wakeLock5.release();
            instance = null;
        }
        // Runs on every destroy, including an early finish from onCreate.
        removeTimeoutHandler();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the quit task, whose success finishes the page through doAfterAscTask. When
        // isFixMatchRunEnabled is true the page closes at once and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitSearch();
            if (CommonUtils.isFixMatchRunEnabled()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // Only records the event; the dialog is shown on the next onSearchResumed.
        if ("EVENT_CODE_0104".equals(event.getKey())) {
            hasPendingRefresh = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent first so that getIntent returns the new match. The rest repeats
        // handleMatchIntent, except that auto mode also sets shouldReload false.
        setIntent(intent);
        VideoMatchedBean data = (VideoMatchedBean) getIntent().getSerializableExtra("videoMatch");
        if (data != null) {
            matchedBean = data;
            if(StringUtils2.isNotEmpty(matchedBean.getInterval_times())){
                intervalTimes = StringUtil.cInt(matchedBean.getInterval_times());
                hasInterval = true;
            }else{
                intervalTimes = -1;
            }
            if ("auto".equals(UserConstants.getVideoMatchCfgBean().getMode())) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                PowerManager powerManager4 = (PowerManager) getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock4 = powerManager4.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK), "TAG");
                wakeLock4.acquire(5000);
                shouldReload = false;
                startAutoMatch();
            } else {
                showMatchedUser();
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // Sounds keep playing only when a permission request and the confirmed announcement are
        // both pending; announcePending is cleared on every pause.
        super.onPause();
        isVisible = false;
        if (!permissionRequesting || !announcePending) {
            SoundManager.getInstance().stopAll();
        }
        announcePending = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from requestCallPermission. When microphone and phone state are
        // both granted, the flag is cleared and the waiting sound plays unless muted.
        permissionRequestCode = requestCode;
        if (com.obdario.common.util.PermissionUtils.checkPermissionState(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED && com.obdario.common.util.PermissionUtils.checkPermissionState(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            permissionRequesting = false;
            if (!muted) {
                SoundManager.getInstance().playSound(0, 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onSearchResumed waits until matching is allowed, i.e. until the announcement has been
        // confirmed or was never needed.
        if(canMatch){
            onSearchResumed();
        }
        if (isActive && !muted) {
            setPlaybackEnabled(true);
            // The waiting sound restarts only while the radar is showing; a visible user card
            // keeps silence.
            if (avatarImage.getVisibility() != View.VISIBLE) {
                AppLogs.logWarningWithTag("Morgan_", "imMessagePlay");
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().playSound(0, 1);
            }
        }
    }

    @Override
    protected void onStop() {
        // Marks the page hidden and stops all sounds and voice playback, so that nextMatch does
        // nothing until onSearchResumed sets isVisible again.
        super.onStop();
        isVisible = false;
        SoundManager.getInstance().stopAll();
        if (audioRecorder != null) {
            AppLogs.logWarningWithTag("Morgan", "onStop()");
            stopPlayAudio();
        }
    }

    /**
     * OK shows the default toast and closes only the dialog; cancel also closes the page.
     */
    void showInsufficientCoinDialog() {
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(BoyVideoTalkSearchingActivity.this);
        dialog.setTitle("金币余额不足");
        dialog.setMessageText("");
        dialog.setCancelable(true);
        dialog.setButtonTexts("", "", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick button, CustomObdarioDialogs dialogObj, Object data, Object remote) {
                if (button.equals(DialogEnum.DialogPick.ok)) {
                    CommonUtils.showDefaultToast(BoyVideoTalkSearchingActivity.this);
                    dialog.dismiss();
                } else if (button.equals(DialogEnum.DialogPick.cancel)) {
                    dialog.dismiss();
                    BoyVideoTalkSearchingActivity.this.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Resets the play button and animation together with the playback, so isPlaying stays in line
     * with what the user sees.
     */
    public void stopPlayAudio() {
        AppLogs.logWarningWithTag("Morgan", "stopPlayAudio=====");
        audioRecorder.stopPlaying();
        playButton.setImageResource(R.drawable.ms_play_sp);
        playAnimation.stop();
        isPlaying = false;
        AudioPlayerManager.getInstance().stop();

    }

    /**
     * Shows or fully removes the back-wait text; init calls it with the result of the server
     * config check.
     */
    private void setMatchButtonVisible(boolean visible) {
        if (visible) {
            backWaitText.setVisibility(View.VISIBLE);
        } else {
            backWaitText.setVisibility(View.GONE);
        }
    }

    private void showErrorDialog(String content) {
        // Reached for errno 502 in doAfterAscTask; it opens the coin page through CommonUtils.
        CommonUtils.startCoinActivity(this, "");
    }

    /**
     * 音乐开关切换时的处理
     */
    public void onMusicToggled(boolean isOpenMusic) {
        // The music-on branch only stops sounds when the page is unmuted and no user card is
        // shown; the music-off branch always stops them.
        if (isOpenMusic) {
            if (!muted && matchedBean == null) {
                SoundManager.getInstance().stopAll();
            }
        } else {
            SoundManager.getInstance().stopAll();
        }
    }

    /**
     * Plays the given local file on the speaker with recorderListener attached, then notifies the
     * base class and AudioPlayerManager; audioHandler calls it for message 2023.
     */
    public void startRecording(String filePath) {
        audioRecorder.setSpeakerOn(true);
        audioRecorder.listener = recorderListener;
        audioRecorder.playFile(filePath);
        onVoicePlayStarted();
        AudioPlayerManager.getInstance().start();
    }

    /**
     * 显示重新速配状态
     */
    private void showRematchingStatus(String nickname) {
            // Only while a call is being placed. The nickname is followed by a comma when
            // non-empty, so an empty nickname gives just "正在重新速配...". The reset is posted with no
            // delay, so it runs after the text is set.
            if(isInMatch){
                statusText3.setText(nickname+(nickname.equals("") ? "" : ",")+"正在重新速配...");
                statusText3.postDelayed(new Runnable() {
                    public void run() {
                        if (isInMatch) {
                            resetUi();
                        }}
                },0);
            }
    }

    /**
     * 请求相机权限
     */
    private void requestCallPermission(final UserInfo contact) {
        // Granted starts the call screen. A denial shows a settings prompt with request code 1,
        // worded for the camera when the camera is the missing permission and for the microphone
        // otherwise.
        rxPermissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    startCallActivity(contact);
                } else if (com.obdario.common.util.PermissionUtils.checkPermissionState(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    com.obdario.common.util.PermissionUtils.requestPermissions(BoyVideoTalkSearchingActivity.this, 1, "陌生需要获取照相机权限。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
                } else {
                    com.obdario.common.util.PermissionUtils.requestPermissions(BoyVideoTalkSearchingActivity.this, 1, "陌生需要获取麦克风权限，才能录音。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * 播放音频信息
     *
     * @param URL     音频文件路径
     * @param handler 下载结果处理器
     */
    public void playVoice(String URL, Handler handler) {
        // The local target is the audio directory plus the file name taken from the URL. A value
        // that does not start with "http" is treated as a local file and posted as 2023 directly;
        // anything else is downloaded to that path first.
        String fileName = MediaManager.getFileName(URL);
        String aacFile = FileManager.audioDir + "/" + fileName;
        if (!URL.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = aacFile;
            handler.sendMessage(msg);
        } else {
            FileDownloader fd = new FileDownloader(URL, handler);
            fd.setUrl(URL);
            fd.setFilePath(aacFile);
            fd.startDownload();
        }
    }

    private void startCallActivity(UserInfo contact) {
        // An unauthorized user goes straight to the call activity chosen by ChatCallVideoManager.
        // Otherwise UpLoadingActivity starts from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
        if (!AuthStateManager.getInstance().isAuthorized()) {
            Intent intent = new Intent(BoyVideoTalkSearchingActivity.this, ChatCallVideoManager.getCallActivityClass());
            intent.putExtra("role", 2);
            intent.putExtra("called_userid", contact.getUserid());
            intent.putExtra("call_out", true);
            intent.putExtra("fromMatch", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(ApplicationBase.appContext, UpLoadingActivity.class);
            intent.putExtra("index", 2);
            intent.putExtra("call_out",true);
            intent.putExtra("called_userid", contact.getUserid());
            intent.putExtra("fromMatch", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.appContext.startActivity(intent);
        }
    }

    // 呼叫倒计时线程，每秒发送一次进度消息
    private class CountdownThread extends java.lang.Thread {
        /**
         * Set from the main thread together with interrupt; it is checked before each one-second
         * sleep.
         */
        public boolean cancelled = false;

        /**
         * Sleeps first and then sends tick 1, so ticks 1 to 30 arrive roughly one second apart and
         * tick 30 lands about thirty seconds after start. An interrupt during the sleep ends the
         * loop through the caught exception.
         */
        public void run() {
            try {
                int msgID = 1;
                int sleepPeriod = 1000;
                while (msgID <= 30) {
                    if (!cancelled) {
                        Thread.sleep(sleepPeriod);
                        voiceHandler.sendEmptyMessage(msgID);
                        msgID++;
                    } else {
                        break;
                    }
                }
            } catch (InterruptedException ex) {
            }

        }
    }
}
