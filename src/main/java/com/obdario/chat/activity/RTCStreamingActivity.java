/*
 * Runs a one-to-one video call screen whose layout and behaviour depend on AVChatManager's video
 * model, 0, 1 or 2. onCreate reads the intent extras, binds the video containers for models 1 and
 * 2, wires VideoCallView, registers callReceiver and the EventBus subscription, then requests
 * camera and audio permission; a granted result leads to startCall, and applyUserInfo starts the
 * call util's incoming or outgoing flow. Progress then arrives as callingState broadcasts, and
 * their integer state decides whether the screen rings, schedules the VOIP fallback timeout, sets
 * up the room and shows the connected layout, or finishes. Gift, red-packet and warning broadcasts
 * update VideoCallView and the fragments in fl_content_container. The static isRtcStreaming,
 * instance and roomState are reset by releaseResources, which finish() runs and which onDestroy
 * runs only when finish() has not.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.json.JsonUtils;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.listener.ActionCallback;
import com.obdario.chat.listener.FinishCallback;
import com.obdario.chat.view.VideoCallView;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.VoipConfigLoader;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.ui.keyboard.NetworkUtil;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.asynctask.ContextCallbackTask;
import com.obdario.live.asynctask.ErrnoCheckedTask;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.CameraPreviewFrameView;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.calmevik.sip.SipManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 视频通话
 * PackageName : com.obdario.chat.activity
 */
