/*
 * Runs the anchor's broadcast screen. It shows a camera preview and a pre-start form, asks the
 * server to open a room, publishes the anchor's stream, and then plays a mic-link guest or PK
 * opponent stream beside it. onCreate reads the configuration, builds the views and a
 * LiveStreamController, registers liveReceiver and requests the room settings; the results come
 * back through onTaskResult, where a successful start-live result leads to startPublishStream and
 * showLiveContent. Other screens drive mic-link and PK through local broadcasts that set
 * isLiveStarted or isPkStarted and lead to startPlayingStream or startPkStream, and stopLive
 * undoes both. The two flags, streamConfig, micTextureView and the ContentFragment at
 * pageFragments[1] are shared by many methods, so initView must fill pageFragments before anything
 * casts it, and exit cleanup in finish and onDestroy runs only after init.
 */
package com.obdario.live.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.faceunity.nama.FURenderer;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.json.JsonUtils;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LivePkParentFragment;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.asynctask.ContextCallbackTask;
import com.obdario.live.asynctask.DefaultRequestTask;
import com.obdario.live.asynctask.LiveFieldAsyncTask;
import com.obdario.live.asynctask.RandomPkStartTask;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.sdk.entity.StreamAddress;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.state.LivePkState;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.live.stream.LiveStreamHolder;
import com.obdario.live.stream.mode.BeautifyMode;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.RealNameTipsDialog;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveMicLayout;
import com.obdario.live.view.LivePkLayout;
import com.obdario.live.view.LiveThreeFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.share.ShareUtils;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主播开播界面
 */
