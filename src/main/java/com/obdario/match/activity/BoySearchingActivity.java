/*
 * Runs the audio speed-match screen: it asks the server for a match, shows a matched candidate
 * handed over in an intent, counts down thirty seconds while offering a call, and then either
 * starts an audio call or drops back to the radar search state. onCreate builds the views and web
 * match list, then either starts searching at once or waits until the first-match announcement is
 * confirmed. Server replies arrive through the ResultListener2 callbacks. A countdown thread, a
 * delayed search timer and a broadcast receiver all feed messages into handlers created on the
 * main thread. Static flags such as pendingSearch, searchActive and activityAlive, plus the static
 * instance, hold match state that other code can read.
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
import android.view.animation.Animation;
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
import com.obdario.call.CallManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.PermissionHelper;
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
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.view.RadarView;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.more.entity.VipImage;
import com.obdario.match.task.ErrnoCheckTask;
import com.obdario.match.task.StringResultTask;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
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
import org.json.JSONObject;

/**
 * Implements ResultListener2 so the request tasks built with this activity as their listener
 * report back to it. onSuccess3 treats request code 1 as a search reply and request code 2 as an
 * integer result.
 */
@EventRegister
public class BoySearchingActivity extends BaseActivity implements ResultListener2 {
    /** 充值弹窗关闭后结束匹配页 */
    public void onRechargeDialogDismiss() {
        finish();
    }

    /**
     * Set in onCreate and cleared in onDestroy. onDestroy clears it only when the wake lock
     * exists, which means onCreate got past its early finish.
     */
    public static BoySearchingActivity instance;
    /**
     * TIMEOUT_MESSAGE is the only message code that searchTimerHandler acts on. It makes the
     * handler send a fresh search request.
     */
    public static final int MODE_SECOND = 2, TIMEOUT_MESSAGE = 1;
    public static final int MODE_THIRD = 3;
    /**
     * Set when a search request succeeds, when a candidate is shown or called, and when
     * startSearch finds AVChatManager ready. The screen-off branch of screenReceiver runs
     * ErrnoCheckTask once while this is set and then clears it.
     */
    public static boolean pendingSearch = false;
    /**
     * True from onCreate onward. cancelTimers clears it only on the call that still finds the
     * timer handler, so a second cancel leaves it unchanged.
     */
    public static boolean activityAlive = false;
    /**
     * True once the layout is set, and false after cancelMatching or onDestroy. Screen-on
     * broadcasts restart the search, and onResume restarts background sound, only while it is
     * true.
     */
    public static boolean searchActive = false;
    /** 正在速配（聊天室发起小游戏前检查） */
    public static boolean isSearching = false;
    /**
     * Guards unregisterReceiver in onDestroy. The receiver is registered only when searching
     * starts at once or after the announcement is confirmed, so it may never have been registered.
     */
    private boolean receiverRegistered = false;
    private ImageView vipIcon;
    private TextView onlineText, nextText, continueText, continueBottomText, radarTopText, backWaitText;
    private Button muteButton, quitButton = null;
    private ImageView locationIcon;
    private ImageView callHerIcon;
    private RadarView radarView;
    private PowerManager.WakeLock wakeLock4;
    private PowerManager powerManager;
    public ImageView girlAvatarView;
    private ImageView radarBagImage;
    private LinearLayout girlNameBox, girlInfoLayout, statusBox;
    private RoundProgressBar progressBar;
    private RelativeLayout callHerLayout;
    private TextView callHerText, girlNameText, girlAgeText, girlDistanceText, girlPriceText, statusText2;
    private RatingBar levelBar;
    private ImageButton playVoiceButton;
    private RensaVioWebView webView;
    /**
     * Shows the default header both while the avatar loads and when loading fails, and caches
     * images in memory and on disk.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * The candidate currently on screen. Null means the screen is in the radar search state. It is
     * set from intent extras and cleared by continue, next and resetSearch.
     */
    public MatchedGirl matchedGirl;
    /**
     * True while requestAudioPermission waits for an answer. onPause keeps the current sound
     * playing only while this and announceShown are both set.
     */
    public boolean waitingPermission;
    /**
     * True from the moment a call to the candidate is started until resetUi. The end of the
     * countdown and showRematchingStatus both read it to tell whether a call is underway.
     */
    public boolean matching = false;
    /**
     * At most one thread runs per shown candidate. showMatchedGirl starts one only when this is
     * null, and resetUi stops the thread and nulls the field.
     */
    private CountdownThread countdownThread = null;
    private boolean muted = false;
    private AnimationDrawable playAnimation;
    /**
     * Plays the candidate's recorded voice signature and reports its states through
     * audioStateListener.
     */
    private VoiceMessageManager audioPlayer = new VoiceMessageManager();
    private boolean isPlayingVoice = false;
    private boolean isDestroyed = false;
    private Map<String, VipImage> vipImages = null;
    /**
     * Set by onMessageEvent. The next resumeSearch shows the common dialog instead of arming the
     * search timer, then clears the flag.
     */
    private boolean eventCode0103Received = false;
    private RxPermissions rxPermissions;
    /**
     * Delay in milliseconds before searchTimerHandler sends another search, parsed from the
     * candidate's interval_times. Any negative value, including the default -1, stops resumeSearch
     * from arming the timer.
     */
    private int intervalTimes = -1;
    /**
     * Set when an intent brings a new interval. The first resumeSearch afterwards skips arming the
     * timer and clears the flag, so only later resumes arm it.
     */
    private boolean intervalFromServer = false;
    /**
     * False while the first-match announcement is waiting for confirmation. It gates receiver
     * registration, intent handling, the web reload and resumeSearch in onCreate and onResume.
     */
    private boolean autoSearch = true;
    /**
     * Set when the announcement is confirmed and cleared on every onPause. Together with
     * waitingPermission it decides whether onPause stops the sound.
     */
    private boolean announceShown = false;
    /**
     * Records the last runtime permission request code; nothing in this class reads it.
     */
    private int lastRequestCode = -1;