@EventRegister
@Deprecated
public class RTCStreamingActivity extends FragmentActivity implements ResultListener2, VideoCallView.VideoCallClickListener,
        View.OnClickListener, AndroidFragmentApplication.Callbacks {
    /** 0: 充值弹窗关闭时回调 onRechargeDialogDismiss；其他值只清零一次 */
    public int rechargeDialogFlag;

    /**
     * Writes zero into the public rechargeDialogFlag and does nothing else.
     */
    public void onRechargeDialogDismiss() {
        rechargeDialogFlag = 0;
    }


    public static final String TAG = "RTCStreamingActivity";
    public static final String TAG_SURFACE_CALLBACK = "SurfaceTextureCallback";
    /**
     * Static handle to the running call screen, assigned in onCreate and set back to null by
     * releaseResources, so any reader must expect null once finish() has run.
     */
    public static RTCStreamingActivity instance;
    /**
     * Global in-call flag, true from onCreate until releaseResources clears it.
     */
    public static boolean isRtcStreaming = false;
    /** Set by ChatCallVideoManager while a call screen is being started or shown. */
    public static boolean isRunning = false;
    public String extraInfo;
    public boolean cameraFlip = false;
    public String extraData;
    /**
     * Static red-packet display state shared by the receiver branches: 3 while a show fragment is
     * added, 5 while the detail fragment is shown, 0 after closing or after releaseResources. A
     * red packet that arrives while it is above 0 and not 4 is queued instead of shown.
     */
    public static int roomState = 0;
    LiveTipsFragmentDialog tipsDialog;
    public static final int VOICE_STREAM_ID = 2;

    // Handler 消息
    private static final int MSG_START_PUSH = 1;
    /**
     * Public call state; the only write in this class is the reset to 0 in the 619 branch of
     * callReceiver.
     */
    public int callState = 0;
    /**
     * Loaded once in initView and may be null; readers then fall back to a 3000 ms delay, a gold
     * limit of 0 and the built-in tips text.
     */
    private VoipConfig voipConfig;
    /**
     * Set true by saveRoomCredentials once the call view has started and both room id and token
     * are non-empty; no code here sets it back to false.
     */
    private boolean isRoomJoined;
    /**
     * From the KEY_CALL_ID extra; createCallRoom replaces a blank value with
     * SipManager.currentCallId.
     */
    private String callId;
    private CameraPreviewFrameView cameraPreview;        // SDK View
    private VideoCallView videoCallView;
    private RelativeLayout bigMaskView;                  // 大的黑幕
    public RelativeLayout smallMaskView;                 // 小的黑幕
    /**
     * Decides between makeCallVideo and the incoming ring in startCall, and between callOut and
     * callIn in applyUserInfo.
     */
    private boolean isCallOut;                         // 是呼入还是呼出
    private String calledUserId;                     //  被呼用户的id（呼叫时）
    private int role;                                  // 是 主播还是 观众
    private boolean fromMatch;                      // 是否来自 在线匹配
    /**
     * Written only by the RxPermissions result; while false, onPause does not count pauses and
     * onResume skips its beauty setup.
     */
    private boolean hasPermission;                  // 保存权限申请的结果
    /**
     * Keeps the hang-up hint in onResume from being reported more than once.
     */
    private boolean hasShownDisconnect;             // 是否已显示过挂断提示
    private LiveRoomEntity liveRoomEntity;
    private UserInfo userInfo;
    private BeautyManager beautyManager;
    /**
     * Starts from BeautyUtils.getBeautifyMode and is forced to 3 in models 1 and 2 by
     * readIntentExtras.
     */
    private int mode; //美颜方式


    /**
     * Activity Lifecycle method -- onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is prepared before super.onCreate, so it is in place before the framework
        // restores anything for this activity.
        ActivityUtils2.prepareOrientation(this);
        super.onCreate(savedInstanceState);
        DeviceInfoUtils.showOverLockScreen(this);
        // 全局标量置为 正在通话中
        isRtcStreaming = true;

        // Published before any view exists, so code reading instance during onCreate sees an
        // activity whose views may still be unbound.
        instance = this;

        // The layout must be set before bindLocalViews, initView and setStatusBarHeight look up
        // their views by id.
        setContentView(R.layout.activity_rtcstreaming);
        StatusBarHelper.applyStatusBar(this);
        // The class carries @EventRegister, so it registers with EventBus here and onMessageEvent
        // receives KeyedValue events on the main thread; onDestroy makes the same check before
        // unregistering.
        if (RTCStreamingActivity.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }

        //延时音视频呼出
        AVChatManager.getInstance().pauseCallTimeout();
        // 从别的地方获取一些变量
        readIntentExtras();
        // Must follow readIntentExtras because fromMatch decides whether beauty is applied now.
        // Models 1 and 2 bind the local and remote containers to AVChatManager; for matched calls
        // the beauty level is applied immediately, while non-matched calls get it in onResume once
        // permission exists.
        if (isPublisherMode()){
            bindLocalViews();
            if (fromMatch) {
                BeautyLevelData beautyLevelData = BeautyUtils.buildBeautyLevelData();
                BeautyUtils.setDeviceLevel(3);
                AVChatManager.getInstance().setBeautyLevel(null, beautyLevelData);
            }
        }else if (isPlayerMode()) {
            bindLocalViewsLive();
            if (fromMatch) {
                BeautyLevelData beautyLevelData = BeautyUtils.buildBeautyLevelData();
                BeautyUtils.setDeviceLevel(3);
                // Model 2 uses applyBeautyLevel with true where model 1 uses setBeautyLevel with a
                // null first argument; onResume keeps the same split.
                AVChatManager.getInstance().applyBeautyLevel(beautyLevelData, true);
            }
        }
        // 绑定 SDK View
        initView();
        // 注册广播接收者
        registerCallReceiver();
        // 获取权限
        requestPermissions();
        // Posts chat_EVENT_CODE_015 with a null value through EventBusManager; onDestroy later
        // posts chat_EVENT_CODE_001 with 0.
        reportCallChat();
        // When the app config's call_no_push equals "1", cancelAll is called on
        // ChatCallbackRegistry as the screen opens.
        if ("1".equals(ApplicationBase.getAppConfig().getCall_no_push())) { //不用通知
            ChatCallbackRegistry.getInstance().cancelAll();
        }
    }

    /**
     * Two paths. If PermissionUtils does not report the combined camera and audio key as granted,
     * the ARouter permission screen opens with request code 9911 and the ring voice starts;
     * onActivityResult calls this method again on RESULT_OK. Otherwise RxPermissions asks for both
     * permissions and a granted result starts the call.
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Both permission names joined by a hyphen form one key, the same string handed to the
        // permission screen as KEY_PERMISSION.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)
                    .navigation(this, 9911);

            // With needPermissionTip true, one volume key press in onKeyDown silences the ringing
            // before the call is answered.
            needPermissionTip = true;
            DorrerelInterface.playVoice(2, false, true);
        } else {
            // Only onNext acts; onError and onComplete are empty, so a failed request leaves
            // hasPermission false and the call never starts.
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            // Stored for onPause and onResume, which gate pause counting and
                            // beauty setup on it.
                            hasPermission = granted;
                            if (granted) {
                                AppLogs.logWarningWithTag(TAG, "获取 相机和录音 权限成功！");
                                // user granted the camera and audio
                                if (isPublisherMode()) {
                                    // RemoteWindowA is hidden here because bindLocalViews ran in
                                    // onCreate before initView looked up remoteWindow, when the
                                    // field was still null.
                                    if (remoteWindow != null) {
                                        remoteWindow.setVisibility(View.GONE);
                                    }
                                    // On the first grant applyCameraFlip flips cameraFlip from
                                    // false to true and clears isFirstPermissionGrant, which the
                                    // check below reads.
                                    applyCameraFlip();
                                    if (isFirstPermissionGrant) {
                                        if (!cameraFlip) {
                                            cameraFlip = true;
                                        } else {
                                            cameraFlip = false;
                                        }
                                        isFirstPermissionGrant = false;
                                    }
                                    startCall();
                                } else if (isPlayerMode()) {
                                    if (remoteWindow != null) {
                                        remoteWindow.setVisibility(View.GONE);
                                    }
                                    applyCameraFlip();
                                    if (isFirstPermissionGrant) {
                                        if (!cameraFlip) {
                                            cameraFlip = true;
                                        } else {
                                            cameraFlip = false;
                                        }
                                        isFirstPermissionGrant = false;
                                    }
                                    startCall();
                                } else {
                                    // In the remaining model the call starts before
                                    // applyCameraFlip runs.
                                    onCallConnected();
                                    startCall();
                                    applyCameraFlip();
                                }
                            } else {
                                // A denied permission ends the call through the view's hangup.
                                if (videoCallView != null)
                                    videoCallView.hangup();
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
    }

    /**
     * Removes at most one fragment: the first non-null entry is popped from the back stack and
     * removed with commitAllowingStateLoss, and true is returned. An empty or null list gives
     * false, which onBackPressed treats as nothing to close.
     */
    private boolean clearFragments() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment != null) {
                    // popBackStack is asynchronous, so the explicit remove is what takes a
                    // fragment off even when it was added without a back stack entry.
                    getSupportFragmentManager().popBackStack();
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 读取 Intent 参数与美颜方式
     */
    private void readIntentExtras() {
        // Extras read: fromMatch, role with -1 when absent, the Serializable userinfo, call_out,
        // called_userid and KEY_CALL_ID. Any of them may be missing, and later code checks
        // userInfo and calledUserId for null or blank.
        fromMatch = getIntent().getBooleanExtra("fromMatch", false);
        role = getIntent().getIntExtra("role", -1);
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        isCallOut = getIntent().getBooleanExtra("call_out", false);
        calledUserId = getIntent().getStringExtra("called_userid");
        callId = getIntent().getStringExtra("KEY_CALL_ID");
        BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
        if (beautyConfig != null && StringUtils2.isNotEmptyValue(beautyConfig.getBeautifymode()) && "2".equals(LiveListFragment.beautyConfig.getBeautifymode())) {
            "com.zq.ms".equals(getPackageName());
        }
        // Hardware stays off unless the mode is 2, and models 1 and 2 then force useHardware false
        // and mode 3, so only the remaining models with mode 3 create a BeautyManager.
        mode = BeautyUtils.getBeautifyMode();
        if (2 != mode) {
            useHardware = false;
        }
        if (isPublisherMode()) {
            useHardware = false;
            mode = 3;
        } else if (isPlayerMode()) {
            useHardware = false;
            mode = 3;
        } else if (mode == 3) {
            beautyManager = new BeautyManager(this);
        }
    }


    /**
     * 初始化界面
     */
    private void initView() {
        // Loaded before any reader runs; getVoipTips, startCall, handleCalleeBusy and
        // scheduleTimeout all cope with a null result.
        voipConfig = VoipConfigLoader.loadVoipConfig();
        remoteWindow = findViewById(R.id.RemoteWindowA);
        // Views under the status bar get a top margin equal to its height; setStatusBarHeight
        // casts to RelativeLayout.LayoutParams, so each of these views must sit inside a
        // RelativeLayout.
        setStatusBarHeight(remoteWindow);
        bgLayout = findViewById(R.id.fl_bg);
        bgImage = findViewById(R.id.iv_bg);
        bigMaskView = findViewById(R.id.view_mask_big);
        smallMaskView = findViewById(R.id.view_mask_small);
        setStatusBarHeight(smallMaskView);
        callViewContainer = findViewById(R.id.fl_call_view);
        callViewContainer.setOnClickListener(this);
        videoCallView = findViewById(R.id.video_call_view);
        videoCallView.setStartTime(System.currentTimeMillis());
        videoCallView.setOnVideoCallClickListener(this);
        marqueeContainer = findViewById(R.id.fl_live_marquee);
        videoCallView.setmFragmentManager(getSupportFragmentManager());

        // The first sync uses whatever userInfo the intent carried; applyUserInfo syncs again
        // after the user is resolved.
        syncViewState(); //初始化通话View状态

        // 设置用户信息
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
            // Sources in order: the userinfo extra when it has an avatar, then the
            // FriendDataManager cache for calledUserId, else a UserInfoTask whose result reaches
            // onSuccess3 as task 2. Each path ends in applyUserInfo, which starts the call util's
            // callIn or callOut.
            applyUserInfo(userInfo);
        } else {
            UserInfo info = userCache.getUserInfo(calledUserId);
            if (info != null && !TextUtils.isEmpty(info.getAvatar())) {
                applyUserInfo(info);
            } else {
                loadUserInfo();
            }
        }
    }


    /**
     * 控制View的显示 与 隐藏
     */
    private FrameLayout callViewContainer;

    /**
     * 初始化通话状态界面
     */
    private void syncViewState() {
        // Copies the current fields into VideoCallView; it runs from initView and again from
        // applyUserInfo after userInfo is replaced.
        videoCallView.setMatch(fromMatch);
        videoCallView.setCall_out(isCallOut);
        videoCallView.setCallingUserid(calledUserId);
        videoCallView.setmUserinfo(userInfo);
        videoCallView.setCallId(callId);
    }

    /**
     * 获取 voip 呼叫提示文案
     *
     * @return
     */
    private String getVoipTips() {
        // Uses the built-in prompt when voipConfig is null or its video_voip_tips text is empty.
        return voipConfig == null || TextUtils.isEmpty(voipConfig.getVideo_voip_tips()) ? "对方不在线，是否直接呼叫对方手机号（双方手机号保密）" : voipConfig.getVideo_voip_tips();
    }

    /**
     * 开始呼叫 通话
     */
    private void startCall() {
        // Outgoing: the target is userInfo's id, else called_userid, and a blank target finishes
        // the screen; makeCallVideo gets the VIDEO_MATCH type for matched calls and VIDEO
        // otherwise. Incoming: no call is placed; the ring voice plays and needPermissionTip lets
        // a volume key silence it.
        if (isCallOut) {
            String callUserId = "";
            if (null != userInfo) {
                callUserId = userInfo.getUserid();
            } else {
                callUserId = calledUserId;
            }

            if (StringUtils2.isEmptyValue(callUserId)) {
                finish();
                return;
            }

            SipManager.getInstance().makeCallVideo(callUserId, fromMatch ? CallTypeEnum.VIDEO_MATCH.getValue() : CallTypeEnum.VIDEO.getValue(), 1);
            // The wait timeout starts only when userInfo is known, and scheduleTimeout adds its
            // own voip_switch and gold checks. Delay is video_wait_time seconds times 1000, so 30
            // gives 30000 ms; without config it is 3000 ms.
            if (null != userInfo) {
                scheduleTimeout(TimeoutTask.TYPE_VIDEO_TIMEOUT, voipConfig == null ? 3 * 1000 : voipConfig.getVideo_wait_time() * 1000);
            }
        } else {
            needPermissionTip = true;

            DorrerelInterface.playVoice(2, false, true);
        }

    }

    /**
     * 处理被呼方 不在线 的通话
     */
    private void handleCalleeBusy() {
        // Reports offline to the call util and toasts, then offers the VOIP fallback dialog only
        // when the peer's voip_switch is 1 and the current user's gold is at least limit_gold;
        // otherwise the screen finishes. With limit 50, gold 40 closes the screen and gold 50
        // opens the dialog. getGold must hold a decimal integer or parseInt throws.
        videoCallView.callUtil.onOffline();
        showToast("对方不在线");
        int lastDiamond = 0;
        if (!TextUtils.isEmpty(ApplicationBase.getCurrentUser().getGold())) {
            lastDiamond = Integer.parseInt(ApplicationBase.getCurrentUser().getGold());
        }

        int voipLimitGold = 0;
        if (voipConfig != null) {
            voipLimitGold = voipConfig.getLimit_gold();
        }

        if (userInfo != null && userInfo.getVoip_switch() == 1 && lastDiamond >= voipLimitGold) {
            // 直接 voip 呼叫
            showTipsDialog(getVoipTips(), "确定", 1);
        } else {
            finish();
        }
    }

    /**
     * Runs from onDestroy and acts only on matched calls whose call util has no record yet. It
     * clears the util's data with the view timer's elapsed seconds, 0 when there is no timer, and
     * when the logged-in user's recent-message store has no entry for the peer it posts
     * EVENT_CODE_0059 with the peer id.
     */
    private void reportCallEnded() {
        if (userInfo == null || StringUtils2.isBlank(userInfo.getUserid())) {
            return;
        }
        if (videoCallView != null && videoCallView.callUtil != null) {
            if (fromMatch) {
                if (!videoCallView.callUtil.hasRecord()) {
                    int duration = 0;
                    if (videoCallView.getDateTimeUtil() != null) {
                        duration = (int) videoCallView.getDateTimeUtil().elapsedSeconds;
                    }

                    videoCallView.callUtil.clearData(duration);
                    if (RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).findByUserid(userInfo.getUserid()) == null) {
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0059", userInfo.getUserid()));
                    }
                }
            }
        }
    }

    /**
     * mLocalContainer becomes AVChatManager's surface container and remote_video_view_container
     * its local view, both made visible; bindLocalViewsLive performs the same steps for model 2.
     */
    private void bindLocalViews() {
        localContainer = (FrameLayout) findViewById(R.id.mLocalContainer);
        remoteContainer = (RelativeLayout) findViewById(R.id.remote_video_view_container);
        setStatusBarHeight(localContainer);
        localContainer.setVisibility(View.VISIBLE);
        remoteContainer.setVisibility(View.VISIBLE);
        if (remoteWindow != null)
            remoteWindow.setVisibility(View.GONE);
        AVChatManager.getInstance().setSurfaceContainer(localContainer);
        AVChatManager.getInstance().setLocalView(remoteContainer);
    }

    private FrameLayout localContainer;
    private RelativeLayout remoteContainer;

    /**
     * Same steps as bindLocalViews, called from onCreate for model 2.
     */
    private void bindLocalViewsLive() {
        localContainer = (FrameLayout) findViewById(R.id.mLocalContainer);
        remoteContainer = (RelativeLayout) findViewById(R.id.remote_video_view_container);
        setStatusBarHeight(localContainer);
        localContainer.setVisibility(View.VISIBLE);
        remoteContainer.setVisibility(View.VISIBLE);
        if (remoteWindow != null)
            remoteWindow.setVisibility(View.GONE);
        AVChatManager.getInstance().setSurfaceContainer(localContainer);
        AVChatManager.getInstance().setLocalView(remoteContainer);
    }

    /**
     * These three helpers compare AVChatManager's video model with 1, 0 and 2 and read it fresh on
     * each call, so a model change in the manager mid-call changes which branches run.
     */
    private boolean isPublisherMode() {
        return AVChatManager.getInstance().getVideoModel() == 1;
    }

    private boolean isCallerMode() {
        return AVChatManager.getInstance().getVideoModel() == 0;
    }


    private boolean isPlayerMode() {
        return AVChatManager.getInstance().getVideoModel() == 2;
    }

    /**
     * Fire-and-forget EventBusManager event sent once from onCreate.
     */
    private void reportCallChat() {
        EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("chat_EVENT_CODE_015", null));
    }

    private FrameLayout remoteWindow;
    private ImageView bgImage;
    private FrameLayout bgLayout;

    /**
     * Activity Lifecycle method -- onStop
     */
    @Override
    protected void onStop() {
        // Only when the whole app has gone to the background is needInitDorrerel cleared and the
        // context broadcast sent; a stop caused by another activity of this app changes nothing
        // here.
        super.onStop();
        if (DeviceInfoUtils.isAppInBackground(ApplicationBase.instance)) {
            ApplicationBase.needInitDorrerel = false;
            BroadcastSender.sendContextBroadcast(this);
        }
    }

    /**
     * Activity Lifecycle method -- onDestroy
     */
    @Override
    protected void onDestroy() {
        // finish() has already released resources and set isFinishing, so this releases only when
        // the activity is destroyed without finish(), for example by the system. All three
        // handlers are then emptied so no timeout dialog, push retry or hide task runs after
        // destruction.
        if (!isFinishing) {
            releaseResources();
        }
        timeoutHandler.removeCallbacks(timeoutTask);
        mainHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        if (RTCStreamingActivity.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }

        // Posted on every destroy; reportCallEnded runs last and still reads userInfo and
        // videoCallView, which releaseResources leaves assigned.
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_001", 0));
        reportCallEnded();
    }

    /**
     * Resets the static call flags, zeroes AudioChatService.callDuration, stops the ring,
     * unregisters the receiver and the call view, leaves the IM chat room when refreshYxState
     * allows, and clears SipManager.currentCallId and instance. It can run from finish() and from
     * onDestroy.
     */
    private void releaseResources() {
        isRtcStreaming = false;
        roomState = 0;
        // 置空语音聊天计时
        AudioChatService.callDuration = "0";
        SoundPlayer.stopPlayback(this);
        DorrerelInterface.stopVoice(2);
        // Nulling callReceiver makes a later release skip unregistering; the try block absorbs the
        // IllegalArgumentException Android throws for a receiver that is not registered.
        if (callReceiver != null) {
            try {
                unregisterReceiver(callReceiver);
            } catch (Exception ignored) {
            }
            callReceiver = null;
        }

        // videoCallView is dereferenced without a check; it is assigned in initView, so this
        // relies on onCreate having reached that point.
        videoCallView.unregister();
        if (liveRoomEntity != null) {
            if (IMManager.getInstance().refreshYxState()) {
                IMManager.getInstance().exitChatRoom(liveRoomEntity.roomid);
            }
        }
        SipManager.currentCallId = "";
        instance = null;
    }

    private boolean isResumed = false;

    /**
     * Activity Lifecycle method -- onPause
     */
    @Override
    protected void onPause() {
        // setActivityPaused(true) makes showTipsDialog and the MSG_START_PUSH handler skip their
        // work until onResume; pauseCount grows only in model 0 after permission was granted.
        super.onPause();

        isResumed = false;
        setActivityPaused(true);

        if (hasPermission && isCallerMode()) {
            pauseCount++;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        setActivityPaused(false);

        AppLogs.logWarningWithTag(TAG, "onResume");

        // The block works only with permission, in non-matched models 1 and 2; model 0 with
        // permission skips it entirely. beautyApplied limits the beauty call to the first resume
        // that qualifies, while setDeviceLevel(3) repeats on each.
        if (!hasPermission || !isCallerMode()) {
            if (hasPermission && isPublisherMode() && !fromMatch) {
                BeautyLevelData beautyLevelData = BeautyUtils.buildBeautyLevelData();
                BeautyUtils.setDeviceLevel(3);
                if (!beautyApplied) {
                    beautyApplied = true;
                    AVChatManager.getInstance().setBeautyLevel(null, beautyLevelData);
                }
            } else if (hasPermission && isPlayerMode() && !fromMatch) {
                BeautyLevelData beautyLevelData = BeautyUtils.buildBeautyLevelData();
                BeautyUtils.setDeviceLevel(3);
                if (!beautyApplied) {
                    beautyApplied = true;
                    AVChatManager.getInstance().applyBeautyLevel(beautyLevelData, true);
                }
            }

        }

        CommonUtils.initLoginOnce((Context) this);
        // For an incoming call, missing current call data in AVChatManager means the peer is gone;
        // hasShownDisconnect is set after finish() so later resumes do not report the hint again.
        if (videoCallView != null && !isCallOut && AVChatManager.getInstance().getCurrentCallData() == null && !hasShownDisconnect) {
            // 如果对方已经挂断，关闭界面
            finish();
            hasShownDisconnect = true;
            BuglyHelper.reportHint("音视频通话", "视频通话对方已经挂断");
        }
    }

    /**
     * 记录当前是否在 最前端
     */
    private boolean isActivityPaused = true;

    private boolean isEnabled = true;

    /**
     * Cleared in readIntentExtras and read only by applyCameraFlip, where false allows the
     * BeautyUtils query in model 0.
     */
    private boolean useHardware = false;
    private boolean isFirstRun = true;
    /**
     * Set when incoming ringing starts; onKeyDown consumes it on the first volume key press.
     */
    private boolean needPermissionTip = false;

    private int frameRate = 20;
    private int bitrate = 300 * 1024;

    private boolean isReadyToPush = false;


    /**
     * Counts pauses in model 0 once permission was granted.
     */
    private int pauseCount = 0;

    /**
     * Makes the cameraFlip toggle in applyCameraFlip a one-time step; cleared the first time that
     * method runs.
     */
    private boolean isFirstPermissionGrant = true;

    public boolean isCallFinished() {
        return true;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Requests are dropped whenever ActivityUtils2.shouldSkipOrientation is true for this
        // activity, including any made by framework code through this method.
        if (ActivityUtils2.shouldSkipOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        // super.finish runs first, then releaseResources, then isFinishing is set so onDestroy
        // does not release again. A second finish() releases again, with the receiver part guarded
        // by the nulled callReceiver.
        super.finish();
        releaseResources();
        isFinishing = true;
    }

    /** Closes the call screen; finish() releases the streaming resources. */
    public void closeStreaming() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9911 is the request code used by requestPermissions for the permission screen: cancel
        // hangs up, while OK re-runs requestPermissions, which takes the RxPermissions path once
        // PermissionUtils reports the key granted, and answers the call.
        if (resultCode == RESULT_CANCELED && requestCode == 9911) {
            if (null != videoCallView)
                videoCallView.hangup();
        } else if (resultCode == RESULT_OK && requestCode == 9911) {
            requestPermissions();
            if (null != videoCallView)
                videoCallView.answerCall();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back closes at most the top fragment and does not
        // leave the call screen.
        if (clearFragments()) {
            return;
        }
    }

    @Override
    public void onClick(View view) {
        // Taps toggle the call controls only during a call. Showing them queues hideControlsTask
        // after 10000 ms and hiding cancels it, so a pending auto-hide cannot fire after a manual
        // hide.
        if (view.getId() == R.id.fl_call_view) {
            if (videoCallView.isInCall) {
                if (videoCallView.getComponentVisibility() == View.VISIBLE) {
                    Logger2.logInfo(TAG, "送礼物", "video_call_view.isCalling video_call_view.setComponentVisibility 隐藏");
                    videoCallView.setComponentVisibility(View.GONE);
                    hideHandler.removeCallbacks(hideControlsTask);
                    AppLogs.logWarningWithTag(TAG, "View.GONE");
                } else {
                    Logger2.logInfo(TAG, "送礼物", "video_call_view.isCalling video_call_view.setComponentVisibility 显示");
                    videoCallView.setComponentVisibility(View.VISIBLE);
                    hideHandler.postDelayed(hideControlsTask, 10000);
                    AppLogs.logWarningWithTag(TAG, "View.VISIBLE");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For an incoming call still ringing, a volume key silences the ring once and is consumed;
        // needPermissionTip is cleared so later presses reach the system volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (!isCallOut) {
                if (null != videoCallView && !videoCallView.isInCall && needPermissionTip) {
                    needPermissionTip = false;
                    SoundPlayer.stopPlayback(RTCStreamingActivity.this);
                    DorrerelInterface.stopVoice(2);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        // Acts only for outgoing calls with a NoMoneyData payload and no dialog already showing.
        // endTime is now plus countdown_time seconds, so "60" gives now plus 60000 ms; the dialog
        // and the view callback both derive remaining time from that endTime and stay in step.
        if ("EVENT_CODE_0101".equals(keyedValue.getKey())) {
            if (videoCallView != null && videoCallView.callOut) {
                if (keyedValue.getValue() instanceof TalkTimeResult.NoMoneyData) {
                    final TalkTimeResult.NoMoneyData noMoneyData = (TalkTimeResult.NoMoneyData) keyedValue.getValue();
                    if (noMoneyDialog != null && noMoneyDialog.isShowing()) {
                        return;
                    }
                    noMoneyData.setEndTime(System.currentTimeMillis() + StringUtils2.parseInt(noMoneyData.getCountdown_time()) * 1000L);
                    noMoneyDialog = new AVChatNoMoneyDialog(this);
                    noMoneyDialog.setupDialog(noMoneyData.getPopup_conf(), noMoneyData.getMsg(), noMoneyData.getButton_text(), StringUtils2.parseInt(noMoneyData.getCountdown_time()), noMoneyData.getNew_charge_popup());
                    // execute hands the data to the call view and refreshes its recharge tip;
                    // onFinish posts EVENT_CODE_0104 and hangs up when the call is outgoing.
                    noMoneyDialog.setCallback(new FinishCallback() {
                        @Override
                        public void execute() {
                            if (videoCallView != null) {
                                videoCallView.setNoMoneyData(noMoneyData);
                                videoCallView.updateRechargeTips();
                            }
                        }

                        @Override
                        public void onFinish() {
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0104"));
                            hangUpIfCallOut();
                        }
                    });
                    // The view calls this back to refresh the countdown; it returns at once when
                    // the dialog is gone or hidden.
                    videoCallView.setVideoCallViewCallBack(new ActionCallback() {
                        @Override
                        public void execute() {
                            if (noMoneyDialog == null) {
                                return;
                            }

                            if (!noMoneyDialog.isShowing()) {
                                return;
                            }

                            noMoneyDialog.updateCountdown(noMoneyData.getEndTime() - System.currentTimeMillis());
                        }
                    });
                    noMoneyDialog.show();
                    // Setting the countdown right after show means the first frame already
                    // displays the remaining time.
                    noMoneyDialog.updateCountdown(noMoneyData.getEndTime() - System.currentTimeMillis());
                }
            }
        } else if ("EVENT_CODE_0106".equals(keyedValue.getKey())) {
            // EVENT_CODE_0106 removes the recharge tip from the call view.
            if (videoCallView != null)
                videoCallView.dismissRechargeTips();
        }
    }

    /**
     * Does nothing for incoming calls; for outgoing ones it ends voice stream 2, passes false to
     * cancelCallOut, then finishes the screen.
     */
    public void hangUpIfCallOut() {
        if (isCallOut) {
            DorrerelInterface.endCall(2);
            videoCallView.callUtil.cancelCallOut(false);
            finish();
        }
    }

    private AVChatNoMoneyDialog noMoneyDialog;

    /**
     * Called from the callingState 9 branch for incoming model 0 calls. A blank callId takes
     * SipManager.currentCallId and is reported; the task then sends the login user id, an empty
     * string, the peer id, "private" and "video_match" or "video", and onSuccess3's task 101
     * branch parses a created room.
     */
    public void createCallRoom() {
        if (StringUtils2.isBlank(callId)) {
            callId = SipManager.currentCallId;
            BuglyHelper.reportHint("CallID为空跟踪记录", "=====================视频通话callId为空,使用缓存:" + callId);
        }
        new ContextCallbackTask(this, this, callId).execute(ApplicationBase.getLoginUser().getUserid(),
                "",
                calledUserId,
                "private",
                fromMatch ? "video_match" : "video");
    }

    /**
     * Sends the peer id with location[1] before location[0], so getLocation must return at least
     * two entries; a null calledUserId is sent as the string "null". Task type 2 routes the result
     * to onSuccess3.
     */
    public void loadUserInfo() {
        Double location[] = ApplicationBase.getLocation();
        new UserInfoTask(this, 2).execute(String.valueOf(calledUserId), String.valueOf(location[1]), String.valueOf(location[0]));
    }

    /**
     * One reusable Runnable whose type is set before each posting; both timeout types lead to the
     * same VOIP fallback dialog.
     */
    private class TimeoutTask implements Runnable {
        public static final int TYPE_CALL_TIMEOUT = 2;
        public static final int TYPE_VIDEO_TIMEOUT = 3;

        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        @Override
        public void run() {
            if (type == TYPE_CALL_TIMEOUT || type == TYPE_VIDEO_TIMEOUT){
                showTipsDialog(getVoipTips(), "确定", 1);
            }
        }
    }


    /**
     * Returns without effect while paused, so a timeout firing in the background neither shows the
     * dialog nor closes the screen. Removing the pending timeoutTask first keeps a timeout from
     * opening a second dialog on top.
     */
    private void showTipsDialog(String tipStr, String ok, int typeValue) {
        if (isActivityPaused) {
            return;
        }

        timeoutHandler.removeCallbacks(timeoutTask);
        tipsDialog = new LiveTipsFragmentDialog();
        tipsDialog.setTitle("温馨提示");
        tipsDialog.setSwitchText(tipStr);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelText("取消");
        tipsDialog.setOkText(ok);
        tipsDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String value) {
                // Every caller here passes 1. Confirm opens AudioChatActivity for a direct VOIP
                // call to the same user, when userInfo is known, and then hangs up the video call;
                // cancel only hangs up.
                if (typeValue == 1) {
                    if (userInfo != null) {

                        Intent intent = new Intent(RTCStreamingActivity.this, AudioChatActivity.class);
                        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                        intentBean.setUserid(userInfo.getUserid());
                        intentBean.setAvatar(userInfo.getAvatar());
                        intentBean.setNickname(StringUtils2.nullToEmpty(userInfo.getNickname()));
                        intentBean.setVoip_switch(userInfo.getVoip_switch());
                        intentBean.setCallOut(true);
                        intentBean.setDirectCallVoip(true);
                        intent.putExtra("intentBean", intentBean);
                        startActivity(intent);
                    }
                    videoCallView.hangup();
                }
            }

            @Override
            public void cancel() {
                if (typeValue == 1) {
                    videoCallView.hangup();
                }
            }
        });
        tipsDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }


    /**
     * MSG_START_PUSH retries through scheduleStartPush every 500 ms while the network is down, and
     * stops once the screen is paused or isReadyToPush is false.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppLogs.logWarningWithTag(TAG, "Handler mHandler:" + msg.what);
            switch (msg.what) {
                case MSG_START_PUSH:
                    if (isActivityPaused || !isReadyToPush) {
                        return;
                    }
                    if (!NetworkUtil.isNetworkAvailable(RTCStreamingActivity.this)) {
                        // 延时后重试
                        scheduleStartPush();
                    } else {
                        AppLogs.logWarningWithTag(TAG, "Handler mHandler 准备开始推流");
                    }

                    break;
            }
        }
    };

    /**
     * Runs on the main thread, as receivers registered without a handler do; most branches use
     * videoCallView without a null check and rely on initView having run.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            AppLogs.logWarningWithTag(TAG, "BroadcastReceiver mBroadcastReceiver action:" + action);
            //呼出结果
            if (action.equals(BroadcastActions.callingState)) {
                // A missing calling_state defaults to 0, which matches no case and is ignored.
                int state = intent.getIntExtra("calling_state", 0);
                AppLogs.logWarningWithTag(TAG, "收到视频通话状态：" + state);
                switch (state) {
                    case -1:
                        showToast("呼叫失败,请检查网络");
                        break;
                    case 1:
                        // State 1 asks the call util to send its call signal.
                        if (videoCallView != null && videoCallView.callUtil != null) {
                            videoCallView.callUtil.sendCallSignal();
                        }
                        break;
                    case 3://对方不在线
                        handleCalleeBusy();
                        break;
                    case 4://对方忙
                        // States 4 and 5 share the busy report, the same toast and finish().
                        videoCallView.callUtil.onBusy();
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 5://对方忙
                        videoCallView.callUtil.onBusy();
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 6:
                        // State 6 passes false to rejectCall, shows the busy toast and finishes.
                        videoCallView.callUtil.rejectCall(false);
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 8:
                        videoCallView.callUtil.onUnAnswer();
                        showToast("对方暂时无法接通，请稍后再试");
                        finish();
                        break;
                    case 7:
                        // Plays the ring with different flags from startCall's incoming ring and
                        // schedules TYPE_CALL_TIMEOUT after video_alert_time seconds, so 20 gives
                        // 20000 ms; without config it is 3000 ms.
                        DorrerelInterface.playVoice(2, false, false);

                        scheduleTimeout(TimeoutTask.TYPE_CALL_TIMEOUT, voipConfig == null ? 3 * 1000 : voipConfig.getVideo_alert_time() * 1000);
                        break;
                    case 9:
                        // State 9 connects: the tips dialog, pending timeout and ringing are all
                        // stopped and the view is marked in call before room setup, since onClick
                        // and the state 10 branch test isInCall.
                        if (tipsDialog != null) {
                            tipsDialog.dismissAllowingStateLoss();
                        }

                        timeoutHandler.removeCallbacks(timeoutTask);
                        SoundPlayer.stopPlayback(RTCStreamingActivity.this);
                        DorrerelInterface.stopVoice(2);
                        videoCallView.isInCall = true;

                        // Live user polling runs only outside models 1 and 2.
                        if (!isPublisherMode() && !isPlayerMode()) {
                            videoCallView.startLiveUserPolling();
                        }

                        AppLogs.logWarningWithTag(TAG, "如果是呼入 false:" + isCallOut + "，准备创建房间");
                        // Only an incoming call in model 0 creates the room through
                        // createCallRoom.
                        if (!isCallOut && isCallerMode()) {
                            createCallRoom();
                        }

                        // Models 1 and 2 mute local video and take the encrypted room id from
                        // AVChatManager's call data; a non-empty decrypted id starts the preview
                        // and enters the IM chat room.
                        if (isPublisherMode() || isPlayerMode()) {
                            AVChatManager.getInstance().setLocalVideoMuted(true);
                            if (AVChatManager.getInstance().getCallData() != null) {
                                if (liveRoomEntity == null)
                                    liveRoomEntity = new LiveRoomEntity();

                                String roomid = AVChatManager.getInstance().getCallData().getMsgRoomId();
                                liveRoomEntity.roomid = DeviceInfoUtils.decryptString(roomid);
                                if (StringUtils2.isNotEmpty(liveRoomEntity.roomid)) {
                                    startRoomPreview(liveRoomEntity.roomid);
                                    // 用户进入房间
                                    IMManager.getInstance().enterChatRoom(liveRoomEntity.roomid);
                                }
                            }
                        }
                        // Shows the connected layout and queues the 10000 ms auto-hide.
                        showCallScreen();
                        break;
                    case 10:
                        // If the call was connected, an incoming call reports the room through
                        // ErrnoCheckedTask and the call util records the hang-up with the
                        // on-screen time text; connected or not, the screen finishes.
                        if (videoCallView.isInCall) {
                            if (!isCallOut && liveRoomEntity != null) {
                                new ErrnoCheckedTask(RTCStreamingActivity.this, 1, callId).execute(liveRoomEntity.roomid);
                            }
                            videoCallView.callUtil.hangUp(videoCallView.timeView.getText().toString());
                        }

                        isCallFinished();
                        finish();
                        break;
                    case 622: // 被叫方免打扰
                        videoCallView.callUtil.onDoNotDisturb();
                        showToast("对方设置了免打扰，暂时无法通话！");
                        finish();
                        break;
                    case 607: // 对端拉黑
                        videoCallView.callUtil.rejectCall(false);
                        showToast("你已被对方拉黑，无法视频");
                        finish();
                        break;
                    case 619:
                        // Clears callState, opens the coin activity through onRoomTipChanged,
                        // cancels the timeout and posts EVENT_CODE_0104, the event the no-money
                        // dialog also posts when it finishes.
                        callState = 0;
                        onRoomTipChanged("");
                        timeoutHandler.removeCallbacks(timeoutTask);
                        EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("EVENT_CODE_0104"));
                        break;
                    case 101:
                        AppLogs.logWarningWithTag(TAG, "101 正在建立连接");
                        break;
                }
            } else if (action.equals(BroadcastActions.liveConference)) {
                // roomid arrives encrypted and roomtoken plain; if either is empty the broadcast
                // is dropped. The entity is reused when present, so these values overwrite a room
                // set by the state 9 branch.
                String roomid = DeviceInfoUtils.decryptString(intent.getStringExtra(
                        "roomid"));
                String roomtoken = intent.getStringExtra("roomtoken");
                AppLogs.logWarningWithTag(TAG, "roomid==" + roomid + "roomtoken==" + roomtoken);
                if (StringUtils2.isEmptyValue(roomid) || StringUtils2.isEmptyValue(
                        roomtoken)) {
                    return;
                }
                if (liveRoomEntity == null) {
                    liveRoomEntity = new LiveRoomEntity();
                }
                liveRoomEntity.roomid = roomid;
                liveRoomEntity.roomtoken = roomtoken;
                // 保存一次房间以及 房间密钥
                saveRoomCredentials(roomid, roomtoken);
                if (IMManager.getInstance().refreshYxState()) {
                    IMManager.getInstance().enterChatRoom(liveRoomEntity.roomid);
                }
                // When mode 2 is available in AVChatManager, its module service is stopped after
                // the room is recorded.
                if (AVChatManager.getInstance().isCallModeAvailable(2)) {
                    AVChatManager.getInstance().stopModuleService();
                }

            } else if (action.equals(BroadcastActions.liveGiftAnimation)) {
                Logger2.logInfo(TAG, "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION");
                // The gift animation receiver's avatar and nickname come from the call view's user
                // when that user is set.
                LiveGift giftAnim = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (giftAnim != null) {
                    Logger2.logInfo(TAG, "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空");

                    if (videoCallView.userInfo != null) {
                        giftAnim.setGiftReceiverAvatar(videoCallView.userInfo.getAvatar());
                        giftAnim.setGiftReceiver(StringUtils2.nullToEmpty(videoCallView.userInfo.getNickname()));
                    }

                    // 根据 Multi 判断是否是连击礼物，分别走之前的普通礼物和连击礼物动画流程
                    if (!StringUtils2.isEmptyValue(giftAnim.getMulti()) && (StringUtils2.isEmptyValue(giftAnim.getAnim_type()) || "0".equals(giftAnim.getAnim_type())) && "1".equals(giftAnim.getMulti())) {
                        // Gifts with multi "1" and an empty or "0" anim_type go to the combo list
                        // with version 3.7.2 set; any non-"0" anim_type goes to the effect queue
                        // and plays. A gift matching neither branch is only logged.
                        giftAnim.setVersion("3.7.2");
                        videoCallView.giftAnimView.addGiftToList(giftAnim);
                        Logger2.logInfo(TAG, "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,video_call_view.video_chat_gift_anim_view.addGiftToList(gift)");
                    }

                    if (!StringUtils2.isEmptyValue(giftAnim.getAnim_type()) && !"0".equals(giftAnim.getAnim_type())) {
                        videoCallView.giftAnimView.giftQueue.add(giftAnim);
                        videoCallView.giftAnimView.playNextGift();
                        Logger2.logInfo(TAG, "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,特效礼物");
                    } else {
                        Logger2.logInfo(TAG, "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,不特效礼物");
                    }
                }
            } else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {
                // The circle gift view is reset first. from 10 copies gift and counts straight
                // from the intent with no balance check; other senders need a gift and a balance
                // covering price times multiClickNum, so price 10 and 3 clicks need 30, before
                // prepareSend and sendGift run.
                videoCallView.circleGiftView.reset();
                int from = intent.getIntExtra("from", 0);
                Logger2.logInfo(TAG, "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND  from:" + from);
                if (from == 10) {
                    Gift gift1 = (Gift) intent.getSerializableExtra("gift");
                    if (gift1 != null) {
                        videoCallView.circleGiftView.gift = gift1;
                    }
                    videoCallView.circleGiftView.multiClickNum = intent.getStringExtra("multiClickNum");
                    videoCallView.circleGiftView.totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                } else {
                    videoCallView.circleGiftView.gift = (Gift) intent.getSerializableExtra("gift");
                    Logger2.logInfo(TAG, "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，获取 gift");
                    if (videoCallView.circleGiftView.gift != null) {
                        Logger2.logInfo(TAG, "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，获取到 gift，不为空");
                        videoCallView.circleGiftView.multiClickNum = intent.getStringExtra("multiClickNum");
                        Logger2.logInfo(TAG, "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，连击礼物的个数：" + videoCallView.circleGiftView.multiClickNum);
                        int lastDiamond = videoCallView.circleGiftView.getGoldRemains();
                        // price and multiClickNum must be decimal integer strings or parseInt
                        // throws; a balance of 0 or less is refused even when the total is 0.
                        if (lastDiamond <= 0 || lastDiamond < Integer.parseInt(videoCallView.circleGiftView.gift.getPrice()) * Integer.parseInt(videoCallView.circleGiftView.multiClickNum)) {
                            ToastUtil2.showToast("余额不足");
                            return;
                        }
                        videoCallView.circleGiftView.totalMultiGiftNum = StringUtils2.parseInt(videoCallView.circleGiftView.multiClickNum);
                        videoCallView.circleGiftView.prepareSend();
                        videoCallView.circleGiftView.sendGift(0, videoCallView.circleGiftView.gift);
                    } else {
                        ToastUtil2.showToast("礼物赠送失败(10)");
                    }
                }
            } else if (action.equals(BroadcastActions.closeNotice)) {
                // index 1 fills the combo progress after 2000 ms when the current gift is a combo;
                // 4 swaps the show fragment for LiveRedPacketDetail and sets roomState 5; 7 and 9
                // close the red packet and show the next queued one, if any.
                int index = intent.getIntExtra("index", 0);
                if (index == 1) {
                    if (videoCallView.circleGiftView.gift != null && StringUtils2.isNotEmptyValue(videoCallView.circleGiftView.gift.getMulti()) && "1".equals(videoCallView.circleGiftView.gift.getMulti())) {
                        videoCallView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoCallView.circleGiftView.updateProgress(100);
                            }
                        }, 2000);
                    }
                } else if (index == 4) {
                    getSupportFragmentManager().popBackStack();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                    if (fragment != null) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragment = new LiveRedPacketDetail();
                    Bundle args = new Bundle();
                    args.putSerializable("redPacket", currentRedPacket);
                    fragment.setArguments(args);
                    fragmentTransaction.add(R.id.fl_content_container, fragment, "fl_live_redpacket_detail").addToBackStack("fl_live_redpacket_detail");
                    fragmentTransaction.commitAllowingStateLoss();
                    roomState = 5;
                } else if (index == 7 || index == 9) {
                    roomState = 0;
                    getSupportFragmentManager().popBackStack();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                    if (fragment != null) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    if (redPacketQueue.size() > 0) {
                        currentRedPacket = redPacketQueue.get(0);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragment = new LiveRedPacketShowFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("redPacket", currentRedPacket);
                        // liveRoomEntity is dereferenced without a check, so this path needs a
                        // room to have been set by an earlier broadcast or task.
                        args.putSerializable("roomid", liveRoomEntity.roomid);
                        fragment.setArguments(args);
                        fragmentTransaction.add(R.id.fl_content_container, fragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        fragmentTransaction.commitAllowingStateLoss();
                        // The head is removed after its fragment is committed, so queued red
                        // packets are shown in arrival order.
                        redPacketQueue.remove(0);
                        roomState = 3;
                    }
                }
            } else if (action.equals(BroadcastActions.liveGiftLinkAnimation)) {
                // A missing process extra defaults to 100.
                int process = intent.getIntExtra("process", 100);
                Logger2.logInfo(TAG, "送礼物", "收到广播 ACTION_LIVE_GIFT_LINK_ANIMATION，显示礼物动画");
                videoCallView.circleGiftView.updateProgress(process);
            } else if (BroadcastActions.joinNotice.equals(intent.getAction())) {
                // A join notice makes the call util send a type 0 room message with empty text.
                videoCallView.callUtil.sendRoomMessage("", 0, "", 0);
            } else if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
                Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (gift != null) {
                    // Gift type "2" is answered with a toast only; no other gift type is handled
                    // here.
                    if ("2".equals(gift.getGift_type())) {
                        ToastUtil2.showToast("红包功能暂不可用，发个礼物给TA吧");
                    }
                }
            } else if (BroadcastActions.liveRedPacketReceive.equals(intent.getAction())) {
                LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String roomid = intent.getStringExtra("roomid");
                // Only red packets for the current room count. While one is on screen, roomState
                // above 0 and not 4, new ones join redPacketQueue; otherwise the send fragment is
                // removed and the packet is shown at once with roomState 3.
                if (liveRoomEntity != null && StringUtils2.isNotEmptyValue(roomid) && StringUtils2.isNotEmptyValue(liveRoomEntity.roomid) && roomid.equals(liveRoomEntity.roomid)) {
                    if (redPacket != null) {
                        if (roomState > 0 && roomState != 4) {
                            if (redPacketQueue != null) {
                                redPacketQueue.add(redPacket);
                            }
                        } else {
                            getSupportFragmentManager().popBackStack();
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
                            if (fragment != null) {
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.remove(fragment);
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                            currentRedPacket = redPacket;
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragment = new LiveRedPacketShowFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("redPacket", currentRedPacket);
                            args.putSerializable("roomid", liveRoomEntity.roomid);
                            fragment.setArguments(args);
                            fragmentTransaction.add(R.id.fl_content_container, fragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                            fragmentTransaction.commitAllowingStateLoss();
                            roomState = 3;
                        }
                    }
                }
            } else if (action.equals(BroadcastActions.liveWarning)) {
                String warning = intent.getStringExtra("desc");
                String liveWarningWindow = intent.getStringExtra("key_live_warning_window");
                // Every warning scrolls as a marquee; key_live_warning_window "1" also opens the
                // non-cancelable warning dialog.
                showMarquee(warning);
                if ("1".equals(liveWarningWindow)) {
                    showWarningDialog(warning);
                }
            } else if (action.equals(BroadcastActions.liveAnchorStop)) {
                // A liveAnchorStop broadcast ends the call through the view's hangup.
                if (videoCallView != null) {
                    videoCallView.hangup();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen-off silences the ring only for incoming calls.
                if (!isCallOut) {
                    SoundPlayer.stopPlayback(RTCStreamingActivity.this);
                    DorrerelInterface.stopVoice(2);
                }
            }
        }
    };


    /**
     * 音视频通话
     * 广播注册
     */
    public void registerCallReceiver() {
        // Registers twelve actions, each handled by a branch of callReceiver.
        // RECEIVER_NOT_EXPORTED stops other apps from sending to it, while system broadcasts such
        // as screen-off are still delivered. releaseResources unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.callingState);
        intentFilter.addAction(BroadcastActions.liveConference);
        intentFilter.addAction(BroadcastActions.giftLiveSend);
        intentFilter.addAction(BroadcastActions.closeNotice);
        intentFilter.addAction(BroadcastActions.liveWarning);
        intentFilter.addAction(BroadcastActions.liveGiftLinkAnimation);
        intentFilter.addAction(BroadcastActions.liveRedPacketReceive);
        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        intentFilter.addAction(BroadcastActions.joinNotice);
        intentFilter.addAction(BroadcastActions.liveAnchorStop);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        ContextCompat.registerReceiver(this, callReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 启动 开始推流 定时请求
     */
    private void scheduleStartPush() {
        // Clears every pending message and callback on mainHandler first, so at most one retry is
        // queued, each 500 ms apart.
        mainHandler.removeCallbacksAndMessages(null);
        Message msg = mainHandler.obtainMessage(MSG_START_PUSH);
        mainHandler.sendMessageDelayed(msg, 500);
    }


    /**
     * 使用已获取的 房间号和房间密钥 进入房间
     */
    private boolean joinRoom() {
        // Needs both roomid and roomtoken; a room without either toasts and returns false before
        // publishing.
        if (null == liveRoomEntity || StringUtils2.isEmptyValue(liveRoomEntity.roomtoken) || StringUtils2.isEmptyValue(liveRoomEntity.roomid)) {
            showToast("无法获取房间信息 !");
            return false;
        }

        startPublish();
        saveRoomCredentials(liveRoomEntity.roomid, liveRoomEntity.roomtoken);
        return true;
    }


    /**
     * 显示视频通话界面
     */
    private void showCallScreen() {
        // Controls hide after 10000 ms, the same delay onClick uses when it shows them.
        videoCallView.showConnectedLayout();
        hideHandler.postDelayed(hideControlsTask, 10000);
    }

    private void startPublish() {
        AppLogs.logWarningWithTag(TAG, "startPublish()");
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // In any model other than 0 the camera switch button pauses AVChatManager's preview; in
        // model 0 it has no effect.
        if (!isCallerMode()) {
            AVChatManager.getInstance().pausePreview();
        }
    }

    /**
     * 美颜
     */
    private void applyCameraFlip() {
        // One-time step: the first call toggles cameraFlip and clears isFirstPermissionGrant, and
        // in model 0 without hardware it also queries BeautyUtils.isBeautyLevelThree; later calls
        // do nothing.
        if (isFirstPermissionGrant) {
            if (!cameraFlip) {
                cameraFlip = true;
            } else {
                cameraFlip = false;
            }
            if (!useHardware && isFirstPermissionGrant && isCallerMode()) {
                BeautyUtils.isBeautyLevelThree();
            }
            isFirstPermissionGrant = false;
        }
    }

    /**
     * Keeps onResume from applying the beauty level more than once.
     */
    private boolean beautyApplied = false;

    @Override
    public void OnVideoCallClick(View view) {
        // The camera switch button is the only click handled from VideoCallView.
        switch (view.getId()) {
            case R.id.ll_call_camera_switch: {
                switchCamera();
                break;
            }
        }
    }

    /**
     * 设置 状态栏高度
     *
     * @param targetView 设置的 View
     */
    private void setStatusBarHeight(View targetView) {
        // Changes the view's existing params; the cast throws ClassCastException when the view's
        // params are not RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
        params.topMargin = DeviceInfoUtils.getStatusBarHeight();
        targetView.setLayoutParams(params);
    }

    private void showToast(final String message) {
        // Posting to the UI thread lets broadcast and task callbacks call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil2.showToast(message);
            }
        });
    }

    /**
     * FIFO of red packets waiting while one is on screen: added at the tail, taken from index 0 in
     * the closeNotice branch.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private LiveRedPacket currentRedPacket = null;

    /**
     * Mirrors the paused state into VideoCallView so it matches the activity.
     */
    private void setActivityPaused(boolean paused) {
        isActivityPaused = paused;
        videoCallView.setmIsActivityPaused(isActivityPaused);
    }

    /**
     * Created with the constructing thread's looper, which for an activity is the main thread; it
     * runs hideControlsTask.
     */
    private Handler hideHandler = new Handler();
    private Gson gson = new Gson();
    /**
     * Local friend cache consulted in initView before fetching the peer's profile.
     */
    FriendDataManager userCache = new FriendDataManager();

    // 记录是否已进入房间
    private void saveRoomCredentials(String msgroomid, String roomtoken) {
        // Needs the call view to have started and both values non-empty; it then only sets
        // isRoomJoined.
        if (!videoCallView.hasStarted || TextUtils.isEmpty(msgroomid) || TextUtils.isEmpty(roomtoken)) {
            return;
        }
        if (!isRoomJoined) {
            isRoomJoined = true;
        }
    }

    private void startRoomPreview(String roomid) {
        // Gives the view the room id, sends a type 13 room message, updates the mask, and hides
        // the blurred background layer after 1000 ms.
        videoCallView.setmRoomid(roomid);
        videoCallView.callUtil.sendRoomMessage("", 13, "", 0);
        videoCallView.handleMask();
        bgLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bgLayout.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Leaves the controls visible while the gift panel is showing.
            if (!videoCallView.isGiftShowing) {
                Logger2.logInfo(TAG, "送礼物", "mRunnable video_call_view.setComponentVisibility 隐藏");
                videoCallView.setComponentVisibility(View.GONE);
            }
        }
    };

    private void showWarningDialog(String warning) {
        // Blocks until acknowledged: not cancelable by back or outside touch, with a single
        // button.
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setContent(warning);
        dialog.setTitle("警告");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setButtonText("我知道了", "", "");
        dialog.setDialogType(DialogEnum.DialogType.ok);
        dialog.show();
    }

    private void loadBackground(String getLogo) {
        // A null or empty avatar becomes an empty URI; only a successful load changes the
        // background, blurred by ImageUtils with 7 before it is set.
        ImageLoader.getInstance().loadImage(TextUtils.isEmpty(getLogo) ? "" : getLogo, AppConstants.BITMAP_OPTIONS_ARGB8888, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    Bitmap blur = ImageUtils.blurBitmap(ApplicationBase.instance, loadedImage, 7);
                    bgImage.setImageBitmap(blur);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> item) {

    }

    @Override
    public void onError3(int taskId, Map<String, Object> map) {
    }

    @Override
    public void onUpdate3(int taskId, Map<String, Object> map) {
    }

    @Override
    public void onSuccess3(int taskId, Map<String, Object> map) {
        // Task 2 carries the UserInfoTask profile: a profile without an avatar keeps the earlier
        // voip_switch, then applyUserInfo runs. Task 101 proceeds only when errno is "0": it
        // parses the room, decrypts msgroomid and roomid when present and pushaddr in all cases,
        // enters the IM chat room when checkYxFallback allows, then calls joinRoom.
        AppLogs.logWarningWithTag(TAG, "doAfterAscTask() taskID:" + taskId);
        if (taskId == 2) {
            UserInfo userInfo = (UserInfo) map.get("userInfo");
            if (userInfo != null) {
                if (StringUtils2.isBlank(userInfo.getAvatar())) {
                    if (this.userInfo != null) {
                        userInfo.setVoip_switch(this.userInfo.getVoip_switch());
                    }
                }
                applyUserInfo(userInfo);
            }
        } else if (101 == taskId) {
            String resultStr = (String) map.get("resultStr");
            if (StringUtils2.isNotEmptyValue(resultStr) && "0".equals(JsonUtils.parseJson(resultStr, false).optString("errno"))) {
                liveRoomEntity = new ServerInfoParser().parseLiveRoom(resultStr);
                if (liveRoomEntity == null) {
                    showToast("创建房间失败");
                    return;
                }
                // 对 房间号和群号进行解密
                if (StringUtils2.isNotEmptyValue(liveRoomEntity.msgroomid)) {
                    liveRoomEntity.msgroomid = DeviceInfoUtils.decryptString(liveRoomEntity.msgroomid);
                }
                if (StringUtils2.isNotEmptyValue(liveRoomEntity.roomid)) {
                    liveRoomEntity.roomid = DeviceInfoUtils.decryptString(liveRoomEntity.roomid);
                }
                liveRoomEntity.pushaddr = DeviceInfoUtils.decryptString((String) liveRoomEntity.pushaddr);
                AppLogs.logWarningWithTag(TAG, "mLiveRoomEntity.roomid==" + liveRoomEntity.roomid + "createroom==roomtoken==" + liveRoomEntity.roomtoken);
                if (IMManager.getInstance().checkYxFallback()) {
                    IMManager.getInstance().enterChatRoom(liveRoomEntity.roomid);
                }

                joinRoom();
            }
        }
    }

    public void setBigMaskVisible(int visibility) {
        // Each VISIBLE call adds three new children, the current user's avatar loaded with 25, an
        // 80 percent black overlay and centred text; a GONE call removes all of them.
        bigMaskView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bigMaskView.addView(imageView);
            ImageLoadHelper.getInstance().displayNoCallback(this, StringUtils2.nullToEmpty(ApplicationBase.getCurrentUser().getAvatar()), imageView, 25);

            View overlay = new View(this);
            overlay.setBackgroundResource(R.color.black_background_80);
            bigMaskView.addView(overlay);

            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(params);
            textView.setText("对方已关闭摄像头");
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(15);
            bigMaskView.addView(textView);
        } else {
            bigMaskView.removeAllViews();
        }
    }


    private FrameLayout marqueeContainer;

    /**
     * Replaces any earlier marquee; the text repeats at most 3 times and is hidden after 60000 ms.
     */
    public void showMarquee(String warning) {
        final MarqueeTextView marqueeTextView = new MarqueeTextView(this);
        marqueeTextView.setPadding(DeviceInfoUtils.dpToPx(this, 10), DeviceInfoUtils.dpToPx(this, 3), DeviceInfoUtils.dpToPx(this, 10), DeviceInfoUtils.dpToPx(this, 3));
        marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeTextView.setSingleLine(true);
        marqueeTextView.setMarqueeRepeatLimit(3);
        marqueeTextView.setTextColor(getResources().getColor(R.color.white));
        marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        marqueeTextView.setBackgroundResource(R.drawable.marquee_bg);
        marqueeTextView.setText(warning);
        marqueeTextView.setGravity(Gravity.CENTER);
        marqueeContainer.removeAllViews();
        marqueeContainer.addView(marqueeTextView);
        marqueeTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                marqueeTextView.setVisibility(View.GONE);
            }
        }, 60000);
    }

    /**
     * The tips argument is not read; the coin activity opens with an empty string.
     */
    public void onRoomTipChanged(String tips) {
        CommonUtils.startCoinActivity(this, "");
    }


    private byte[] frameBuffer;
    private byte[] rotatedBuffer;

    /**
     * AndroidFragmentApplication Callback
     */
    @Override
    public void exit() {
    }

    /**
     * Replaces userInfo, loads the blurred background from its avatar, resyncs the view, then
     * starts the call util's incoming or outgoing flow, so it runs once per resolved user.
     */
    private void applyUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        loadBackground(this.userInfo.getAvatar());
        syncViewState();
        // 判断是否是呼出，监听 呼出结果回调
        if (!isCallOut) {
            AppLogs.logWarningWithTag(TAG, "doAfterAscTask() 呼入");
            videoCallView.callUtil.callIn();
        } else {
            videoCallView.callUtil.callOut();
        }
    }

    /**
     * Rotates a YUV 4:2:0 frame with interleaved chroma by 90 degrees clockwise. The output is
     * width times height times 3 / 2 bytes, so 640 by 480 gives 307200 luma plus 153600 chroma,
     * 460800 bytes. Any exception, including from a null or short array, returns null.
     */
    private byte[] rotateYuv420Ninety(byte[] data, int imageWidth, int imageHeight) {
        try {
            AppLogs.logWarningWithTag("rotateYUV420Degree90",
                    "data==" + data.length + " imageWidth==" + imageWidth +
                            " imageHeight==" + imageHeight);
            if (data == null) {
                return null;
            }
            int frameSize = imageWidth * imageHeight;
            int tripleSize = frameSize * 3;
            byte[] yuv = new byte[tripleSize / 2];
            // Rotate the Y luma
            int i = 0;
            // Each source column, read bottom to top, becomes one output row of luma.
            for (int x = 0; x < imageWidth; x++) {
                for (int y = imageHeight - 1; y >= 0; y--) {
                    yuv[i] = data[y * imageWidth + x];
                    i++;
                }
            }
            // Rotate the interleaved U and V color components
            int out = tripleSize / 2 - 1;
            // x steps down by 2 from the last column to 1, copying the pair at x and x-1 for each
            // chroma row and filling yuv from its end backwards.
            for (int x = imageWidth - 1; x > 0; x -= 2) {
                for (int y = 0; y < imageHeight / 2; y++) {
                    int lineOffset = y * imageWidth + frameSize;
                    yuv[out] = data[lineOffset + x];
                    out--;
                    yuv[out] = data[lineOffset + (x - 1)];
                    out--;
                }
            }
            return yuv;
        } catch (Exception ex) {
            return null;
        }
    }

    public void onRoomMessage(String message) {

    }

    /**
     * Posts timeoutTask; showTipsDialog, the state 9 and 619 branches and onDestroy remove it.
     */
    private Handler timeoutHandler = new Handler();
    private TimeoutTask timeoutTask = new TimeoutTask();

    /**
     * Nothing is posted unless the peer's voip_switch is 1 and the current user's gold reaches
     * limit_gold, the same test handleCalleeBusy uses before offering the dialog. The single task
     * is re-posted with the new type, replacing any pending one, so a ringing timeout replaces an
     * earlier wait timeout.
     */
    private void scheduleTimeout(int type, int delayMillis) {
        int lastDiamond = 0;
        if (!TextUtils.isEmpty(ApplicationBase.getCurrentUser().getGold())) {
            lastDiamond = Integer.parseInt(ApplicationBase.getCurrentUser().getGold());
        }

        int voipLimitGold = 0;
        if (voipConfig != null) {
            voipLimitGold = voipConfig.getLimit_gold();
        }

        if (userInfo == null || userInfo.getVoip_switch() != 1 || lastDiamond < voipLimitGold) {
            return;
        }

        timeoutTask.setType(type);
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, delayMillis);
    }

    /**
     * Set by finish() and read by onDestroy to avoid a second release.
     */
    private boolean isFinishing;

    private void onCallReady() {
    }

    private void onCallConnected() {
    }

    private void onCallStarted() {
    }
}