public class LiveAnchorActivity extends BaseShareActivity implements ResultListener2, View.OnClickListener,
        AndroidFragmentApplication.Callbacks {

    private final static String TAG              = "LiveAnchorActivity";
    /**
     * Task ids that onTaskResult matches: TASK_START_LIVE for the start-live request and
     * TASK_LIVE_INFO for the room settings result; the ids 102 and 1000 are matched there as
     * literals.
     */
    public final static int     TASK_START_LIVE  = 101;
    public final static int     TASK_LIVE_INFO   = 103;
    /**
     * Same values as the literals that startPkStream and stopLive place in currentPkTag and that
     * startPkCountdown appends to the room id.
     */
    public final static String  PK_TAG_START     = "start_pk";
    public final static String  PK_TAG_END       = "end_pk";
    /**
     * True while a mic-link guest stream is being played (set by onStreamReady), while isPkStarted
     * is true while a PK opponent is played (set by startPkWith); each setter clears the other
     * flag, so after either runs they are never both true, and stopLive clears both.
     */
    public              boolean isLiveStarted   = false;
    public              boolean isPkStarted     = false;

    private              String liveModel       = "";
    private              int    shareChannel    = 0;       // 0: 默认（不分享） 1: QQ好友 2: QQ空间 3: 微信好友 4: 微信朋友圈
    private              boolean isServicePk           = false;
    /**
     * Time in ms of the last CDN republish done in stopLive; publishStateListener ignores
     * RECONNECTING states that arrive within 3000 ms of it.
     */
    private              long lastReconnectTime        = 0;
    /**
     * Recomputed on each finger lift during a mic link by the hit test in dispatchTouchEvent, and
     * read by isPkAndMicOpen.
     */
    private              boolean isMicCloseTouched;
    /**
     * Window position and size of the mic hang-up button, measured once in dispatchTouchEvent and
     * reused while the stored width and height stay above zero.
     */
    private              int     micCloseX;
    private              int     micCloseY;
    private              int     micCloseWidth;
    private              int     micCloseHeight;
    /**
     * A value of 1 turns on pkBackgroundView and the first setupPkLayout argument in setupPkViews;
     * read from prefs in init and refreshed from the pk_position field of the live-info result.
     */
    private              int     pkPosition;
    /**
     * Room returned by the start-live request, with roomid, msgroomid and roomtoken already
     * decoded; null until that request succeeds, which several methods check before use.
     */
    private              LiveRoomEntity     liveRoomEntity;
    private              RealNameTipsDialog realNameDialog;
    private              CustomObdarioDialogs agreementDialog;
    private              ShareEntity          shareEntity;
    private              TextureView          anchorTextureView;
    private              View                 micTextureView;
    /**
     * Main controller that previews, publishes the anchor stream and plays the guest stream;
     * pkLiveManager is a second controller built only in advanced mode when the app config enables
     * it, and here it only receives the stream address and is released.
     */
    private              LiveStreamController liveManager;
    private              LiveStreamController pkLiveManager;
    /**
     * Face renderer given to the beauty listeners: it comes from BeautyManager in smooth mode at
     * beauty level three, from liveManager in advanced mode, and stays null otherwise.
     */
    private              FURenderer           faceRenderer;
    private              BeautyManager        beautyManager;
    private              FrameLayout          beautyContainer;
    private              LiveMicLayout        micLayout;
    private              LivePkLayout         pkLayout;
    private              PKBgNewView          pkBackgroundView;

    /**
     * Stream of the guest or PK opponent currently played; rebuilt by ACTION_START_MIC and
     * startPkWith, and also passed to unpublishStream in stopLive.
     */
    private StreamInfo streamConfig;

    private RelativeLayout          beforeStartLayout;
    private Button                  startButton;
    private EditText                titleEdit;
    private TextView                addressText;
    private CustomViewPager         livingViewPager;
    private TextView                usernameText;
    private LinearLayout            waterMarkLayout;
    private LinearLayout            beautyButtonLayout;
    private LinearLayout            msgIdLayout;
    private CheckBox                pyqCheckBox;
    private CheckBox                wechatCheckBox;
    private CheckBox                qqCheckBox;
    private CheckBox                qqZoneCheckBox;
    private LiveLoadingFrameLayout  loadingView;
    private View                    maskView;
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Set by notifyLiveEnd; cleanupOnExit then skips stopLive so the end is not reported again on
     * exit.
     */
    public boolean isFinishingLive=false;    // 为true时可以不用通知PK双方

    /**
     * Invite data kept from ACTION_PK_PUSH; pkStreamId and pkRoomId are reused by the PK resume
     * broadcasts, notifyLiveEnd and sendPkStreamOption.
     */
    public boolean isPkInvited = false;
    public String pkUserId     = "";
    public String pkRoomId     = "";
    public String pkStreamId   = "";


    /**
     * Reacts to the anchor's own publish stream: RECONNECTING shows the loading overlay, the
     * connected states and DISCONNECT hide it, and ERROR stops any mic link or PK and closes the
     * screen.
     */
    private StreamStateListener publishStateListener = new StreamStateListener(){

        @Override
        public void onStreamStateChanged(StreamInfo streamInfo, StreamState state, int i1, String s) {
            Logger2.info(TAG, "publishStreamStateListener ====> " + state + "," + i1 + "," + s);
            switch(state) {
                case RECONNECTING:
                    // Skips the overlay for the reconnect caused by the republish in stopLive; a
                    // republish at 10,000 ms followed by RECONNECTING at 12,500 ms gives 2,500,
                    // which is within 3000 and ignored, while one at 13,500 ms shows the overlay.
                    // A zero stamp never suppresses it.
                    if (lastReconnectTime > 0 && System.currentTimeMillis() - lastReconnectTime <= 3000) {
                        return;
                    }
                    showPublishReconnecting();
                    break;
                case RECONNECTED:
                // DISCONNECT shares this branch, so it also hides the overlay instead of showing
                // it.
                case DISCONNECT:
                case CONNECTED:
                    showPublishSuccess();
                    break;
                case ERROR:
                    // stopLive(true,false) reports the end to the server without republishing,
                    // since finish follows at once.
                    if(isLiveStarted || isPkStarted){
                        stopLive(true,false);
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    // 主播播放对方直播流的回调
    private StreamStateListener playStateListener = (streamInfo, state, i1, s) -> {
        // Handles the played guest or opponent stream: an error ends the link or PK and
        // republishes the anchor stream through stopLive(true,true), and the first frame refreshes
        // the view that shows it.
        switch (state) {
            case ERROR:
                if(isLiveStarted || isPkStarted){
                    stopLive(true,true);
                }
                break;
            case FIRSTFRAME:
                // isLiveStarted marks a mic link, so only the mic view is refreshed; during a PK
                // the vice-anchor view is refreshed, with one runnable posted before and one after
                // it, both 200 ms later, under the new PK logic.
                if (isLiveStarted) {
                    micLayout.updateMicView();
                } else if (isPkStarted) {
                    if(LivePkState.getInstance().isNewPkLogic()) {
                        pkLayout.postDelayed(new PkPreRefreshRunnable(this),200);
                    }
                    pkLayout.refreshViceAnchor();
                    if(LivePkState.getInstance().isNewPkLogic()) {
                        pkLayout.postDelayed(new PkPostRefreshRunnable(this),200);
                    }
                }
                break;
            default:
                break;
        }
    };

    /**
     * Builds the publish target for the anchor stream from liveRoomEntity and hands it to the
     * controller. It returns false, after closing the loading dialog and showing a toast, when the
     * entity, room id or user id is missing, so startPublishStream stops before showing the live
     * views. The room id serves both as the address room and as the stream id.
     */
    private boolean setupLiveManagerStream() {

        // A missing controller returns false without touching the loading dialog.
        if (null == liveManager) return false;

        if (liveRoomEntity == null) {
            hideLoading();
            ToastUtil.showToast("");
            return false;
        }

        String roomid = liveRoomEntity.roomid;
        String roomtoken = liveRoomEntity.roomtoken;
        String userId = UserSession.getInstance().getUserId();
        String streamId = liveRoomEntity.roomid;
        Logger2.info(TAG, roomid + "," + userId + "," + streamId);
        if (roomid == null || userId == null || streamId == null) {
            hideLoading();
            ToastUtil.showToast("");
            return false;
        }

        StreamAddress streamAddress = new StreamAddress(roomid, userId);

        StreamInfo streamInfo;
        // A push_method equal to the CDN mode value selects CDN; any other value, including null,
        // keeps the builder's default mode.
        if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
            streamInfo = StreamInfo.builder()
                    .setStreamId(streamId)
                    .setStreamToken(roomtoken)
                    .setStreamMode(StreamMode.CDN)
                    .build();
        } else {
            streamInfo = StreamInfo.builder()
                    .setStreamId(streamId)
                    .setStreamToken(roomtoken)
                    .build();
        }

        // The address is set before publishStream so the stream goes to this room; in advanced
        // mode the second controller gets the same address.
        liveManager.setStreamEntity(streamAddress);
        if (BeautifyMode.isAdvanced(liveModel) && null != pkLiveManager) {
            pkLiveManager.setStreamEntity(streamAddress);
        }
        liveManager.publishStream(streamInfo);
        return true;
    }

    /**
     *
     * 处理切换摄像头
     */
    private void switchCameraNew() {

        // The controller is null only before createLiveManager or after destroyLiveManager;
        // ACTION_SWITCH_CAMERA leads here.
        if (null == liveManager) {
            Logger2.info(TAG, "switchCameraNew: LiveManager是NULL对象");
            return;
        }
        Logger2.info(TAG, "");
        liveManager.switchCamera();
    }

    /**
     * 设置开播视图
     */
    private void showLiveContent() {
        // Posted to the UI thread so stream callbacks and task results can call it; skipped once
        // the activity is finishing or destroyed.
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            // Passes the decoded room id to ContentFragment, so liveRoomEntity must already be
            // set, which holds on the start-live path and on every later call.
            if (pageFragments[1] instanceof ContentFragment) {
                ((ContentFragment) pageFragments[1]).setRoomId(liveRoomEntity.roomid);
            }
            // Swaps the pre-start form and mask for the live pager; stopLive calls this too, so
            // ending a link keeps the live views on screen.
            livingViewPager.setVisibility(View.VISIBLE);
            beforeStartLayout.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        });
    }

    /**
     * 销毁LiveManager对象
     */
    private void destroyLiveManager() {
        // Repeat calls only log, because liveManager is cleared after release; finish and
        // onDestroy can both reach this.
        if (null == liveManager) {
            Logger2.info(TAG, "destroyLiveManager: LiveManager是NULL对象");
            return;
        }
        Logger2.info(TAG, "销毁 LiveManager >>>>>>>>>>>>>> ");
        liveManager.release();
        liveManager = null;

        if (BeautifyMode.isAdvanced(liveModel) && null != pkLiveManager) {
            pkLiveManager.release();
            pkLiveManager = null;
        }
        // Clears the holder set in createLiveManager so it no longer returns the released
        // controller.
        LiveStreamHolder.setInstance(null);
    }


    private void readIntentConfig() {
        // Reads the service-PK flag and the live mode; liveModel must be set before
        // createLiveManager, which passes it to the controller and tests it with BeautifyMode.
        isServicePk = getIntent().getBooleanExtra("servicePk", false);
        liveModel = ApplicationBase.getAppConfig().getLive_model();
        if (BeautyUtils.isBeautyLevelThree() && BeautifyMode.isSmooth(liveModel)) {
            // Only smooth mode at beauty level three builds a BeautyManager here; in every other
            // case beautyManager stays null and applyBeauty receives null.
            beautyManager = new BeautyManager(this, 0);
            faceRenderer = beautyManager.getRenderer();
        }
    }

    /**
     * 初始化LiveManager
     */
    private void createLiveManager() {
        // Callbacks are attached before startStreaming so state changes from the start of
        // streaming reach the listeners; the preview is then mirrored and bound to the anchor view
        // taken from pkLayout.
        liveManager = new LiveStreamController(getApplicationContext(),liveModel);
        liveManager.setVideoCallback(publishStateListener);
        liveManager.setStreamCallback(playStateListener);
        liveManager.applyBeauty(LiveListFragment.beautyConfig, beautyManager);
        liveManager.startStreaming(ApplicationBase.getLiveConfig(), false);
        liveManager.setVideoMirror(true);
        liveManager.setPreviewView(anchorTextureView);
        // Stores the controller in LiveStreamHolder; destroyLiveManager clears it again.
        LiveStreamHolder.setInstance(liveManager);

        if (BeautifyMode.isAdvanced(liveModel)) {
            // Advanced mode replaces any renderer from readIntentConfig with the controller's own,
            // and builds the second controller in mode "1" only when getAnchor_join_zego() returns
            // "1".
            faceRenderer = liveManager.getFURenderer();
            if ("1".equals(ApplicationBase.getAppConfig().getAnchor_join_zego()) ) {
                pkLiveManager = new LiveStreamController(getApplicationContext(),"1");
            }
        }
    }

    /**
     * Prepares the mic-link layout before playback: the guest stream is rendered into the
     * container in advanced mode and into the texture view otherwise, and the ContentFragment user
     * info is hidden. It must run before startPlayingStream, which reads micTextureView.
     */
    private void setupMicView() {
        micLayout.showConnecting(true,liveModel);
        if (BeautifyMode.isAdvanced(liveModel)) {
            micTextureView = micLayout.getMicTextureViewContain();
        } else {
            micTextureView = micLayout.getMicTextureView();
        }
        ((ContentFragment) pageFragments[1]).getUserInfoContainer().setVisibility(View.GONE);
    }

    /**
     * Pager pages: index 0 holds an EmptyFragment and index 1 the ContentFragment that many
     * methods cast to; both are filled by initView.
     */
    Fragment[] pageFragments = new Fragment[2];
    /**
     * The beauty button works only at beauty level three and is hidden otherwise; the start button
     * stays disabled until a live-info result brings live_share_main.
     */
    private void initStartButtons() {
        if(BeautyUtils.isBeautyLevelThree()){
            beautyButtonLayout.setOnClickListener(this);
        }else{
            beautyButtonLayout.setVisibility(View.GONE);
        }
        startButton.setText("");
        startButton.setEnabled(false);
    }

    /**
     * Shows a new loading dialog and sends the start-live request with the user id, the title
     * (null becomes empty), two empty values and "normal"; the result arrives in onTaskResult
     * under TASK_START_LIVE, where the dialog is closed on the failure paths and in
     * startPublishStream.
     */
    private void requestStartLive() {
        {
            loadingDialog = new CustomizecLoadingProgress(this);
            loadingDialog.showCompact();
            loadingDialog.restartAndShow();
            new ContextCallbackTask(this, this, "", liveModel)
                    .executeTask(new String[]{UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(titleEdit.getText().toString()), "", "", "normal"});
            // Resetting the channel stops onActivityResult from routing to the QQ listeners and
            // makes later ACTION_SHARE_SUCCESS broadcasts do nothing, so one share starts the live
            // once.
            shareChannel = 0;
        }
    }

    /**
     * Created in init from faceRenderer, so it holds the renderer present at that time.
     */
    public EventCallback beautyListener;

    /**
     * Both overlay updates go through runOnUiThread so the stream listener can call them from any
     * thread.
     */
    private void showPublishSuccess() {
        runOnUiThread(() -> {
            loadingView.setVisibility(View.GONE);
            loadingView.stopAnimation();
        });
    }

    private void showPublishReconnecting() {
        runOnUiThread(() -> {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation();
        });
    }

    /**
     * 流准备完成处理
     */
    private void onStreamReady() {
        // Starts playing a mic-link guest after ACTION_START_MIC has filled streamConfig; it marks
        // the link active and clears the PK flag before the view setup and playback.
        if (liveManager == null) {
            return;
        }

        if (streamConfig == null) {
            return;
        }
        isLiveStarted = true;
        isPkStarted = false;

        setupMicView();
        startPlayingStream();
    }

    /**
     * Receives the broadcasts listed in registerLiveReceiver and routes each by its action string;
     * an action without a branch does nothing.
     */
    private BroadcastReceiver liveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            if (BroadcastActions.ACTION_LIVE_VIEWPAGER_SCROLL.equals(intent.getAction())) {
                // Defaulting to true keeps paging enabled when the extra is missing.
                boolean is_viewpage_scroll = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (livingViewPager != null) {
                    livingViewPager.setScanScroll(is_viewpage_scroll);
                }
            } else if (BroadcastActions.ACTION_SHARE_SUCCESS.equals(intent.getAction())) {
                //分享成功 重新调用开播接口
                if(shareChannel>0){
                    // Restarts only when a share was sent from the start button; requestStartLive
                    // sets the channel back to 0.
                    requestStartLive();
                }
            } else if (BroadcastActions.ACTION_SHOW_WATER_MARK.equals(intent.getAction())) {
                updateUsernameAndTitle();
            } else if (BroadcastActions.ACTION_HIDE_WATER_MARK.equals(intent.getAction())) {
                waterMarkLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.ACTION_SWITCH_CAMERA.equals(intent.getAction())) {
                switchCameraNew();
            } else if (BroadcastActions.ACTION_START_MIC.equals(intent.getAction())) {
                // The guest stream id comes from the intent; the link starts only when the
                // anchor's room exists, while the PK state reset below runs in both cases under
                // the new logic.
                String stream_id = intent.getStringExtra("stream_id");

                if (liveRoomEntity != null && StringUtils2.isNotEmpty(liveRoomEntity.roomid)) {
                    streamConfig = StreamInfo.builder()
                            .setStreamId(stream_id)
                            .build();
                    onStreamReady();
                }
                // 处理Pk相关数据
                if (LivePkState.getInstance().isNewPkLogic()) {
                    LivePkState.getInstance().resetPkState();
                }
            } else if (BroadcastActions.ACTION_SET_MIRROR.equals(intent.getAction())) {
                // A missing extra defaults to mirrored, the same as setVideoMirror(true) in
                // createLiveManager.
                boolean isMirror = intent.getBooleanExtra("isMirror", true);
                setMirrorEnabled(isMirror);
            } else if (BroadcastActions.ACTION_STOP_LINK.equals(intent.getAction())) {
                // Stopping a link republishes the anchor stream and then sends EVENT_CODE_0184 on
                // the event bus; nothing happens when no link or PK is active.
                if (isLiveStarted || isPkStarted) {
                    stopLive(true,true);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0184"));
                }
            } else if (BroadcastActions.ACTION_START_PK.equals(intent.getAction())) {
                String stream_id = intent.getStringExtra("stream_id");
                String roomid    = intent.getStringExtra("roomid");
                startPkWith(stream_id, roomid);
            } else if (BroadcastActions.ACTION_PK_PUSH.equals(intent.getAction())) {
                // An invite that arrives during a link or PK is dropped without storing its ids.
                if (isPkStarted || isLiveStarted) {
                    return;
                }
                isPkInvited = true;
                pkStreamId = intent.getStringExtra("stream_id");
                pkRoomId = intent.getStringExtra("roomid");
                // A missing push bean leaves pkUserId empty rather than keeping an older id.
                PkPushBean pkPushBean = (PkPushBean) intent.getSerializableExtra("pkPushBean");
                if (pkPushBean != null) {
                    pkUserId = pkPushBean.getUserid();
                } else {
                    pkUserId = "";
                }
                // Fragment errors here are swallowed so the PK still starts below.
                try {
                    if (pageFragments[1] instanceof ContentFragment) {
                        if (pkPushBean != null) {
                            ((ContentFragment) pageFragments[1]).setPkPushBean(pkPushBean);
                        }
                        ((ContentFragment) pageFragments[1]).dismissPkDialogs();
                    }
                } catch (Exception e) {
                }
                startPkWith(pkStreamId, pkRoomId);
                // 处理Pk相关数据
                if (LivePkState.getInstance().isNewPkLogic()) {
                    LivePkState.getInstance().resetPkState();
                }
            } else if (BroadcastActions.ACTION_CLOSE_BEAUTY_CONFIG.equals(intent.getAction())) {
                // Undoes what the beauty button in onClick did: the title is shown again, the
                // config fragment removed and its container hidden.
                titleEdit.setVisibility(View.VISIBLE);
                LiveFragmentTransactions.removeBeautyConfig(getSupportFragmentManager(), null);
                beautyContainer.setVisibility(View.GONE);
            } else if (BroadcastActions.ACTION_PK_RESUME.equals(intent.getAction())) {
                // The event is sent before the check, so it goes out whether or not a PK is
                // running.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0184"));
                // A running PK only reloads gifts and stops the PK view; otherwise the PK restarts
                // with the ids stored by the last ACTION_PK_PUSH, provided both are present.
                if (isPkStarted) {
                    try {
                        if (pageFragments[1] instanceof ContentFragment) {
                            ((ContentFragment) pageFragments[1]).loadGiftList();
                            ((ContentFragment) pageFragments[1]).stopPkView();
                        }
                    } catch (Exception e) {

                    }
                    return;
                }
                if (StringUtils2.isNotEmpty(pkStreamId) && StringUtils2.isNotEmpty(pkRoomId)) {
                    startPkWith(pkStreamId, pkRoomId);
                    // 处理Pk相关数据
                    if (LivePkState.getInstance().isNewPkLogic()) {
                        LivePkState.getInstance().resetPkState();
                    }
                }
            } else if (BroadcastActions.ACTION_PK_RESUME_RANDOM.equals(intent.getAction())) {
                // Handled the same way as ACTION_PK_RESUME.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0184"));
                if (isPkStarted) {
                    try {
                        if (pageFragments[1] instanceof ContentFragment) {
                            ((ContentFragment) pageFragments[1]).loadGiftList();
                            ((ContentFragment) pageFragments[1]).stopPkView();
                        }
                    } catch (Exception e) {
                    }
                    return;
                }
                if (StringUtils2.isNotEmpty(pkStreamId) && StringUtils2.isNotEmpty(pkRoomId)) {
                    startPkWith(pkStreamId, pkRoomId);
                    // 处理Pk相关数据
                    if (LivePkState.getInstance().isNewPkLogic()) {
                        LivePkState.getInstance().resetPkState();
                    }
                }
            }
        }
    };

    /**
     * 注册直播相关广播
     */
    private void registerLiveReceiver() {
        // The action list must match the branches in liveReceiver; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out, and onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_LIVE_VIEWPAGER_SCROLL);
        filter.addAction(BroadcastActions.ACTION_SHARE_SUCCESS);
        filter.addAction(BroadcastActions.ACTION_SHOW_WATER_MARK);
        filter.addAction(BroadcastActions.ACTION_HIDE_WATER_MARK);
        filter.addAction(BroadcastActions.ACTION_SWITCH_CAMERA);
        filter.addAction(BroadcastActions.ACTION_START_MIC);
        filter.addAction(BroadcastActions.ACTION_SET_MIRROR);
        filter.addAction(BroadcastActions.ACTION_STOP_LINK);
        filter.addAction(BroadcastActions.ACTION_START_PK);
        filter.addAction(BroadcastActions.ACTION_PK_PUSH);
        filter.addAction(BroadcastActions.ACTION_PK_RESUME);
        filter.addAction(BroadcastActions.ACTION_PK_RESUME_RANDOM);
        filter.addAction(BroadcastActions.ACTION_CLOSE_BEAUTY_CONFIG);
        ContextCompat.registerReceiver(this, liveReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Ends any active link or PK, reporting it without republishing, unless notifyLiveEnd already
     * ran, and then releases the controllers. Both finish and onDestroy call it; the second call
     * changes nothing because the flags and controllers are already cleared.
     */
    private void cleanupOnExit() {

        if ((isLiveStarted || isPkStarted) && !isFinishingLive) {
            stopLive(true, false);
        }
        destroyLiveManager();
    }

    /**
     * Builds an end-live dialog whose cancel button ends the live: it opens LiveEndingActivity
     * when getInputText() returns "10" and a room id exists, reports the end and finishes, while
     * its confirm button does nothing.
     */
    private void showEndLiveTip() {
        LiveTipsFragmentDialog switchDialogFragment = new LiveTipsFragmentDialog();
        switchDialogFragment.setTitle("");
        switchDialogFragment.setSwitchText("\u89c2\u4f17\u6b63\u5728\u8d76\u6765\u7684\u8def\u4e0a\n\u786e\u5b9a\u7ed3\u675f\u76f4\u64ad\u5417?");
        switchDialogFragment.setCancelText("");
        switchDialogFragment.setOkText("");
        switchDialogFragment.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String input) {
            }

            @Override
            public void cancel() {
                if ("10".equals(((ContentFragment) pageFragments[1]).getInputText())) {
                    if (liveRoomEntity != null && !StringUtils2.isEmptyValue(liveRoomEntity.roomid)) {
                        Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                        intent.putExtra("roomid", liveRoomEntity.roomid);
                        startActivity(intent);
                    }
                }
                notifyLiveEnd();
                finish();
            }
        });
        switchDialogFragment.show(this.getSupportFragmentManager()
                .beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Same dialog with the roles swapped: confirm ends the live through the same steps and cancel
     * keeps the screen open. onBackPressed and the watermark close button fall back to it when
     * showClosePopup shows nothing.
     */
    private void showEndLiveConfirm() {
        LiveTipsFragmentDialog switchDialogFragment = new LiveTipsFragmentDialog();
        switchDialogFragment.setTitle("");
        switchDialogFragment.setSwitchText("\u4eb2\uff0c\u4f60\u786e\u5b9a\u8981\u7ed3\u675f\u76f4\u64ad\uff1f");
        switchDialogFragment.setCancelText("");
        switchDialogFragment.setOkText("");
        switchDialogFragment.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String input) {
                if ("10".equals(((ContentFragment) pageFragments[1]).getInputText())) {
                    if (liveRoomEntity != null && !StringUtils2.isEmptyValue(liveRoomEntity.roomid)) {
                        Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                        intent.putExtra("roomid", liveRoomEntity.roomid);
                        startActivity(intent);
                    }
                }
                notifyLiveEnd();
                finish();
            }

            @Override
            public void cancel() {
            }
        });
        switchDialogFragment.show(this.getSupportFragmentManager()
                .beginTransaction(), "LiveTipsFragmentDialog");
    }


    /**
     * Shows the watermark with the room info username, or blank text when the room info or its
     * username is missing, and hides the message id row; called when pager page 0 is selected and
     * on ACTION_SHOW_WATER_MARK.
     */
    private void updateUsernameAndTitle() {
        LiveRoomInfo roomInfo = ((ContentFragment) pageFragments[1]).getRoomInfo();
        String emptyName = "";
        if (roomInfo != null) {
            usernameText.setText(!StringUtils2.isEmptyValue(((ContentFragment) pageFragments[1]).getRoomInfo().getUsername())
                    ? ((ContentFragment) pageFragments[1]).getRoomInfo().getUsername() : emptyName);
        } else {
            usernameText.setText("");
        }

        waterMarkLayout.setVisibility(View.VISIBLE);
        msgIdLayout.setVisibility(View.GONE);
    }

    // 开始播放流
    private void startPlayingStream() {
        // Plays streamConfig into micTextureView, so setupMicView or setupPkViews must have chosen
        // that view first.
        liveManager.playStream(streamConfig, micTextureView);

        // Outside advanced mode a CDN room republishes the anchor stream under its room id after
        // playback starts; other modes and push methods publish nothing here.
        if (!BeautifyMode.isAdvanced(liveModel)) {
            if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                String roomid = liveRoomEntity.roomid;
                StreamInfo streamInfo = StreamInfo.builder()
                        .setStreamId(roomid)
                        .build();
                liveManager.publishStream(streamInfo);
            }
        }
        // The instanceof check skips the gift reload when page 1 is not a ContentFragment.
        if (pageFragments[1] instanceof ContentFragment) {
            ((ContentFragment)pageFragments[1]).loadGiftList();
        }
    }

    /* 播放pk流 */
    private void startPkStream() {
        // Same playback as startPlayingStream, plus, outside advanced mode under the new PK logic
        // when isPkSeiUnusable() is true, start_pk tag writes that begin one second later.
        liveManager.playStream(streamConfig, micTextureView);

        if (!BeautifyMode.isAdvanced(liveModel)) {
            if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                String roomid = liveRoomEntity.roomid;
                StreamInfo streamInfo = StreamInfo.builder()
                        .setStreamId(roomid)
                        .build();
                liveManager.publishStream(streamInfo);
            }
            if (LivePkState.getInstance().isNewPkLogic() && LivePkState.getInstance().isPkSeiUnusable()) {
                pkLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tag is stored before the countdown starts, because startPkCountdown
                        // stops as soon as the tag it carries differs from currentPkTag.
                        currentPkTag = "start_pk";
                        startPkCountdown(15, "start_pk");
                    }
                }, 1000);
            }
        }
        if (pageFragments[1] instanceof ContentFragment) {
            ((ContentFragment)pageFragments[1]).loadGiftList();
        }

    }

    /**
     * 开始开播流程
     * 公共流程
     */
    private void startPublishStream() {
        // Runs after a successful start-live result: the stream is published first, then loading
        // is closed and the live pager shown; a false from setupLiveManagerStream leaves the
        // pre-start form on screen.
        if (null == liveManager) {
            Logger2.info(TAG, "startPublishStreamInternalNew: LiveManager是NULL对象");
            return;
        }

        Logger2.info(TAG, "");

        // 设置推流地址
        if (!setupLiveManagerStream()) return;

        Logger2.info(TAG, "");

        hideLoading();

        //启动开播的相关界面
        showLiveContent();
    }

    /**
     * 销毁loading
     */
    public void hideLoading() {

        // The field is read once into a local so the null check and dismiss act on the same dialog
        // even if requestStartLive or onDestroy replace or clear it in between.
        runOnUiThread(() -> {
            Dialog dialog = loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 通知后台开播结束
     */
    public void notifyLiveEnd() {
        // During a PK under the new logic, the end report carries both the own room id and
        // pkRoomId. Otherwise a normal room sends it with an empty second id, and a service-PK
        // room reports through ContentFragment instead. Nothing is sent when ContentFragment has
        // no room id.
        if (LivePkState.getInstance().isNewPkLogic() && isPkStarted) {
            if (!StringUtils2.isEmptyValue(((ContentFragment) pageFragments[1]).getRoomId())) {
                new LiveFieldAsyncTask(LiveAnchorActivity.this, ((ContentFragment) pageFragments[1]).getRoomId(), pkRoomId).executeTask(new String[0]);
            }
        } else if (!StringUtils2.isEmptyValue(((ContentFragment) pageFragments[1]).getRoomId())) {
            if (!isServicePk) {
                new LiveFieldAsyncTask(LiveAnchorActivity.this, ((ContentFragment) pageFragments[1]).getRoomId(), "").executeTask(new String[0]);
            } else {
                ((ContentFragment) pageFragments[1]).reportLiveAction(1);
            }
        }
        // A pending random PK end also starts RandomPkStartTask.
        if (LivePkState.getInstance().pkEndPending) {
            new RandomPkStartTask(null).executeTask(new Void[0]);
        }
        // Set last, and even when no report was sent, so cleanupOnExit skips stopLive from now on.
        isFinishingLive = true;
    }



    /**
     * 关闭直播弹窗
     */
    public boolean showClosePopup() {
        // Shows the server's close-live popup only when the start-live result carried one with at
        // least two buttons, and returns whether it did so callers can fall back to
        // showEndLiveConfirm. Button 1 is the ok side and button 0 the cancel side; on either, the
        // tag_confirm tag ends the live, the close tag only dismisses, and any other tag is opened
        // through NavigationHelper.handleUrl.
        if (null != liveRoomEntity
                && null != liveRoomEntity.close_live_popup
                && EmptyUtils.isNotEmpty(liveRoomEntity.close_live_popup.getButton())
                && liveRoomEntity.close_live_popup.getButton().size() >= 2) {
            DialogButton close_live_popup = liveRoomEntity.close_live_popup;
            CustomObdarioDialogs customDialog = new CustomObdarioDialogs(this);
            customDialog.setTitle("");
            customDialog.setTitleAutoClear(false);
            customDialog.setMessageText(StringUtils2.nullToEmpty(close_live_popup.getContent()));
            // Texts are passed as button 1 then button 0, matching the ok and cancel picks handled
            // below.
            customDialog.setButtonTexts(close_live_popup.getButton().get(1).getText(), close_live_popup.getButton().get(0).getText(), null);
            customDialog.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, dialogs, param1, param2) -> {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    if ("obdario://tag_confirm".equals(close_live_popup.getButton().get(1).getTag())) {
                        if ("10".equals(((ContentFragment) pageFragments[1]).getInputText())) {
                            if (liveRoomEntity != null && !StringUtils2.isEmptyValue(liveRoomEntity.roomid)) {
                                Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                                intent.putExtra("roomid", liveRoomEntity.roomid);
                                startActivity(intent);
                            }
                        }
                        notifyLiveEnd();
                        finish();
                    } else if ("obdario://close".equals(close_live_popup.getButton().get(1).getTag())) {

                    } else {
                        NavigationHelper.handleUrl(close_live_popup.getButton().get(1).getTag(), LiveAnchorActivity.this);
                    }
                } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                    if ("obdario://tag_confirm".equals(close_live_popup.getButton().get(0).getTag())) {
                        if ("10".equals(((ContentFragment) pageFragments[1]).getInputText())) {
                            if (liveRoomEntity != null && !StringUtils2.isEmptyValue(liveRoomEntity.roomid)) {
                                Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                                intent.putExtra("roomid", liveRoomEntity.roomid);
                                startActivity(intent);
                            }
                        }
                        notifyLiveEnd();
                        finish();
                    } else if ("obdario://close".equals(close_live_popup.getButton().get(0).getTag())) {
                    } else {
                        NavigationHelper.handleUrl(close_live_popup.getButton().get(0).getTag(), LiveAnchorActivity.this);
                    }
                }
            });
            customDialog.show();
            return true;
        }
        return false;
    }

    public int getPkOutHeight() {
        // Returns the height last set by setupPkViews.
        return pkBackgroundView.getOutHeight();
    }

    public LivePkLayout getPkLayout() {
        return this.pkLayout;
    }

    public View getMicTextureView() {
        return this.micTextureView;
    }

    public LiveRoomEntity getLiveRoomEntity() {
        return liveRoomEntity;
    }

    /**
     * 连麦状态点击了挂麦
     *
     * @return 返回是否点击挂麦
     */
    public boolean isPkAndMicOpen() {

        // True only during a mic link when the last finger lift landed on the hang-up button.
        return this.isLiveStarted && this.isMicCloseTouched;
    }

    /**
     * 连麦时判断是否点击了挂麦按钮
     *
     * @param event Event
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hit-tests each finger lift against the hang-up button during a mic link and opens the
        // disconnect dialog on a hit; the event is still passed to super in every case.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isLiveStarted) {
                // Bounds are measured the first time the stored size is zero and reused
                // afterwards.
                if (this.micCloseHeight <= 0 || this.micCloseWidth <= 0) {
                    int[] position = new int[2];
                    micLayout.getIvMicClose().getLocationInWindow(position);
                    this.micCloseX = position[0];
                    this.micCloseY = position[1];
                    this.micCloseWidth = DeviceInfoUtils.measureWidth(this.micLayout.getIvMicClose());
                    this.micCloseHeight  = DeviceInfoUtils.measureHeight(this.micLayout.getIvMicClose());
                }
                // Strict comparisons leave out the edges: for a button at x 900, y 300 sized 80 by
                // 80, a raw touch at 940, 340 hits and one at x 900 misses.
                this.isMicCloseTouched = event.getRawY() > this.micCloseY
                        && event.getRawY() < this.micCloseY + this.micCloseHeight
                        && event.getRawX() > this.micCloseX
                        && event.getRawX() < this.micCloseX + this.micCloseWidth;
                if (this.isMicCloseTouched) {
                    if (this.isLiveStarted) {
                        showDisconnectDialog();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        // usernameText is set only by initView, so a screen that closed in onCreate before init
        // skips cleanup here.
        if (usernameText != null) {
            cleanupOnExit();
        }

        // The live list refresh broadcast goes out on every finish, including the early one.
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_LIST_REFRESH);
        intent.putExtra("key_live_list_need_refresh", "1");
        ApplicationBase.instance.sendBroadcast(intent);

        super.finish();
    }



    /**
     * 退出连麦
     */
    public void showDisconnectDialog() {
        // Confirm calls stopLive(true,true) while a link or PK is active: the end is reported
        // through notifyLiveEnd, the guest stream is dropped, the anchor stream is republished and
        // the screen stays open.
        LiveTipsFragmentDialog switchDialogFragment = new LiveTipsFragmentDialog();
        switchDialogFragment.setTitle("");
        switchDialogFragment.setSwitchText("\u4eb2\uff0c\u4f60\u786e\u5b9a\u8981\u7ed3\u675f\u8fde\u9ea6\uff1f");
        switchDialogFragment.setCancelText("");
        switchDialogFragment.setOkText("");
        switchDialogFragment.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String input) {
                if (isLiveStarted || isPkStarted) {
                    stopLive(true,true);
                }
            }

            @Override
            public void cancel() {
            }
        });

        switchDialogFragment.show(this.getSupportFragmentManager()
                .beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 初始化数据
     */
    public void init() {
        // Order matters: initView fills pageFragments and the views used by createLiveManager and
        // the receiver, and the controller exists before the beauty listener reads faceRenderer.
        initView();
        initStartButtons();
        pkPosition = PrefsStore.getInt("pk_position", 0);

        // An existing controller is only rebound to the new preview view.
        if (null == liveManager) {
            createLiveManager();
        } else {
            liveManager.setPreviewView(anchorTextureView);
        }
        beautyListener = BeautyUtils.createBeautyListener(null, faceRenderer);
        registerLiveReceiver();
        // The room id from the intent reaches ContentFragment before any request;
        // DefaultRequestTask then fetches the settings handled in onTaskResult.
        String liveRoomId = getIntent().getStringExtra("liveRoomId");
        ((ContentFragment) pageFragments[1]).setRoomId(liveRoomId);
        new DefaultRequestTask(LiveAnchorActivity.this).executeTask(new String[0]);
    }

    /**
     * Binds views and listeners, places the watermark below the status bar and the address row at
     * least 24 dp from the top, and sets up the two-page pager on page 1. The anchor preview view
     * comes from pkLayout, which starts out showing only the anchor.
     */
    public void initView() {
        this.beautyContainer = findViewById(R.id.fl_live_beautyconfig_container);
        this.pkBackgroundView = findViewById(R.id.pkBgView);
        this.pkLayout = findViewById(R.id.pk_layout);
        this.micLayout = findViewById(R.id.mic_layout);
        anchorTextureView = pkLayout.getPkAnchorView();
        pkLayout.showAnchorOnly();
        final View ll_current_address = findViewById(R.id.ll_address);
        this.beautyButtonLayout = findViewById(R.id.btn_live_set_beauty);
        this.usernameText = findViewById(R.id.tv_live_username);
        this.waterMarkLayout = findViewById(R.id.ll_water_mark);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waterMarkLayout.getLayoutParams();
        layoutParams.topMargin = DeviceInfoUtils.getStatusBarHeight();
        waterMarkLayout.setLayoutParams(layoutParams);
        this.waterMarkLayout.setVisibility(View.GONE);

        this.msgIdLayout = findViewById(R.id.ll_ms_id);
        findViewById(R.id.iv_water_mark_close).setOnClickListener(this);
        this.startButton = findViewById(R.id.btn__live_start);
        this.startButton.setOnClickListener(this);
        this.maskView = findViewById(R.id.view_mask);
        this.titleEdit = findViewById(R.id.et_live_title);
        this.titleEdit.setOnClickListener(this);
        this.titleEdit.requestFocus();

        beforeStartLayout = findViewById(R.id.rel_live_before_start_content);
        livingViewPager = findViewById(R.id.vp_live_living_content);

        livingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to page 0 shows the watermark; returning to page 1 hides it.
                if (position == 0) {
                    updateUsernameAndTitle();
                } else {
                    waterMarkLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        livingViewPager.setVisibility(View.GONE);
        pageFragments[0] = new EmptyFragment();
        pageFragments[1] = new ContentFragment();
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), pageFragments);
        livingViewPager.setAdapter(adapter);
        // Starts on the ContentFragment page, so page 0 is reached only by swiping.
        livingViewPager.setCurrentItem(1);

        findViewById(R.id.iv_live_close).setOnClickListener(this);
        this.addressText = findViewById(R.id.tv_live_address);
        this.pyqCheckBox = findViewById(R.id.rb_pyq);
        this.pyqCheckBox.setOnClickListener(this);
        this.qqCheckBox = findViewById(R.id.rb_qq);
        this.qqCheckBox.setOnClickListener(this);
        this.qqZoneCheckBox = findViewById(R.id.rb_qqzone);
        this.qqZoneCheckBox.setOnClickListener(this);
        this.wechatCheckBox = findViewById(R.id.rb_wechat);
        this.wechatCheckBox.setOnClickListener(this);
        this.loadingView = findViewById(R.id.liveLoadingView);
        if (ll_current_address.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) ll_current_address.getLayoutParams()).topMargin =
                    Math.max(getStatusBarHeight(this), DensityUtils.dp2px(this, 24));
        }
    }

    /**
     * 设置分享回调
     *
     * @param requestCode request
     * @param resultCode  result
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only channels 1 and 2 go through Tencent.onActivityResultData so the QQ listeners get
        // the share result; every result also reaches super.
        if (shareChannel == 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
        } else if (shareChannel == 2) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost overlay first and the screen last: a visible gift container
        // swallows it, then come the PK fragment's user card and back stack, the live menu, the
        // reward notice (broadcast index 13) and other open fragments.
        if (((ContentFragment) pageFragments[1]).getGiftContainer() != null && ((ContentFragment) pageFragments[1]).getGiftContainer().getVisibility() == View.VISIBLE) {
            return;
        }
        // Errors from the overlay checks are swallowed and back falls through to the exit handling
        // below.
        try {
            if(LivePkState.getInstance().isNewPkLogic()) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("GiftPKFragment");
                if (fragment instanceof LivePkParentFragment) {
                    LivePkParentFragment giftFragment = (LivePkParentFragment) fragment;
                    //判断用户卡片是否展示
                    if (giftFragment.hideUserCard()){
                        return;
                    }
                    // More than one child entry means a nested page is open, so one entry is
                    // popped instead of leaving.
                    int secondFragmentCount = giftFragment.getChildFragmentManager().getBackStackEntryCount();
                    if (fragment.isVisible() && secondFragmentCount > 1){
                        giftFragment.popBackStack();
                        return;
                    }
                }
            }

            Fragment liveMenuFragment = getSupportFragmentManager().findFragmentByTag("LiveMenuFragment");
            if (liveMenuFragment != null && liveMenuFragment.isVisible()) {
                LiveFragmentTransactions.removeLiveMenu(getSupportFragmentManager(), (ContentFragment)pageFragments[1]);
                return;
            }

            if (livingViewPager.getVisibility() == View.VISIBLE && pageFragments != null && pageFragments[1] != null && ((ContentFragment) pageFragments[1]).isRewardNoticeVisible()) {
                Intent intent = new Intent(BroadcastActions.ACTION_LIVE_PANEL_EVENT);
                intent.putExtra("index", 13);
                ApplicationBase.instance.sendBroadcast(intent);
                return;
            } else if (livingViewPager.getVisibility() == View.VISIBLE && ContentFragment.openFragmentCount > 0) {
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_CLOSE_LIVE_FRAGMENTS));
                return;
            }
        } catch (Exception e) {
        }

        hideLoading();//如果正在请求服务器，则关闭loading
        if(LivePkState.getInstance().isNewPkLogic()) {
            // When ContentFragment's getLiveTitle() equals the logged-in user id, back stops here
            // with a dialog: the close popup or end confirm when idle, and the three-choice dialog
            // during a link or PK.
            if (StringUtils2.isNotEmptyValue(((ContentFragment) pageFragments[1]).getLiveTitle()) && null != ApplicationBase.getUserLoginInfo() && ((ContentFragment) pageFragments[1]).getLiveTitle().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                if (!isLiveStarted && !isPkStarted) {
                    if (!showClosePopup()) {
                        showEndLiveConfirm();
                    }
                } else {
                    showConnectingDialog(isPkStarted);
                }
                return;
            }
        } else {
            // Under the old logic this room offers the end confirm, and an active link or PK
            // offers the disconnect dialog.
            if (StringUtils2.isNotEmptyValue(((ContentFragment) pageFragments[1]).getLiveTitle()) && null != ApplicationBase.getUserLoginInfo() && ((ContentFragment) pageFragments[1]).getLiveTitle().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                showEndLiveConfirm();
                return;
            }
            if (isLiveStarted || isPkStarted) {
                showDisconnectDialog();
                return;
            }
        }

        // With the beauty panel open, cleanup is skipped; super then handles back.
        if (beautyContainer.getVisibility() != View.VISIBLE) {
            cleanupOnExit();
        }
        super.onBackPressed();
    }

    /**
     * Start sends a share to the checked channel and records it, leaving the start request to the
     * ACTION_SHARE_SUCCESS broadcast; with no channel checked it starts at once. The share check
     * boxes act as one choice because each click unchecks the others.
     */
    @Override
    public void onClick(View v) {
        String emptyText = "";
        switch (v.getId()) {
            case R.id.btn__live_start:
                if (qqCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareWebpageToQQ(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareChannel = 1;
                } else if (qqZoneCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareWebpageToQzone(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareChannel = 2;
                } else if (wechatCheckBox.isChecked()) {
                    String defaultTitle = "\u5982\u6b64\u4e4b\u5feb\u4f60\u6562\u8bd5\u5417\uff1f";
                    if (shareEntity != null) {
                        // An empty title or body falls back to built-in text, and an empty app id
                        // to AppConstants.DEFAULT_WX_APP_ID.
                        ShareUtils.shareWebpageToWechatFriend(this,
                                shareEntity.getImgurl(),
                                shareEntity.getUrl(),
                                StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "\u5982\u6b64\u4e4b\u5feb\u4f60\u6562\u8bd5\u5417\uff1f" : shareEntity.getTitle(),
                                !StringUtils2.isEmptyValue(shareEntity.getTitle()) ? shareEntity.getTitle() : defaultTitle,
                                StringUtils2.isEmptyValue(shareEntity.getBody())
                                        ? "\u6700\u771f\u5b9e\u3001\u6700\u5373\u65f6\u7684\u8bed\u97f3\u793e\u533aAPP-\u964c\u751f\uff0c\u6211\u90fd\u88ab\u5b83\u60ca\u5446\u4e86\uff01"
                                        : shareEntity.getBody(),
                                StringUtils2.isEmptyValue(shareEntity.getBody())
                                        ? "\u6700\u771f\u5b9e\u3001\u6700\u5373\u65f6\u7684\u8bed\u97f3\u793e\u533aAPP-\u964c\u751f\uff0c\u6211\u90fd\u88ab\u5b83\u60ca\u5446\u4e86\uff01"
                                        : shareEntity.getBody(),
                                "",
                                StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_WX_APP_ID : shareEntity.getAppid()
                        );
                    }
                    shareChannel = 3;
                } else if (pyqCheckBox.isChecked()) {
                    String defaultTitle = "\u5982\u6b64\u4e4b\u5feb\u4f60\u6562\u8bd5\u5417\uff1f";
                    if (shareEntity != null) {
                        // Uses the same title and app id fallbacks, but an empty body is sent as
                        // empty text.
                        ShareUtils.shareWebpageToWechatMoments(this,
                                shareEntity.getImgurl(),
                                shareEntity.getUrl(),
                                StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "\u5982\u6b64\u4e4b\u5feb\u4f60\u6562\u8bd5\u5417\uff1f" : shareEntity.getTitle(),
                                !StringUtils2.isEmptyValue(shareEntity.getTitle()) ? shareEntity.getTitle() : defaultTitle,
                                StringUtils2.isEmptyValue(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                                !StringUtils2.isEmptyValue(shareEntity.getBody()) ? shareEntity.getBody() : emptyText,
                                "",
                                StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_WX_APP_ID : shareEntity.getAppid()
                        );
                    }
                    shareChannel = 4;
                } else {
                    requestStartLive();
                }
                break;
            case R.id.iv_live_close:
                finish();
                break;

            case R.id.btn_live_set_beauty:
                titleEdit.setVisibility(View.GONE);
                // Hides the title while the beauty panel covers the form;
                // ACTION_CLOSE_BEAUTY_CONFIG restores it.
                LiveFragmentTransactions.showBeautyConfig(getSupportFragmentManager(), null, R.id.fl_live_beautyconfig_container, BeautyUtils.createBeautyListener(null, faceRenderer));
                beautyContainer.setVisibility(View.VISIBLE);

                break;
            case R.id.et_live_title:
                titleEdit.setHint("");
                break;
            case R.id.rb_qq:
                this.qqZoneCheckBox.setChecked(false);
                this.wechatCheckBox.setChecked(false);
                this.pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_qqzone:
                this.qqCheckBox.setChecked(false);
                this.wechatCheckBox.setChecked(false);
                this.pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_pyq:
                this.qqCheckBox.setChecked(false);
                this.wechatCheckBox.setChecked(false);
                this.qqZoneCheckBox.setChecked(false);
                break;
            // rb_weibo unchecks all four channels.
            case R.id.rb_weibo:
                this.qqZoneCheckBox.setChecked(false);
                this.qqCheckBox.setChecked(false);
                this.wechatCheckBox.setChecked(false);
                this.pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_wechat:
                this.qqZoneCheckBox.setChecked(false);
                this.qqCheckBox.setChecked(false);
                this.pyqCheckBox.setChecked(false);
                break;
            case R.id.iv_water_mark_close:
                // Under the new PK logic the choice is the same as for the back button.
                if (LivePkState.getInstance().isNewPkLogic()) {
                    if (!isLiveStarted && !isPkStarted) {
                        if (!showClosePopup()) {
                            showEndLiveConfirm();
                        }
                    } else {
                        showConnectingDialog(isPkStarted);
                    }
                    break;
                }
                if (StringUtils2.isNotEmptyValue(((ContentFragment) pageFragments[1]).getLiveTitle()) && null != ApplicationBase.getUserLoginInfo() && ((ContentFragment) pageFragments[1]).getLiveTitle().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                    showEndLiveConfirm();
                } else {
                    if (isLiveStarted || isPkStarted) {
                        showDisconnectDialog();
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes nothing and skips super, so the base class saves no view or fragment state.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isLocationRequestDue() is true the screen finishes before any layout; usernameText
        // stays null, so finish and onDestroy skip cleanup.
        if(CommonUtils.isLocationRequestDue()) {
            finish();
            return;
        }

        // Keeps the display on for as long as this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_anchor);
        StatusBarHelper.setTransparent(this);

        SvgaManager.getInstance().preloadMedalSvga();

        // readIntentConfig must come before init because createLiveManager uses liveModel and
        // beautyManager.
        readIntentConfig();
        init();
    }

    @Override
    protected void onDestroy() {
        SvgaManager.getInstance().releaseSvgaViews(this);
        super.onDestroy();

        // Cleanup runs only after init. After cleanupOnExit the flags are still set only if it
        // skipped stopLive, which happens only when notifyLiveEnd had already set isFinishingLive.
        if(null != usernameText){
            cleanupOnExit();

            if (isLiveStarted || isPkStarted) {
                notifyLiveEnd();
            }
            if (IMManager.getInstance().checkYxFallback() && liveRoomEntity != null) {
                IMManager.getInstance().exitChatRoom(liveRoomEntity.roomid);
            }
            // The field is cleared after unregistering so a later pass does not unregister again.
            if(null != liveReceiver){
                unregisterReceiver(liveReceiver);
                liveReceiver = null;
            }
            // Only logs here, because cleanupOnExit above has already released the controllers.
            destroyLiveManager();

            // Pairs with onResume, which sets the flag to true.
            ApplicationBase.loggedInFlag = false;

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch reloads the settings and disables start until the new live-info result
        // enables it again.
        new DefaultRequestTask(LiveAnchorActivity.this).executeTask(new String[0]);
        startButton.setText("");
        startButton.setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume; onDestroy clears it.
        ApplicationBase.loggedInFlag = true;
        super.onResume();
    }

    @Override
    public void onTaskResult(int i, Map<String, Object> map) {
        // Each result carries its JSON text under resultStr and is dispatched by task id.
        if (TASK_LIVE_INFO == i) {
            hideLoading();
            String result = (String) map.get("resultStr");
            if (StringUtils2.isNotEmptyValue(result)) {
                JSONObject json = JsonUtils.parseObject(result, false);
                if (json != null) {
                    // errno "0" means success; any other value shows the content as a toast.
                    if ("0".equals(json.optString("errno"))) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            if (data.has("address")) {
                                addressText.setText(data.optString("address"));
                            }
                            if (data.has("gifid")) {
                                ((ContentFragment) pageFragments[1]).setGifId(data.optString("gifid"));
                            }
                            if (data.has("follow_time")) {
                                PrefsStore.putInt("sticker_follow_time", data.optInt("follow_time"));
                            }
                            if (data.has("getliveusers_refresh")) {
                                PrefsStore.putInt("getliveusers_refresh", data.optInt("getliveusers_refresh"));
                            }
                            if (data.has("msgprice")) {
                                ((ContentFragment) pageFragments[1]).setDanmakuPrice(data.optString("msgprice"));
                            }
                            // pkPosition is updated in memory and in prefs, so the next init
                            // starts with it.
                            if (data.has("pk_position")) {
                                try {
                                    pkPosition = data.optInt("pk_position");
                                    PrefsStore.putInt("pk_position", pkPosition);
                                } catch (Exception e) {
                                }
                            }
                            if (data.has("mycar")) {
                                JSONObject carJson = data.optJSONObject("mycar");
                                if (carJson != null) {
                                    LiveCar car = new LiveCar();
                                    if (carJson.has("gifttype")) {
                                        car.setGifttype(carJson.optString("gifttype"));
                                    }
                                    if (carJson.has("")) {
                                        car.setId(carJson.optString(""));
                                    }
                                    if (carJson.has("carname")) {
                                        car.setCarname(carJson.optString("carname"));
                                    }
                                    ApplicationBase.getUserInfo().setCar(car);
                                }
                            }
                            // Receiving live_share_main is what enables the start button. The
                            // share template is filled: {anchor_name} with the nickname,
                            // {from_userid} and {anchor_userid} with the user id, and {roomid}
                            // with empty text, since no room exists yet; for user id 42, a url
                            // part from={from_userid} becomes from=42.
                            JSONObject shareMain = data.optJSONObject("live_share_main");
                            if (shareMain != null) {
                                startButton.setText("");
                                startButton.setEnabled(true);
                                PrefsStore.putString("live_share_main", shareMain.toString());
                                shareEntity = new Gson().fromJson(shareMain.toString(), ShareEntity.class);
                                if (shareEntity != null) {
                                    // The app id comes from prefs and may be empty, in which case
                                    // the share click falls back to the default id.
                                    shareEntity.setAppid(PrefsStore.getString("wx_share_key", ""));
                                    if (ApplicationBase.getUserInfo() != null && StringUtils2.isNotEmptyValue(ApplicationBase.getUserInfo().getNickname())) {
                                        shareEntity.setTitle(shareEntity.getTitle()
                                                .replace("{anchor_name}", ApplicationBase.getUserInfo().getNickname()));
                                    }
                                    shareEntity.setUrl(shareEntity.getUrl()
                                            .replace("{from_userid}",
                                                    ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl()
                                            .replace("{anchor_userid}",
                                                    ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", ""));
                                }
                            }
                            JSONObject shareUser = data.optJSONObject("live_share_user");
                            if (shareUser != null) {
                                PrefsStore.putString("live_share_user", shareUser.toString());
                            }
                            String menu = data.optString("menu");
                            if (StringUtils2.isNotEmptyValue(menu)) {
                                PrefsStore.putString("live_menu_user", menu);
                            }
                            String redPacket = data.optString("live_red_packet");
                            LivePkState.getInstance().setRedPacket(redPacket);
                        }
                    } else {
                        ToastUtil.showToast(json.optString("content"));
                    }
                }
            }
        } else if (TASK_START_LIVE == i) {
            String result = (String) map.get("resultStr");
            if (StringUtils2.isNotEmpty(result)) {
                JSONObject json = JsonUtils.parseObject(result, false);
                if (json != null) {
                    String errno = json.optString("errno");
                    if ("0".equals(errno)) {
                        // Success path: parse the room, store the PK flags, decode the ids,
                        // publish and join the chat room.
                        liveRoomEntity = new ServerInfoParser().parseLiveRoomEntity(result);
                        if (liveRoomEntity == null) {
                            hideLoading();
                            return;
                        }
                        LivePkState.getInstance().setPkInMenu(liveRoomEntity.pk_in_menu);
                        ApplicationBase.getAppConfig().setUse_origin_pk_logic(liveRoomEntity.use_origin_pk_logic);
                        if (StringUtils2.isNotEmptyValue(liveRoomEntity.msgroomid)) {
                            liveRoomEntity.msgroomid = DeviceInfoUtils.decodeString(liveRoomEntity.msgroomid);
                        }
                        // ContentFragment receives roomid before decoding; showLiveContent later
                        // passes it the decoded value.
                        if (StringUtils2.isNotEmptyValue(liveRoomEntity.roomid)) {
                            ((ContentFragment) pageFragments[1]).setRoomId(liveRoomEntity.roomid);
                            liveRoomEntity.roomid = DeviceInfoUtils.decodeString(liveRoomEntity.roomid);
                        }
                        // The decoded token replaces the received one only when it is not empty.
                        if (StringUtils2.isNotEmpty(liveRoomEntity.roomtoken)) {
                            String roomtoken = DeviceInfoUtils.decodeString(liveRoomEntity.roomtoken);
                            if (StringUtils2.isNotEmpty(roomtoken)) {
                                liveRoomEntity.roomtoken = roomtoken;
                            }
                        }
                        ArrayList<LiveMenu> liver_menu = liveRoomEntity.liver_menu;
                        if (liver_menu != null) {
                            ((ContentFragment) pageFragments[1]).setLiveMenus(liver_menu);
                            ((ContentFragment) pageFragments[1]).refreshLiveMenu();
                        }
                        // Publishing runs before the chat room join, and both use the decoded room
                        // id.
                        startPublishStream();
                        IMManager.getInstance().enterChatRoom(liveRoomEntity.roomid);
                    } else {
                        hideLoading();
                        String content = json.optString("content");
                        // Error 303 opens the server popup and 304 the real-name dialog; every
                        // code except 304 also shows the content as a toast.
                        if ("303".equals(errno)) {
                            showPopupDialog(json);
                        }
                        if ("304".equals(errno)) {
                            showRealNameTips(json);
                        } else {
                            ToastUtil.showToast(content);
                        }
                    }
                }
            } else {
                // An empty result only closes the loading dialog.
                hideLoading();
            }
        } else if (102 == i) {
            // Result id 102 carries room info whose user id and room id go to ContentFragment; a
            // null parse shows a toast and finishes.
            String result = (String) map.get("resultStr");
            LiveRoomInfo info = new ServerInfoParser().parseLiveRoomInfo(result);
            if (info != null) {
                if (!StringUtils2.isEmptyValue(info.getUserid())) {
                    ((ContentFragment) pageFragments[1]).setAnchorUserId(info.getUserid());
                }
                if (!StringUtils2.isEmptyValue(info.getRoomid())) {
                    ((ContentFragment) pageFragments[1]).setRoomId(info.getRoomid());
                }
                // disconnected opens LiveEndedActivity and closes this screen; connected shows the
                // live pager with the info and joins its chat room.
                if ("disconnected".equals(info.getStatus())) {
                    Intent intent = new Intent(this, LiveEndedActivity.class);
                    intent.putExtra("roomid", ((ContentFragment) pageFragments[1]).getRoomId());
                    intent.putExtra("userId", ((ContentFragment) pageFragments[1]).getLiveTitle());
                    startActivity(intent);
                    finish();
                } else if ("connected".equals(info.getStatus())) {
                    if (StringUtils2.isEmptyValue(info.getPlayurl())) {
                        ToastUtil.showToast("");
                        finish();
                    }
                    ((ContentFragment) pageFragments[1]).setLiveRoomInfo(info);
                    ((ContentFragment) pageFragments[1]).setLiveStatus(1);
                    livingViewPager.setVisibility(View.VISIBLE);
                    IMManager.getInstance().enterChatRoom(info.getRoomid());
                }
                // A non-zero follow flag is saved together with the current local time.
                if (StringUtils2.isNotEmptyValue(info.getIsfollow()) && !"0".equals(info.getIsfollow())) {
                    new FriendDataManager()
                            .updateFollowStatus(info.getUserid(), info.getIsfollow(),
                                    DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                ToastUtil.showToast("");
                finish();
            }
        } else if (i == 1000) {
            // Result id 1000 carries beauty config text that is passed to applyBeautyConfig.
            String result = (String) map.get("resultStr");
            new NavigationHelper().applyBeautyConfig(result, true);
        }
    }

    /**
     * Start, progress and cancel notifications need no handling here.
     */
    @Override
    public void onTaskStart(int i, Map<String, Object> map) {

    }

    @Override
    public void onTaskProgress(int i, Map<String, Object> map) {

    }

    @Override
    public void onTaskCancel(int i, Map<String, Object> map) {

    }

    /**
     * Required by AndroidFragmentApplication.Callbacks; nothing to do.
     */
    @Override
    public void exit() {

    }

    /**
     * Tag currently being written by startPkCountdown; changing it ends any older countdown at its
     * next step.
     */
    private       String currentPkTag = "";
    /**
     * Writes roomid_tag to the controller every 200 ms while the tag stays current, countdown plus
     * one times. Starting at 15, the calls from 15 down to 0 each schedule one write and the call
     * with -1 returns, so 16 writes span about 3.2 s; for room 123 and start_pk each write is
     * 123_start_pk. It runs only under the new PK logic and stops on a missing controller, room or
     * background view.
     */
    private void startPkCountdown(int countdown,final String tag){
        if(!LivePkState.getInstance().isNewPkLogic()){
            return;
        }
        if(countdown < 0){//每200ms写入一次，最多重试countdown次
            return;
        }
        if(!tag.equals(currentPkTag)){//每次pk开始或结束都会重新写入，所以当和写入的不相同时，不需要再写入了
            return;
        }
        if(null == liveManager ||null == liveRoomEntity || null == pkBackgroundView){
            return;
        }
        pkBackgroundView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null == liveManager ||null == liveRoomEntity || null == pkBackgroundView){
                    return;
                }
                // The next step is scheduled before the write, so the write still happens on the
                // last step, when the recursive call returns at once.
                startPkCountdown(countdown-1,tag);
                liveManager.setUrl(liveRoomEntity.roomid+"_"+tag);
            }
        },200);
    }

    /**
     * Reuses one dialog for the agreement prompt: ok opens the given url through NavigationHelper
     * and cancel closes this screen; the click handler is attached after show.
     */
    private void showAgreementDialog(String url, String tips) {
        if (agreementDialog == null) {
            agreementDialog = new CustomObdarioDialogs(this);
        }
        agreementDialog.setMessageText("\u8bf7\u786e\u8ba4\u5df2\u7ecf\u8ba4\u771f\u9605\u8bfb\u5e76\u540c\u610f\n" + tips);
        agreementDialog.setButtonTexts("", "", null);
        agreementDialog.setTitle("");
        agreementDialog.show();
        agreementDialog.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, dialogs, param1, param2) -> {
            if (DialogEnum.DialogPick.ok == pick) {
                NavigationHelper.handleUrl(url, LiveAnchorActivity.this);
            } else if (DialogEnum.DialogPick.cancel == pick) {
                finish();
            }
        });
    }

    private void setMirrorEnabled(boolean isMirror) {
        // Reached from ACTION_SET_MIRROR; without a controller it only logs.
        if (null == liveManager) {
            Logger2.info(TAG, "setVideoMirrorNew: LiveManager是NULL对象");
            return;
        }
        Logger2.info(TAG, "" + isMirror);
        liveManager.setVideoMirror(isMirror);
    }

    /**
     * Starts a PK with the given stream and room: advanced mode plays the room id as the stream
     * id, and a blank id returns before any state changes. The flags then switch to PK,
     * streamConfig is rebuilt, the views are set up for the old or new logic, and
     * onPlayModeChanged picks the playback path.
     */
    public void startPkWith(String stream_id, String roomid) {
        String StreamId = stream_id;
        String RoomId = roomid;
        if (BeautifyMode.isAdvanced(liveModel)) {
            StreamId = RoomId;
        }
        if (StringUtils2.isBlank(StreamId)) return;

        isLiveStarted = false;
        isPkStarted = true;
        streamConfig = StreamInfo.builder()
                .setStreamId(StreamId)
                .build();

        // The old logic lays out the PK screen and broadcasts ACTION_PK_STARTED through
        // setupPkViews(true,true).
        if (!LivePkState.getInstance().isNewPkLogic()) {
            // 兼容老版本pk流程 显示pk view
            setupPkViews(true, true);
        } else {
            if (micTextureView == null
                    || micTextureView != pkLayout.getPkViceAnchorView()
                    || micTextureView != pkLayout.getPkViceAnchorViewContain()) {
                // setupPkViews(false,false) picks the vice-anchor view without laying out the PK
                // screen or broadcasting; the background and that view are then hidden.
                setupPkViews(false, false);
                pkBackgroundView.setVisibility(View.GONE);
            }
            micTextureView.setVisibility(View.GONE);
        }
        onPlayModeChanged(LivePkState.getInstance().isNewPkLogic());
    }

    /**
     * 结束连麦的提示
     *
     * @param isPking 是否在PK中
     */
    public void showConnectingDialog(boolean isPking) {
        // Three choices during a link or PK: the first ends only the link or PK through
        // stopLive(true,true), the second ends the whole live like the end confirm, and the third
        // does nothing. Only the title depends on isPking.
        LiveThreeFragmentDialog switchDialogFragment = new LiveThreeFragmentDialog();
        if(isPking) {
            switchDialogFragment.setTitle("\u60a8\u5f53\u524d\u6b63\u5728PK\u4e2d\uff0c\u8bf7\u786e\u8ba4\u64cd\u4f5c\u5185\u5bb9");
            switchDialogFragment.setOneText("");
        } else {
            switchDialogFragment.setTitle("\u60a8\u5f53\u524d\u6b63\u5728\u8fde\u9ea6\u4e2d\uff0c\u8bf7\u786e\u8ba4\u64cd\u4f5c\u5185\u5bb9");
            switchDialogFragment.setOneText("");
        }
        switchDialogFragment.setTwoText("");
        switchDialogFragment.setThreeText("");
        switchDialogFragment.setClickListener(new LiveThreeFragmentDialog.ButtonClickListener() {

            @Override
            public void onOneClick() {
                stopLive(true, true);
            }

            @Override
            public void onTwoClick() {
                if ("10".equals(((ContentFragment) pageFragments[1]).getInputText())) {
                    if (liveRoomEntity != null && !StringUtils2.isEmptyValue(liveRoomEntity.roomid)) {
                        Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                        intent.putExtra("roomid", liveRoomEntity.roomid);
                        startActivity(intent);
                    }
                }
                notifyLiveEnd();
                finish();
            }

            @Override
            public void onThreeClick() {
            }
        });
        switchDialogFragment.show(this.getSupportFragmentManager()
                .beginTransaction(), "LiveThreeFragmentDialog");
    }

    // 根据是否PK选择播放流程
    public void onPlayModeChanged(boolean isPK) {
        // startPkWith passes the new-logic flag, so under the old logic a PK plays through
        // startPlayingStream.
        if (isPK) {
            startPkStream();
        } else {
            startPlayingStream();
        }
    }

    /**
     * Shows the 303 popup through DialogHelper with status "1" and makes it non-cancelable so it
     * must be answered; a missing, blank or button-less popup shows nothing.
     */
    private void showPopupDialog(JSONObject json) {
        if(json.has("popup")){
            String popup = json.optString("popup");
            if(StringUtils2.isBlank(popup)){
                return;
            }
            DialogButton response = new GsonParser().fromJson(popup, DialogButton.class);
            if(response == null || response.getButton() == null){
                return;
            }
            response.setStatus("1");
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.handleButtonClick(this, 1, "", response);
            if(dialogHelper.customDialog != null){
                dialogHelper.customDialog.setCancelable(false);
            }
        }
    }

    // 设置PK画面
    private void setupPkViews(boolean startBattle, boolean guestVideoViews) {
        // The top offset is 116 dp plus the status bar. The height is half the screen width times
        // SCREEN_RATIO, lowered by how far the height-to-width ratio falls short of 2: a 1080 by
        // 1920 screen has ratio 1.78, so the factor is SCREEN_RATIO minus 0.22 on 540 px, while
        // 1080 by 2340 (ratio 2.17) uses SCREEN_RATIO unchanged.
        int OutTop = DensityUtils.dp2px(this, 116) + DeviceInfoUtils.getStatusBarHeight();
        pkBackgroundView.setOutTop(OutTop);
        int halfWidth = CommonUtils.getRealScreenWidth() / 2;
        float screenRatio = CommonUtils.getRealScreenHeight() * 1f / CommonUtils.getRealScreenWidth();
        float baseRatio = LiveActivityRouter.SCREEN_RATIO;
        int outHeight = (int) (halfWidth * (screenRatio < 2f ? baseRatio - (2f - screenRatio) : baseRatio));
        pkBackgroundView.setOutHeight(outHeight);
        if (pkPosition == 1) {
            pkBackgroundView.setVisibility(View.VISIBLE);
        }
        // Only the old-logic call lays out the PK screen and broadcasts ACTION_PK_STARTED; both
        // calls choose and show the vice-anchor view for playback.
        if (guestVideoViews) {
            pkLayout.setupPkLayout(pkPosition == 1, true, liveModel);
        }
        // 处理Pk视频流
        if (BeautifyMode.isAdvanced(liveModel)) {
            micTextureView = pkLayout.getPkViceAnchorViewContain();
        } else {
            micTextureView = pkLayout.getPkViceAnchorView();
        }
        micTextureView.setVisibility(View.VISIBLE);
        if (startBattle) {
            sendBroadcast(new Intent(BroadcastActions.ACTION_PK_STARTED));
        }
    }

    /**
     * Passes the open or close flag for the invited PK stream to the controller; returns false and
     * does nothing without a controller or a stored pkStreamId.
     */
    public boolean sendPkStreamOption(boolean openOrClose) {
        if (liveManager != null && StringUtils2.isNotEmpty(pkStreamId)) {
            liveManager.setParam(pkStreamId, openOrClose);
            return true;
        } else {
            return false;
        }
    }
    /**
     * 停止直播
     *
     * @param isOutside       是否通知后台结束直播
     * @param isPlaySceneOnly 是否重新设置推流
     */
    public void stopLive(boolean isOutside, boolean isPlaySceneOnly) {
        // Reports the end first when isOutside is set, then clears both flags and restores the
        // anchor-only views; gifts reload one second later if the screen is still open.
        if (isOutside) {
            notifyLiveEnd();
        }
        isLiveStarted = false;
        isPkStarted = false;
        micLayout.hide();
        pkBackgroundView.setVisibility(View.GONE);
        pkLayout.resetAnchorFullHeight();
        if (pageFragments[1] instanceof ContentFragment) {
            ((ContentFragment) pageFragments[1]).resetPkView();
        }

        showLiveContent();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            ((ContentFragment) pageFragments[1]).loadGiftList();
        }, 1000);

        // Without a controller only the views are reset.
        if (null == liveManager) {
            return;
        }

        // Stops the guest or opponent stream held in streamConfig.
        liveManager.unpublishStream(streamConfig);

        // Republishing happens only outside advanced mode and when isPlaySceneOnly is set; a CDN
        // room republishes at once and stamps lastReconnectTime so publishStateListener ignores
        // the reconnect that follows.
        if(BeautifyMode.isAdvanced(liveModel) ? false : isPlaySceneOnly ){
            if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                String roomid = liveRoomEntity.roomid;
                StreamInfo streamInfo = StreamInfo.builder()
                        .setStreamId(roomid).setStreamMode(StreamMode.CDN)
                        .build();
                liveManager.publishStream(streamInfo);
                lastReconnectTime = System.currentTimeMillis();
                // Under the new PK logic with isPkSeiUnusable() true, the end_pk tag writes start
                // at once for CDN rooms and after one second for other rooms.
                if (LivePkState.getInstance().isNewPkLogic() && LivePkState.getInstance().isPkSeiUnusable()) {
                    currentPkTag = "end_pk";
                    startPkCountdown(15, "end_pk");
                }
            } else {
                if (LivePkState.getInstance().isNewPkLogic() && LivePkState.getInstance().isPkSeiUnusable()) {
                    pkLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentPkTag = "end_pk";
                            startPkCountdown(15, "end_pk");
                        }
                    }, 1000);
                }
            }
        }
    }
    /**
     * Shows the 304 real-name dialog, with button 1 as ok and its tag as the target and button 0
     * as cancel. Ok with the box checked opens the target, ok unchecked opens the agreement
     * prompt, and cancel closes this screen.
     */
    private void showRealNameTips(JSONObject json) {
        if (json.has("popup")) {
            String popup = json.optString("popup");
            if (StringUtils2.isBlank(popup)) {
                return;
            }
            DialogButton response = new GsonParser().fromJson(popup, DialogButton.class);
            if (response == null || response.getButton() == null) {
                return;
            }
            if (realNameDialog == null) {
                realNameDialog = new RealNameTipsDialog(this);
            }
            response.setTag(response.getButton().get(1).getTag());
            realNameDialog.bindDialogButton(response);
            realNameDialog.setTitle("");
            realNameDialog.setButtonTexts(response.getButton().get(1).getText(), response.getButton().get(0).getText(), null);
            realNameDialog.show();
            realNameDialog.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, dialogs, param1, param2) -> {
                if (DialogEnum.DialogPick.ok == pick) {
                    if (realNameDialog.ensureMessageViews().isChecked()) {
                        NavigationHelper.handleUrl(response.getTag(), LiveAnchorActivity.this);
                    } else {
                        showAgreementDialog(response.getTag(), response.getTips_tag());
                    }
                } else if (DialogEnum.DialogPick.cancel == pick) {
                    finish();
                }
            });
        }
    }

    /** 正在结束直播 */
    public boolean isClosingLive() {
        // True once notifyLiveEnd has run.
        return isFinishingLive;
    }
}