    /**
     * Routes every tap on this screen by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops the countdown first, so its thirtieth tick cannot hide the call area while the
            // call starts. The quit button stays disabled until startChatWithGirl enables it again
            // after starting the call.
            if (v.getId() == R.id.callher || v.getId() == R.id.matchedgirl_haedpic) {
                if (countdownThread != null) {
                    countdownThread.stopped = true;
                    countdownThread.interrupt();
                }
                quitButton.setEnabled(false);
                statusBox.setVisibility(View.VISIBLE);
                BoySearchingActivity.this.statusText2.setText("");

                startChatWithGirl();
            } else if (v.getId() == R.id.matchedgirl_haedpic_play) {

                // The choice is stored under playUserVoice. showMatchedGirl reads that value to
                // decide whether to auto-play the next candidate's voice.
                if (isPlayingVoice) {
                    stopPlayAudio();
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                } else {
                    playUserVoice();
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
                }

            } else if (v.getId() == R.id.continue_tv) {
                // Returns to the radar view without sending a new search request. searchNext, by
                // contrast, also sends one.
                matchedGirl = null;
                resetUi();
                SoundManager.getInstance().stop();

            } else if (v.getId() == R.id.quit_btn) {
                cancelMatching();
            } else if (v.getId() == R.id.next) {
                searchNext();
            } else if (v.getId() == R.id.button_mute) {
                // The new value is persisted under "mute", the same key that restoreMuteState and
                // onChatModeStart read.
                muted = !muted;
                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("mute", muted);
                updateMuteButton();
            } else if (v.getId() == R.id.back_wait) { // 回到待匹配
                // Sends a new search request and then closes this screen.
                startSearch();
                finish();
            }
        }
    };

    /**
     * Both branches first stop whatever SoundManager is playing. Unmuting restarts sound 0 only
     * while no candidate avatar is visible, that is, during the radar search.
     */
    private void updateMuteButton() {
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
            SoundManager.getInstance().stop();
        } else {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
            SoundManager.getInstance().stop();
            if (girlAvatarView.getVisibility() != View.VISIBLE) {
                SoundManager.getInstance().playSound(0, 1);
            }
        }
    }

    /**
     * Removes every pending TIMEOUT_MESSAGE and nulls the handler, so resumeSearch can no longer
     * arm it. finish and onDestroy both call this, and the second call finds null and does
     * nothing.
     */
    private void cancelTimers() {
        if (searchTimerHandler!=null) {
            searchTimerHandler.removeCallbacksAndMessages(null);
            searchTimerHandler = null;
            activityAlive = false;
        }
    }

    /**
     * The stored isGirl value defaults to true, so the hint appears only when the flag has been
     * explicitly stored as false.
     */
    private void showOnlineHint() {
        if (!PrefsStore.getBoolean("isGirl", true)) {
            onlineText.setText("正在为你匹配有缘人，请多等一等");
        }
    }

    /**
     * When AVChatManager reports ready, it only marks pendingSearch and sends nothing. Otherwise
     * it runs StringResultTask with "1", "1" and this activity as listener. It then resets
     * intervalTimes to -1, so the timer is not re-armed until a new interval arrives.
     */
    private void startSearch() {
        if (AVChatManager.getInstance().ready) {
            pendingSearch = true;
            return;
        }

        new StringResultTask(this).execute("1", "1");
        intervalTimes = -1;
    }

    /**
     * Does nothing without a candidate. Setting matching first tells the countdown end and the
     * rematch status that a call is in progress.
     */
    private void startChatWithGirl() {
        if (matchedGirl == null) {
            return;
        }

        matching = true;
        if (audioPlayer != null && isPlayingVoice) {
            AppLogs.logWarningWithTag("Dev", "callMatchGirl()");
            stopPlayAudio();
        }

        UserInfo targetUser = new UserInfo();
        targetUser.setUserid(matchedGirl.getUserid());
        targetUser.setAge(matchedGirl.getAge());
        targetUser.setAvatar(matchedGirl.getAvatar());
        // The large avatar URL is derived by swapping path segments, so ".../avatar/s/7.jpg"
        // becomes ".../avatar/l/7.jpg".
        targetUser.setAvatar_large(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"));
        targetUser.setDistance(matchedGirl.getDistance());
        targetUser.setNickname(matchedGirl.getNickname());
        // The candidate's goldcoin value is stored as the call's duration setting on
        // AudioChatService before the call is placed.
        AudioChatService.callDuration = matchedGirl.getGoldcoin();
        new FriendDataManager().cacheUserInfo(targetUser);
        CallManager.startAudioMatchCall(targetUser, true);

        // Enables the quit button that the click handler disabled before the call.
        if (quitButton != null)
            quitButton.setEnabled(true);
    }

    /**
     * Runs only while reloadWebView is set. onNewIntent clears it on the chat-mode path, and
     * resumeSearch sets it again.
     */
    private void reloadMatchList() {
        if (reloadWebView) {
            requestAudioPermission();
            webView.reload();
        }
    }

    /**
     * When the record-audio permission is missing, it opens the permission screen with request
     * code 9911. onActivityResult then either cancels matching or calls this method again. When
     * the permission is present, RxPermissions answers: granted starts a search and denied cancels
     * matching. waitingPermission stays set on the redirect path until that answer arrives.
     */
    private void requestAudioPermission() {
        waitingPermission = true;
        if (!PermissionUtils.hasPermission(BoySearchingActivity.this, "android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO")
                    .navigation(BoySearchingActivity.this, 9911);
            return;
        }

        rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                waitingPermission = false;
                if (granted) {
                    startSearch();
                } else {
                    cancelMatching();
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
     * Runs on every onResume once auto search is on, and after the announcement is confirmed. It
     * cancels notification 261, tells DiscoverFragment event 4 and re-enables the web reload. It
     * sends EVENT_CODE_0019 with 0, while a successful quit sends -1.
     */
    private void resumeSearch() {
        isVisible = true;
        NotificationUtil.cancel(261);
        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(4, null));
        reloadWebView = true;
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0019", Integer.valueOf(0)));

        // A pending 0103 event wins: the dialog is shown and the timer is not armed on this
        // resume.
        if (eventCode0103Received) {
            CommonUtils.showCommonDialog(this);

            eventCode0103Received = false;
        } else {
            //开始时启动定时刷新
            if (searchTimerHandler != null && intervalTimes >= 0) {
                // Example: an intent brings interval_times "8000". The resume that follows
                // onCreate only clears intervalFromServer. A later resume posts TIMEOUT_MESSAGE
                // for 8000 ms, and startSearch then sets the interval back to -1.
                if (!intervalFromServer) {
                    Message msg = Message.obtain();
                    msg.what = TIMEOUT_MESSAGE;
                    searchTimerHandler.sendMessageDelayed(msg, intervalTimes);
                }

                intervalFromServer = false;
            }
        }
    }

    /**
     * Checks the search status through ErrnoCheckTask, then returns the layout to the radar state
     * and drops the candidate.
     */
    private void resetSearch() {
        new ErrnoCheckTask(this).execute();

        resetUi();
        matchedGirl = null;
        SoundManager.getInstance().stop();
    }

    /**
     * Does nothing unless the launch intent carries a matchedGirl extra. In chat mode it lights
     * the screen for five seconds and calls at once, skipping the candidate card and countdown.
     * Otherwise it shows the card. onNewIntent repeats these steps and also clears reloadWebView.
     */
    private void handleMatchedGirlIntent() {
        if (getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl matchedGirl = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
            if (matchedGirl != null) {
                this.matchedGirl = matchedGirl;
            }
            // 获取服务器配置的时间间隔
            if (StringUtils2.isNotEmpty(this.matchedGirl.getInterval_times())) {
                // StringUtil.cInt converts the interval text, for example "8000" to 8000 ms of
                // delay later used by resumeSearch.
                this.intervalTimes = StringUtil.cInt(this.matchedGirl.getInterval_times());
                this.intervalFromServer = true;
            } else {
                this.intervalTimes = -1;
            }

            if (UserConstants.getchatMode()) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "TAG");
                //点亮屏幕
                mWakelock.acquire(5000);
                onChatModeStart();
            } else {
                showMatchedGirl();
            }
        }
    }

    /**
     * Loads the settings stored for the saved user id and falls back to a default UserSet, so
     * countdownHandler can read m_shake without a null check.
     */
    private UserSet loadUserSet() {
        UserSet result = UserSettingsDao.getUserSet(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        if (result == null) {
            result = new UserSet();
        }
        return result;
    }

    /**
     * The part of onCreate that is put off while the announcement waits. It registers the
     * receiver, handles the intent and reloads the list, the same steps onCreate runs when auto
     * search is on.
     */
    private void initSearchState() {
        registerScreenReceiver();
        handleMatchedGirlIntent();
        reloadMatchList();
        autoSearch = true;
    }

    /**
     * Unless the stored mute flag is set, it vibrates for 250 ms and plays sound 49. It then calls
     * the candidate directly.
     */
    private void onChatModeStart() {
        pendingSearch = true;
        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
        if (!SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("mute", false)) {
            Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(250);

            SoundManager.getInstance().stop();
            SoundManager.getInstance().playSound(49, 1);
        }
        startChatWithGirl();
    }

    /**
     * Timers are cancelled after super.finish, so a queued TIMEOUT_MESSAGE cannot send another
     * search while the screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        cancelTimers();
    }

    public void closePage() {
        finish();
    }

    /**
     * Returns true when searching may start now. It shows the announcement only when the popup
     * switch (default "1") is "1", stored content exists and the shown flag is not "1". It then
     * returns false, and onConfirm later runs the deferred setup and records the flag, so the
     * dialog appears once. Cancelling leaves the search unstarted.
     */
    public boolean checkFirstMatchAnnounce() {
        if ("1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_ENTER_MATCH_POPUP", "1"))) {
            String curContent = PrefsStore.getString("first_match", "");
            String showFlag = PrefsStore.getString("first_match_show", "");

            if (!TextUtils.isEmpty(curContent) && !"1".equals(showFlag)) {
                AnnounceDialog dialog = new AnnounceDialog(this);
                dialog.setListener(new AnnounceDialog.AnnounceDialogListener() {
                    @Override
                    public void onConfirm() {
                        announceShown = true;
                        initSearchState();
                        resumeSearch();

                        PrefsStore.putString("first_match_show", "1");
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.showWithContent(curContent, 0);

                return false;
            }
        }

        return true;
    }

    /**
     * Only picks the icon. Unlike updateMuteButton, it leaves any playing sound alone.
     */
    public void restoreMuteState() {
        muted = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("mute", false);
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
        } else {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
        }
    }

    /**
     * Clears searchActive before resetting, so later screen-on broadcasts and onResume no longer
     * restart searching or background sound.
     */
    public void cancelMatching() {
        searchActive = false;
        resetSearch();
    }

    /**
     * The current user comes from the application object when set, otherwise from the local cache
     * by the saved user id.
     */
    public void init() {
        if (null == ApplicationBase.getUserInfo()) {
            userInfo = new FriendDataManager().getUserInfo(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        } else {
            userInfo = ApplicationBase.getUserInfo();
        }
        authHeadImage = (ImageView) this.findViewById(R.id.img_auth_head);
        vipIcon = (ImageView) this.findViewById(R.id.matchedgirl_vip);
        onlineText = (TextView) this.findViewById(R.id.online_tv);
        continueText = (TextView) this.findViewById(R.id.continue_tv);
        continueBottomText = (TextView) this.findViewById(R.id.continue_tv_bottom);

        quitButton = (Button) this.findViewById(R.id.quit_btn);
        callHerLayout = (RelativeLayout) this.findViewById(R.id.callher);
        playVoiceButton = (ImageButton) this.findViewById(R.id.matchedgirl_haedpic_play);
        callHerIcon = (ImageView) this.findViewById(R.id.callher_ico);
        callHerText = (TextView) this.findViewById(R.id.callher_text);
        backWaitText = (TextView) this.findViewById(R.id.back_wait);
        levelBar = (RatingBar) this.findViewById(R.id.matchedgirl_level);
        radarTopText = (TextView) this.findViewById(R.id.rader_bag_round_top_tv);
        nextText = (TextView) this.findViewById(R.id.next);
        progressBar = (RoundProgressBar) this.findViewById(R.id.roundProgressBar3);
        playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_yinfu_list);
        radarView = (RadarView) this.findViewById(R.id.search_device_view);
        radarBagImage = (ImageView) this.findViewById(R.id.rader_bag_round);
        girlAvatarView = (ImageView) this.findViewById(R.id.matchedgirl_haedpic);
        webView = (RensaVioWebView) this.findViewById(R.id.bottom_tv);
        girlNameBox = (LinearLayout) this.findViewById(R.id.matchedgirl_name_box);
        girlNameText = (TextView) this.findViewById(R.id.matchedgirl_name);
        girlAgeText = (TextView) this.findViewById(R.id.matchedgirl_age);
        muteButton = (Button) this.findViewById(R.id.button_mute);

        girlInfoLayout = (LinearLayout) this.findViewById(R.id.matchedgirl_info);
        girlDistanceText = (TextView) this.findViewById(R.id.matchedgirl_distance);
        girlPriceText = (TextView) this.findViewById(R.id.matchedgirl_price);

        statusBox = (LinearLayout) this.findViewById(R.id.matchedgirl_status_box);
        statusText2 = (TextView) this.findViewById(R.id.matchedgirl_status);
        callHerLayout.setOnClickListener(clickListener);

        continueText.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        girlAvatarView.setOnClickListener(clickListener);
        nextText.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);
        playVoiceButton.setOnClickListener(clickListener);

        // A non-empty server config value decides the back-to-wait button. Otherwise the stored
        // waiting_btn_show value, default "1", decides it. Example: config "" and nothing stored
        // gives "1", so the button is shown and clickable.
        boolean showBackBtn = false;
        if (StringUtils2.isNotEmpty(ApplicationBase.getConfig().getWaiting_btn_show_audio()))
            showBackBtn = "1".equals(ApplicationBase.getConfig().getWaiting_btn_show_audio());
        else
            showBackBtn = "1".equals(PrefsStore.getString("waiting_btn_show", "1"));
        if (showBackBtn) {
            backWaitText.setOnClickListener(clickListener);
            setBackWaitVisible(true);
        } else {
            setBackWaitVisible(false);
        }
    }

    /**
     * Returns every view to the radar search state. It stops voice playback, clears matching and
     * stops the countdown thread. Many paths call it, so it must not depend on matchedGirl.
     */
    public void resetUi() {
        AppLogs.logWarningWithTag("Dev", "initUI()");
        if (audioPlayer != null) {
            stopPlayAudio();
        }

        radarView.setState(0);
        matching = false;

        radarBagImage.setVisibility(View.VISIBLE);
        onlineText.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        continueText.setVisibility(View.GONE);
        continueBottomText.setVisibility(View.GONE);
        girlAvatarView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        callHerLayout.setVisibility(View.INVISIBLE);
        playVoiceButton.setVisibility(View.INVISIBLE);
        nextText.setVisibility(View.INVISIBLE);
        girlNameBox.setVisibility(View.INVISIBLE);

        girlInfoLayout.setVisibility(View.INVISIBLE);

        statusBox.setVisibility(View.INVISIBLE);
        if (countdownThread != null) {
            countdownThread.stopped = true;
            countdownThread.interrupt();
            countdownThread = null;
        }

        // Holding the radar background shows a tip and releasing it hides the tip. Returning true
        // claims the gesture so the up event also arrives here.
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
                    default:
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Ignored while the screen is not visible. isVisible is cleared in onPause and onStop, so
     * broadcasts and message 1002 cannot start a search in the background.
     */
    public void searchNext() {
        if (!isVisible)
            return;

        callHerText.setText("");
        matchedGirl = null;
        resetUi();
        SoundManager.getInstance().stop();
        if (!muted)
            SoundManager.getInstance().playSound(0, 1);
        startSearch();
    }

    /**
     * Expects matchedGirl to be set, since it reads its fields directly. It marks pendingSearch,
     * resets the layout, switches the radar to state 1 and fills the candidate card. The voice
     * plays automatically unless the stored playUserVoice flag is false.
     */
    public void showMatchedGirl() {
        pendingSearch = true;
        sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
        resetUi();
        radarView.setState(1);

        // 每次高亮显示时，按设置的状态播放声音
        if (SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("playUserVoice", true)) playUserVoice();

        radarBagImage.setVisibility(View.INVISIBLE);
        onlineText.setVisibility(View.INVISIBLE);
        callHerLayout.setVisibility(View.VISIBLE);
        // The voice button appears only when the candidate has a signature sound URL.
        if (!StringUtil.stringEmpty(matchedGirl.getSignsound()))
            playVoiceButton.setVisibility(View.VISIBLE);
        if (matchedGirl.getAvatar_verify().equals("1")) {
            authHeadImage.setVisibility(View.VISIBLE);
        } else {
            authHeadImage.setVisibility(View.GONE);
        }
        nextText.setVisibility(View.VISIBLE);
        girlAvatarView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        girlNameBox.setVisibility(View.VISIBLE);
        girlInfoLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(matchedGirl.getAvatar(), girlAvatarView, avatarOptions);
        // Preloads the large avatar into the image cache. The listener ignores every outcome.
        ImageLoader.getInstance().loadImage(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"), avatarOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {

            }
        });
        girlNameText.setText(matchedGirl.getNickname());

        if (!StringUtil.stringEmpty(matchedGirl.getVip_level()) && !matchedGirl.getVip_level().equals("0")) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        girlAgeText.setText(matchedGirl.getAge());
        // Gender "1" gets the male badge, and every other value gets the female badge.
        if ("1".equals(matchedGirl.getGender())) {
            girlAgeText.setBackgroundResource(R.drawable.ms_male_icon_small);
        } else {
            girlAgeText.setBackgroundResource(R.drawable.ms_female_icon_small);
        }
        if (!TextUtils.isEmpty(matchedGirl.getDistance())) {
            girlDistanceText.setText(matchedGirl.getDistance());
            locationIcon.setVisibility(View.VISIBLE);
        } else {
            girlDistanceText.setText("");
            locationIcon.setVisibility(View.GONE);
        }
        // A goldcoin value of "0" shows an empty price instead of the number.
        if (matchedGirl.getGoldcoin().equals("0")) {
            girlPriceText.setText("");
        } else {
            girlPriceText.setText(matchedGirl.getGoldcoin() + "");
        }
        // The star level text sets both the star count and the rating, so "3" shows three full
        // stars.
        levelBar.setNumStars(StringUtil.cInt(matchedGirl.getStar_level()));
        levelBar.setRating(StringUtil.cInt(matchedGirl.getStar_level()));
        // Starts the thirty-second countdown that drives countdownHandler.
        if (countdownThread == null) {
            countdownThread = new CountdownThread();
            countdownThread.start();
        }

        // Shows the card over the lock screen and keeps a full wake lock for five seconds to turn
        // the display on.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "TAG");
        //点亮屏幕5秒
        mWakelock.acquire(5000);
        // Posting to the view's queue makes sound 49 start after the current main-thread work,
        // after the stop that resetUi already issued.
        onlineText.post(new Runnable() {
            @Override
            public void run() {


                SoundManager.getInstance().stop();
                SoundManager.getInstance().playSound(49, 1);
            }
        });
    }

    /**
     * Without a network connection it shows a toast and plays nothing. With a candidate that has a
     * signature, it hands the URL to playAudioUrl with playbackHandler.
     */
    public void playUserVoice() {
        AppLogs.logWarningWithTag("Dev", "playUserVoice=====");

        if (!NetState.checkNetConnection()) {
            DialogToast.makeToast(this, "", Toast.LENGTH_LONG);
            return;
        } else {

            if (this.matchedGirl == null) {
                return;
            }
            if (!StringUtil.stringEmpty(this.matchedGirl.getSignsound())) {
                this.playAudioUrl(this.matchedGirl.getSignsound(), this.playbackHandler);
            }
        }
    }

    /**
     * Screen on and off broadcasts are delivered only to receivers registered at run time, so they
     * are registered here together with the app's match actions.
     */
    public void registerScreenReceiver() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(BroadcastActions.userPopTips);
        screenFilter.addAction(BroadcastActions.userOpenMusic);
        screenFilter.addAction(BroadcastActions.userRemoteInit);
        screenFilter.addAction(BroadcastActions.viewMatchGirl);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        //屏幕灭屏广播监听
        registerReceiver(screenReceiver, screenFilter);
        receiverRegistered = true;
    }

    /**
     * Enables JavaScript on whichever web engine is present and loads the match list for the saved
     * user id and token. The request asks for five entries with comefrom=audio.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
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
        webView.loadUrl("https://chat." + ApiRequests.getDomain() + "/matchlist.php?_userid=" + SharePreferenceHelp.getInstance(this).getStringValue("userid") + "&_token=" + SharePreferenceHelp.getInstance(this).getStringValue("token") + "&count=5&comefrom=audio");
        webView.setBackgroundColor(0); // 设置背景色
        // An alpha of 0 makes the web view's background fully transparent over the radar layout.
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        webView.hideProgressAndBackground();
        webView.setRensaVioWebViewClient(new WebViewClient2() {
            @Override
            public void onResourceResponse(View view, WebRequest request, MessageInfo data) {
                super.onResourceResponse(view, request, data);
            }

            @Override
            public boolean shouldOverrideUrlLoading(View webView, WebRequest request) {
                // Returning true keeps the web view from navigating. Each link is turned into a
                // profile request instead.
                if (request == null) {
                    return true;
                }
                if (StringUtils2.isNotEmpty(request.getUrl())) {
                    String urlStr = request.getUrl();
                    if (StringUtil.stringEmpty(urlStr))
                        return true;
                    try {
                        // Takes the text after the first "=". For a URL ending in "?uid=42", "42"
                        // is sent as message 1001, and countdownHandler opens that profile.
                        String suid = request.getUrl().substring(urlStr.indexOf("=") + 1, urlStr.length());
                        Message message = new Message();
                        message.what = 1001;
                        message.obj = suid;
                        countdownHandler.sendMessage(message);
                    } catch (Exception e) {

                    }
                }

                return true;
            }
        });
    }

    /**
     * Request code 9911 comes from requestAudioPermission. On OK it calls that method again, which
     * now finds the permission and asks RxPermissions.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 为取消授权，-1 为同意授权
        if (0 == resultCode && 9911 == requestCode) {

            cancelMatching();

        } else if (RESULT_OK == resultCode && 9911 == requestCode) {

            requestAudioPermission();

        }
    }

    /**
     * The order matters: init must find the views before resetUi uses them, and restoreMuteState
     * must run before the first sound so the mute choice is respected. checkFirstMatchAnnounce
     * then decides whether the rest of the search setup runs now or after confirmation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityAlive = true;
        // Finishing here happens before the wake lock is created, so onDestroy skips its cleanup
        // block and only cancels timers.
        if (CommonUtils.isLocationRequestDue()) {
            finish();
            return;
        }

        if (FeatureGate.isEnabled()) {
            addWindowFlags();

        }
        this.setContentView(R.layout.activity_boy_searching);
        searchActive = true;
        instance = this;
        rxPermissions = new RxPermissions(this);
        locationIcon = (ImageView) this.findViewById(R.id.iv_location);

        // Both branches pad the root view by the status bar height when a status bar is present.
        // Only the second makes the bar translucent.
        if (!UserSession.sReady) {
            findViewById(R.id.root2).setPadding(0, getStatusBarHelper().hasStatusBar() ? getStatusBarHeight(this) : 0, 0, 0);
            setRootViewFitsSystemWindows(false);
            getStatusBarHelper().setStatusBarEnabled(false);
        } else {
            StatusBarHelper.setTranslucent(this);

            findViewById(R.id.root2).setPadding(0, getStatusBarHelper().hasStatusBar() ? getStatusBarHeight(this) : 0, 0, 0);
        }

        vipImages = new ServerInfoParser().getVipImages();

        init();
        resetUi();

        showOnlineHint();
        restoreMuteState();
        initWebView();
        autoSearch = checkFirstMatchAnnounce();
        if (autoSearch) registerScreenReceiver();
        userSet = loadUserSet();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (autoSearch) {
            handleMatchedGirlIntent();
        }

        // Background music is paused while a voice clip plays. When the clip ends, the music
        // resumes only if SoundManager is not playing.
        AudioPlayerManager.getInstance().setPlaybackListener(new AudioPlayerManager.PlaybackListener() {

            @Override
            public void onPlaybackStarted() {
                toggleBackgroundMusic(false);
            }

            @Override
            public void onPlaybackFinished() {
                if (!SoundManager.getInstance().isPlaying()) {
                    toggleBackgroundMusic(true);
                } else {
                    toggleBackgroundMusic(false);
                }
            }
        });
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Unlike the five-second locks elsewhere, this wake lock has no timeout and is held until
        // onDestroy releases it.
        wakeLock4 = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        //点亮屏幕
        wakeLock4.acquire();
        if (!muted) {
            SoundManager.getInstance().playSound(0, 1);
        }
        if (autoSearch) reloadMatchList();
    }

    @Override
    protected void onDestroy() {
        // The cleanup runs only when the wake lock exists, that is, when onCreate got past its
        // early finish. Releasing the player listener stops callbacks into this destroyed screen.
        if (wakeLock4 != null) {
            searchActive = false;
            isDestroyed = true;
            SoundManager.getInstance().stop();

            AudioPlayerManager.getInstance().stop();
            AudioPlayerManager.getInstance().setPlaybackListener(null);
            abandonAudioFocus();

            if (receiverRegistered) {
                unregisterReceiver(screenReceiver);
            }
            if (audioPlayer != null) {
                stopPlayAudio();
            }
            wakeLock4.release();
            instance = null;
        }
        cancelTimers();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always cancels matching. The screen closes itself only when fix-match-run is
        // enabled; otherwise the default back handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            cancelMatching();

            if (CommonUtils.isFixMatchRunEnabled()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        // Only remembers the 0103 event. The next resumeSearch acts on it.
        super.onMessageEvent(keyedValue);
        if ("EVENT_CODE_0103".equals(keyedValue.getKey())) {
            eventCode0103Received = true;
        }
    }

    /**
     * setIntent is needed so getIntent returns the new extras, because the steps below read them
     * from getIntent.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        this.setIntent(newIntent);
        if (getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl matchedGirl = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
            if (matchedGirl != null) {
                this.matchedGirl = matchedGirl;
            }
            // 获取服务器配置的匹配过程中时间间隔
            if (StringUtils2.isNotEmpty(this.matchedGirl.getInterval_times())) {
                this.intervalTimes = StringUtil.cInt(this.matchedGirl.getInterval_times());
                this.intervalFromServer = true;
            } else {
                this.intervalTimes = -1;
            }

            if (UserConstants.getchatMode()) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "TAG");
                //点亮屏幕
                mWakelock.acquire(5000);
                // Cleared only on the chat-mode path, where the call starts at once.
                reloadWebView = false;
                onChatModeStart();
            } else {
                showMatchedGirl();
            }
        }
        super.onNewIntent(newIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        // The sound keeps playing only when a permission answer is pending and the announcement
        // was just confirmed. For example, waitingPermission true and announceShown true skip the
        // stop. Any other combination stops it.
        if (!waitingPermission || !announceShown) {
            SoundManager.getInstance().stop();
        }
        announceShown = false;
    }

    /**
     * Once both record-audio and phone-state permissions are granted, waiting ends and the radar
     * sound restarts unless muted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        lastRequestCode = requestCode;
        if (PermissionHelper.checkPermissionState(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
                && PermissionHelper.checkPermissionState(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            waitingPermission = false;
            if (!muted) SoundManager.getInstance().playSound(0, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (autoSearch) {
            resumeSearch();
        }

        // The radar sound restarts only while no candidate avatar is visible, so it does not cover
        // a candidate's card.
        if (searchActive && !muted) {
            toggleBackgroundMusic(true);
            if (girlAvatarView.getVisibility() != View.VISIBLE) {
                AppLogs.logWarningWithTag("Dev_", "imMessagePlay");
                SoundManager.getInstance().stop();
                SoundManager.getInstance().playSound(0, 1);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops every sound and voice clip when the screen is no longer shown, and clears
        // isVisible so searchNext is ignored.
        isVisible = false;
        SoundManager.getInstance().stop();
        if (audioPlayer != null) {
            AppLogs.logWarningWithTag("Dev", "onStop()");
            stopPlayAudio();
        }
    }

    /**
     * OK shows a toast and closes the dialog, leaving the screen open. Cancel closes both the
     * dialog and the screen.
     */
    void showInsufficientCoinDialog() {
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("金币余额不足");
        dialog.setContentText("");
        dialog.setCancelable(true);
        dialog.setButtonText("", "", null);

        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customDialog, Object arg0, Object arg1) {
                // 充值
                if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
                    CommonUtils.showDefaultToast(BoySearchingActivity.this);
                    dialog.dismiss();
                }
                else if (dialogPick.equals(DialogEnum.DialogPick.cancel)) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Resets the play button icon and flag even if nothing was playing, and also stops the shared
     * AudioPlayerManager.
     */
    public void stopPlayAudio() {
        AppLogs.logWarningWithTag("Dev", "stopPlayAudio=====");
        audioPlayer.stopPlaying();
        playVoiceButton.setImageResource(R.drawable.ms_play_sp);
        playAnimation.stop();
        isPlayingVoice = false;
        AudioPlayerManager.getInstance().stop();

    }

    private void setBackWaitVisible(boolean visible) {
        if (visible) {
            this.backWaitText.setVisibility(View.VISIBLE);
        } else {
            this.backWaitText.setVisibility(View.GONE);
        }
    }

    /**
     * The error text is not used. It opens the coin screen.
     */
    private void showErrorMessage(final String error) {
        CommonUtils.startCoinActivity(BoySearchingActivity.this,"");

    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> result) {
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> result) {
        // Reply to a search request. An empty result is ignored. Any parsing error is swallowed,
        // leaving the current state unchanged.
        if (requestCode == 1) {
            String returnStr = (String) result.get("result");
            if (!StringUtil.stringNotEmpty(returnStr))
                return;
            try {
                JSONObject jsonObject = new JSONObject(returnStr);
                int errno = jsonObject.optInt("errno");
                // errno 0 means the search started: it marks pendingSearch, stamps
                // StringResultTask.lastRequestTime and broadcasts the match status change.
                if (errno == 0) {
                    pendingSearch = true;
                    StringResultTask.lastRequestTime = System.currentTimeMillis();
                    sendBroadcast(new Intent(BroadcastActions.nearbyMatchStatusChange));
                } else {
                    SoundManager.getInstance().stop();
                    DialogButton btn = new Gson().fromJson(jsonObject.optString("data"), DialogButton.class);

                    // With no usable button (missing, empty status or status "0"), the content
                    // text is shown. errno 502 mutes for this session only and opens the coin
                    // screen. Any other errno shows a five-second toast.
                    if (btn == null || !StringUtil.stringNotEmpty(btn.getStatus()) || "0".equals(btn.getStatus())) {
                        String content = jsonObject.optString("content");
                        if (StringUtil.stringNotEmpty(content)) {
                            if (errno == 502) {
                                muted = true;
                                SoundManager.getInstance().stop();
                                showErrorMessage(content);
                            } else{
                                ToastUtil.getInstance().showToast(BoySearchingActivity.this, content, 5000);
                            }
                        } else {
                            ToastUtil.getInstance().showShortToast(this, "");
                        }
                    } else if (NavigationHelper.handleUrl(btn.getTag(), this)) {
                        muted = true;
                        SoundManager.getInstance().stop();
                        DialogHelper helper = new DialogHelper();
                        helper.setListener(dialogListener);
                        helper.handleButtonClick(this, 0, btn.getContent(), btn);
                        if (helper.customDialog != null) {
                            helper.customDialog.setCancelable(false);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        } else if (requestCode == 2) {
            // A non-zero result shows the quit-failed toast and keeps the screen. Zero sends
            // EVENT_CODE_0019 with -1 and closes the screen.
            if (((Integer) result.get("result")).intValue() != 0) {
                Toast.makeText(this, "退出速配失败", Toast.LENGTH_SHORT).show();
            } else {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0019", Integer.valueOf(-1)));
                this.finish();
            }
        }
    }

    /**
     * Sends ticks 1 to 30 to countdownHandler, one per second. stopped is checked before each
     * sleep, and interrupt wakes a sleep early. For example, stopping during tick 10 makes the
     * remaining iterations do nothing, though a tick already sent may still be handled.
     */
    private class CountdownThread extends Thread {
        public boolean stopped = false;

        public void run() {
            for (int i = 1; i <= 30; i++) {
                if (!stopped) {
                    try {
                        sleep(1000);
                        countdownHandler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> result) {
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> result) {
    }

    /**
     * Both branches stop SoundManager. When music opens, it stops only while unmuted with no
     * candidate shown.
     */
    public void onMusicStateChanged(boolean isOpen) {
        if (isOpen) {
            if (!muted && matchedGirl == null) {
                SoundManager.getInstance().stop();
            }
        } else {
            SoundManager.getInstance().stop();

        }
    }

    /**
     * 定时刷新
     */
    @SuppressLint("HandlerLeak")
    private Handler searchTimerHandler = new Handler() {
        // Created with no looper argument, so it runs on the thread that built the activity. A
        // TIMEOUT_MESSAGE armed by resumeSearch turns into a fresh search request.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMEOUT_MESSAGE) {
                startSearch();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        // Handles the countdown ticks plus two extra codes: 1001 opens the profile picked in the
        // web list, and 1002 starts the next search. Every tick resets the progress ring to zero.
        @Override
        public void handleMessage(Message msg) {
            if(msg.what!=1001) {
                progressBar.setProgress(0);
            }
            // Tick 25 comes 25 seconds after the card appears and starts the five-second label
            // "(5)". It shifts the label by 10 dp, pulses the heart, plays sound 50 and vibrates
            // when the user's m_shake setting is 1.
            if (msg.what == 25) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) callHerText.getLayoutParams();
                layoutParams.leftMargin = DeviceInfoUtils.dpToPx(BoySearchingActivity.this, 10.0F);
                callHerText.setText("(5)");
                progressBar.setProgress(0);
                Animation animation = AnimationUtils.loadAnimation(BoySearchingActivity.this, R.anim.match_heart_scale);
                callHerIcon.startAnimation(animation);
                SoundManager.getInstance().stop();
                SoundManager.getInstance().playSound(50, 1);
                if (userSet.m_shake == 1) {
                    Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(250);
                }
            } else if (msg.what == 26) {
                callHerText.setText("(4)");
                progressBar.setProgress(0);
                callHerIcon.clearAnimation();
            } else if (msg.what == 27) {
                callHerText.setText("(3)");
                progressBar.setProgress(0);

            } else if (msg.what == 28) {
                callHerText.setText("(2)");
                progressBar.setProgress(0);

            } else if (msg.what == 29) {
                callHerText.setText("(1)");
                progressBar.setProgress(0);
            } else if (msg.what == 30) {
                callHerText.setText("");

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) callHerText.getLayoutParams();
                layoutParams.leftMargin = DeviceInfoUtils.dpToPx(BoySearchingActivity.this, 0.0F);

                if (!matching) {
                    if (IICallService.retryCount == 0) {
                        callHerLayout.setVisibility(View.INVISIBLE);
                        playVoiceButton.setVisibility(View.INVISIBLE);
                        nextText.setVisibility(View.INVISIBLE);
                        continueText.setVisibility(View.VISIBLE);
                        continueBottomText.setVisibility(View.VISIBLE);
                    } else {
                        resetUi();
                        SoundManager.getInstance().stop();
                        if (!muted)
                            SoundManager.getInstance().playSound(0, 1);

                    }
                }
            }
            if (msg.what == 1001) {
                String suiduserid = (String) msg.obj;
                UserProfileNavigator.handleUrl(BoySearchingActivity.this, suiduserid);
            }
            if (msg.what == 1002) {
                searchNext();
            }
            super.handleMessage(msg);
        }
    };

    private UserSet userSet = null;

    /**
     * Acts only while a call is in progress. A non-empty reason is joined with a comma, so "busy"
     * gives "busy,正在重新速配...". The reset is posted and checks matching again, because the state may
     * have changed by the time it runs.
     */
    public void showRematchingStatus(final String reason) {
        if (matching) {
            statusText2.setText(reason + (!reason.equals("") ? "," : "") + "正在重新速配...");
            statusText2.postDelayed(new Runnable() {
                public void run() {
                    if (matching)
                        resetUi();
                }
            }, 0);
        }
    }

    /**
     * Flag 0 from the dialog cancels matching. Every other event is ignored.
     */
    private EventCallback dialogListener = new EventCallback() {

        @Override
        public void onEvent(int flag, Object result) {

        }

        @Override
        public void onEventWithArgs(int flag, Object result, Object object1, Object object2) {
            if (flag == 0) {
                cancelMatching();
            }

        }
    };

    /**
     * Read by reloadMatchList. resumeSearch sets it, and the chat-mode path of onNewIntent clears
     * it.
     */
    private boolean reloadWebView = true;
    /**
     * Cleared by onPause and onStop and set by resumeSearch. searchNext does nothing while it is
     * false.
     */
    public boolean isVisible = true;
    /**
     * 速配状态广播和屏幕亮灭广播监听
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Match-state broadcasts map to methods: tips show the rematch status, music changes
            // reach onMusicStateChanged and remote init starts the next search.
            if (intent.getAction().equals(BroadcastActions.userPopTips)) {
                String reason = intent.getStringExtra("contact");
                showRematchingStatus(reason);
            }else if (intent.getAction().equals(BroadcastActions.userOpenMusic)) {
                final boolean isOpen = intent.getBooleanExtra("isOpenMusic", false);
                onMusicStateChanged(isOpen);
            } else if (intent.getAction().equals(BroadcastActions.userRemoteInit)) {
                searchNext();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Screen off is ignored during audio or video calls and without microphone
                // permission. Otherwise a pending search is checked once through ErrnoCheckTask
                // with no listener.
                if (CommonUtils.isAudioCallActive() || CommonUtils.isInVideoCall())
                    return;

                if (!PermissionUtils.hasPermission(BoySearchingActivity.this, "android.permission.RECORD_AUDIO"))
                    return;

                if (pendingSearch) {
                    new ErrnoCheckTask(null).execute();
                    pendingSearch = false;
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // Under the same conditions, screen on restarts searching while searchActive is
                // set.
                if (CommonUtils.isAudioCallActive() || CommonUtils.isInVideoCall())
                    return;

                if (!PermissionUtils.hasPermission(BoySearchingActivity.this, "android.permission.RECORD_AUDIO"))
                    return;

                if (searchActive) {

                    startSearch();
                }
            }
        }
    };

    /**
     * 播放/停止语音签名
     */
    private Handler playbackHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 25 shows the idle icon and 26 the playing animation, matching the states posted by
            // audioStateListener. 2023 carries a ready file path and is played only while the
            // screen is alive. 2024 shows a toast.
            switch (msg.what) {
                case 25:
                    playVoiceButton.setImageResource(R.drawable.ms_play_sp);
                    playAnimation.stop();
                    isPlayingVoice = false;
                    break;
                case 26:
                    playVoiceButton.setImageDrawable(playAnimation);
                    playAnimation.start();
                    isPlayingVoice = true;
                    break;
                case 2023:
                    String filePath = (String) msg.obj;
                    if (!StringUtil.stringEmpty(filePath) && !isDestroyed) {
                        startAudioChat(filePath);
                    }
                    break;
                case 2024:
                    DialogToast.makeToast(BoySearchingActivity.this, "", Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The listener is attached before playback starts so the first state change reaches
     * playbackHandler. Audio focus is requested and the shared player paused so the two sources do
     * not overlap.
     */
    public void startAudioChat(String filePath) {
        audioPlayer.setSpeakerOn(true);
        audioPlayer.listener = audioStateListener;
        audioPlayer.playFile(filePath);
        requestAudioFocus();
        AudioPlayerManager.getInstance().pause();

    }



    /**
     * 监听播放音频状态
     */
    private VoiceMessageManager.VoiceEventListener audioStateListener = new VoiceMessageManager.VoiceEventListener() {


        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread pt, int states) {
            // States -1 and 2 end playback: they stop the shared player, give up focus and post
            // 25. State 1 posts 26. Every state reaches the views only through playbackHandler.
            switch (states) {
                case -1:
                case 2:
                    AudioPlayerManager.getInstance().stop();

                    abandonAudioFocus();
                    playbackHandler.sendEmptyMessage(25);
                    break;
                case 1:
                    playbackHandler.sendEmptyMessage(26);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread pt, long second, float percent) {
        }

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread pt, boolean success) {

        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread pt, long second, float volume) {
        }

    };

    /**
     * The local path is the name MediaManager derives from the URL, placed under
     * FileManager.audioDir. A path not starting with "http" sends 2023 at once with that local
     * path, not the original string. An http URL is downloaded to the local path with the same
     * handler.
     */
    public void playAudioUrl(String mp4Path, Handler mHandler) {
        String filePath = MediaManager.getFileName(mp4Path);
        filePath = FileManager.audioDir + "/" + filePath;
        if (!mp4Path.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filePath;
            mHandler.sendMessage(msg);
        } else {
            FileDownloader downloader = new FileDownloader(mp4Path, mHandler);
            downloader.setUrl(mp4Path);
            downloader.setFilePath(filePath);
            downloader.startDownload();
        }
    }

    private UserInfo userInfo;
    private ImageView authHeadImage;

    /** obdario://close on this page: stops the search and closes the page. */
    public void stopSearch() {
        // Cancels matching first so searchActive is cleared before the screen closes and its
        // timers are cancelled.
        cancelMatching();
        closePage();
    }
}
