/*
 * Runs a live-video screen in one of two roles, chosen by the "role" intent extra (default 2), in
 * either a PK layout or a small-window layout. Role 1 creates a room and publishes its camera.
 * Role 2 joins an existing room after a delay and plays the other side. Each server reply comes
 * back through onSuccess3 under its request code: 103 fills the pre-start page and share data, 101
 * creates the room and starts publish and play, 102 joins a room, and 1000 applies a beauty
 * config. Broadcasts, dialogs and lifecycle callbacks share a set of boolean flags (isStreaming,
 * isPublishing, liveActive, isPkMic, isJumpToStreaming, isEndReported) to decide which teardown
 * and exit report runs, and to avoid running it twice. Almost every method casts fragments[1] to
 * ContentFragment, so initView must have run before any of them.
 */
package com.obdario.live.streaming.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.faceunity.nama.FURenderer;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.json.JsonUtils;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.asynctask.ContextCallbackTask;
import com.obdario.live.asynctask.DefaultRequestTask;
import com.obdario.live.asynctask.JoinLiveRoomTask;
import com.obdario.live.asynctask.LiveFieldAsyncTask;
import com.obdario.live.asynctask.WeakCallbackStringTask;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.sdk.entity.StreamAddress;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.ui.keyboard.NetworkUtil;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.live.stream.LiveStreamHolder;
import com.obdario.live.stream.mode.BeautifyMode;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.share.ShareUtils;
import com.obdario.view.activity.SetYourRealAuthActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives async-task results through ResultListener2 and click events through
 * View.OnClickListener. It also implements AndroidFragmentApplication.Callbacks, whose exit() hook
 * does nothing here.
 */
@Deprecated
public class CapStreamingPKActivity extends BaseShareActivity implements ResultListener2, View.OnClickListener, AndroidFragmentApplication.Callbacks {
    private static final String   TAG                    = "CapStreamingActivity";
    /**
     * The only message code that reconnectHandler acts on; scheduleReconnect posts it.
     */
    private static final int      MSG_RECONNECT          = 1;
    /**
     * Matched in onSuccess3 to the create-room reply. The join-room and beauty-config replies use
     * the literal codes 102 and 1000 instead of constants.
     */
    public static final  int      REQUEST_CREATE_ROOM    = 101;
    /**
     * Matched in onSuccess3 to the reply from the DefaultRequestTask started in onCreate and
     * onNewIntent.
     */
    public static final  int      REQUEST_START_INFO     = 103;
    /**
     * Static, so one value is shared across instances. onCreate overwrites it from the "live_type"
     * extra and onDestroy resets it to "". Only the exact value "private" changes behaviour: it
     * sets the start-button text and is forwarded as an extra to the screens this activity opens.
     */
    public static        String   liveType               = "";
    private static final String   DATE_FORMAT            = "yyyy.MM.dd";
    private              TextView usernameView; // 用户昵称
    private              TextView timeView; // 在线时长
    /**
     * Set by onPause and cleared by onResume. The reconnect handler reads it and stops its retry
     * loop while the screen is paused.
     */
    private              boolean  isPaused               = false;
    /**
     * Set only after startPublish succeeds and cleared by stopStreaming. requestStartRoom returns
     * early while it is true, and startLive uses it to toggle between starting and stopping.
     */
    private              boolean  isStreaming            = false;
    /**
     * Despite the name, only bindStreamViews sets this (after it starts playing the remote
     * stream). stopPlayback uses it to decide whether the controller still has a play stream to
     * stop.
     */
    private              boolean  isPublishing           = false;
    /**
     * Becomes true only in onCreate when isZegoEnabled is set. Until then, requestStartRoom
     * refuses to create a room.
     */
    private              boolean  isRoomReady            = false;
    /**
     * Set when the end-live dialog opens LiveEndingActivity. While true, setJumpToStreaming does
     * not open the anchor screen.
     */
    public               boolean  isEndingLive           = false;
    /**
     * Index 0 holds an EmptyFragment and index 1 a ContentFragment. Both are created in initView,
     * and fragments[1] holds the room id, title and live state read throughout.
     */
    private              Fragment[] fragments             = new Fragment[2];
    private              Button   startButton;
    private              View     maskView;
    /**
     * Set when the start button triggers a share instead of starting. The startLive broadcast only
     * starts the stream while this is true, and startLive clears it again.
     */
    private              boolean  isShareClicked         = false;
    private              boolean  isDownloadAllowed      = true;
    private              EditText titleEditText;
    private              CustomViewPager         livingViewPager;
    private              TabFragmentPagerAdapter pagerAdapter;
    private              RelativeLayout          beforeStartLayout;
    private              ImageView               liveCloseView;
    private              TextView                addressView;
    private              LinearLayout            shareLayout;
    private              CheckBox                pyqCheckBox, qqCheckBox, qqZoneCheckBox, weiboCheckBox, wechatCheckBox;
    /**
     * Starts true and is overwritten from "isverifyed" in the start-info reply. When false, the
     * start button opens the real-name dialog instead of starting.
     */
    private              boolean isVerified = true;        // 是否实名认证
    private              ShareEntity shareEntity;
    private              ImageView               watermarkCloseView;
    private              LinearLayout            watermarkLayout, msgIdLayout;
    /**
     * Recomputed on every ACTION_UP in dispatchTouchEvent. It is true only when the touch ended
     * inside closeButtonView's cached bounds.
     */
    private              boolean                 isEndClickable  = false;      // 控制结束点击
    /**
     * Set by reportExitRoom and by the share-result broadcast. finish and onBackPressed check it
     * so that role 2 does not report leaving the room a second time.
     */
    private              boolean                 isEndReported   = false;     // 控制结束上报
    private              String                  liveModel;
    private              String                  pullMethod;
    private              String                  streamId;
    private              String                  liveRoomId;
    private              LiveStreamController    liveManager;
    private              BeautyManager           beautyManager;
    private              FURenderer              beautyRenderer;
    public               EventCallback beautyProcessor;
    private              CustomizecLoadingProgress loadingDialog;
    private              CustomizecLoadingProgress progressDialog;
    /**
     * Built from the decrypted room id and the current user id. prepareStreamInfo refuses to
     * publish while it, its primary URL or its backup URL is null.
     */
    private              StreamAddress             roomInfo;
    /**
     * Parsed from the create-room reply, with roomid and msgroomid replaced in place by their
     * decryptString results. refreshLiveUi reads roomid for role 1, so it must be set before
     * isStreaming becomes true.
     */
    private              LiveRoomEntity            roomEntity;
    private              String                    pendingRoomId;
    /**
     * Taken from the "roomtoken" extra and setRoomToken. logRoomToken prints it only as a mask.
     */
    private              String                    roomToken;
    private              LiveLoadingFrameLayout    loadingLayout;
    /**
     * 1 or 2 from the "role" extra, defaulting to 2. Most branches in this class compare against
     * exactly these two values.
     */
    public               int                       role;
    private              int                       liveState;

    private TextureView        cameraTextureView, remoteTextureView, remoteWindowTextureView;
    private FrameLayout        remoteWindowLayout;
    private PKBgNewView        pkBackgroundView;
    /**
     * Read from PrefsStore key "pk_position" (default 1) in onCreate. The start-info reply stores
     * a new value, which takes effect only on the next onCreate. A value of 1 makes adjustPkLayout
     * also resize the local camera view.
     */
    private int                pkPosition;
    private boolean            isZegoEnabled           = false;            // 是否使用zego
    private boolean            isPkMic                 = false;            // 是否正在PK
    private boolean            isSwitching             = false;
    private boolean            isPkPending             = false;
    private boolean            isJumpToStreaming       = false;
    /**
     * Set true by bindStreamViews once remote playback starts. Stream errors, the close-button tap
     * and the back key use it to decide whether there is a link to end.
     */
    private boolean            liveActive              = false;
    /**
     * Chooses how reportExitRoom reports leaving (a fragment call instead of LiveFieldAsyncTask).
     * While true, openPlaybackActivity does nothing.
     */
    private boolean            servicePk               = false;
    private boolean            isBeautyRequired        = false;
    private boolean            isAutoReconnect         = true;
    private boolean            isRoomJoined            = false;
    private boolean            isStartPending;
    /**
     * Hidden in onCreate when isZegoEnabled is set, but postPauseStreaming still uses it as the
     * view whose message queue runs stopTask.
     */
    GLSurfaceView              cameraSurfaceView;
    private byte[]             yuvBufferA;
    private byte[]             yuvBufferB;
    /**
     * Set just before the playback screen is opened. onDestroy reads it and stays in the IM chat
     * room instead of leaving it.
     */
    public  boolean            isJumpToPlayback        = false;            // 是否跳转到播放页面
    /**
     * Built in onSuccess3. The create path publishes under the room id; the join path publishes
     * under the "stream_id" extra.
     */
    private StreamInfo         publishStream;
    /**
     * The reverse of publishStream. The create path plays the "stream_id" extra; the join path
     * plays the room id. bindStreamViews will not start playback without a non-null stream id
     * here.
     */
    private StreamInfo         playStream;
    private ImageView          closeButtonView;

    /**
     * Cached in window coordinates on the first ACTION_UP. A width or height of zero or less means
     * the values have not been measured yet, and measuring is retried.
     */
    private int cameraX, cameraY, cameraHeight, cameraWidth; // 关闭按钮在窗口中的位置与尺寸
    /**
     * Registered as the video callback only on a controller that initLiveManager creates itself.
     * It calls the UI-thread helpers, so it works whatever thread the controller reports from.
     */
    private StreamStateListener              publishStateListener     = new StreamStateListener() {
        @Override
        public void onStreamStateChanged(StreamInfo streamInfo, StreamState state, int errorCode, String extendedData) {
            Logger2.log(TAG, "publishStreamStateListener ====> " + state + "," + errorCode + "," + extendedData);
            switch (state) {
                case RECONNECTING:
                    showLoadingView();
                    Log.e(TAG, "onStreamStateUpdate state:reconnecting");
                    break;
                case RECONNECTED:
                    hideLoadingView();
                    Log.e(TAG, "onStreamStateUpdate state:reconnected");
                    break;
                // showToastOnUi only logs the status, so a disconnect just hides the loading
                // overlay.
                case DISCONNECT:
                    hideLoadingView();
                    showToastOnUi(getString(R.string.disconnected));
                    Log.e(TAG, "onStateChanged state:disconnected");
                    break;
                // If a link was live, the exit is reported and playback stopped before finish().
                // Otherwise the screen just closes.
                case ERROR:
                    if (liveActive) {
                        reportExitRoom();
                        stopPlayback();
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Registered as the stream callback next to publishStateListener. It reacts only to ERROR,
     * with the same report-stop-finish teardown.
     */
    private StreamStateListener              playStateListener        = new StreamStateListener() {
        @Override
        public void onStreamStateChanged(StreamInfo streamInfo, StreamState state, int errorCode, String extendedData) {
            Logger2.log(TAG, "playStreamStateListener ====> " + state + "," + errorCode + "," + extendedData);
            if (state == StreamState.ERROR) {
                if (liveActive) {
                    reportExitRoom();
                    stopPlayback();
                }
                finish();
            }
        }
    };
    /**
     * One shared instance, so postPauseStreaming can remove an earlier pending post before adding
     * a new one.
     */
    private StreamStopTask                   stopTask                 = new StreamStopTask();
    /**
     * Bound to the main looper. Each MSG_RECONNECT returns at once when the screen is paused or
     * not streaming. If the network is down, scheduleReconnect posts it again after 500 ms, so the
     * check repeats every half second until the network is back or streaming stops.
     */
    private Handler                          reconnectHandler         = new Handler(
            Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 处理断线重连推流
            switch (msg.what) {
                case MSG_RECONNECT: {
                    if (isPaused || !isStreaming) {
                        return;
                    }
                    if (!NetworkUtil.isNetworkAvailable(CapStreamingPKActivity.this)) {
                        scheduleReconnect();
                        return;
                    }

                    Log.d(TAG, "do reconnecting ...");
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Created during construction on the main thread, so it is bound to that looper. It receives
     * the what=0 message that sendToastMessage delays by 5000 ms.
     */
    private Handler                          messageHandler           = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String msgData = (String) msg.obj;
                if (role == 1 && isPkMic && !StringUtils2.isEmptyValue(roomToken)) {
                    StringUtils2.isEmptyValue(liveRoomId);
                }
            }
        }
    };
    /**
     * Created in registerActionReceiver, then unregistered and set to null in onDestroy. The null
     * check there prevents a second unregister.
     */
    private BroadcastReceiver                actionReceiver;

    @Override
    public void exit() {
    }

    /**
     * Watches every touch at the window level, so a tap on the close button is seen even when a
     * child view consumes it. The event always goes on to super, so views, including
     * closeButtonView's own click listener, still handle it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // The close button's position and size are read lazily, because its layout is not
                // final until after the first frame. Worked example: with the button at (900, 120)
                // and a size of 60, a touch ending at rawX 930, rawY 150 is inside. Edges are
                // excluded because the comparisons are strict.
                if (cameraHeight <= 0 || cameraWidth <= 0) {
                    int[] position = new int[2];
                    closeButtonView.getLocationInWindow(position);
                    cameraX = position[0];
                    cameraY = position[1];
                    AppLogs.log("Jordan", "view--->x坐标:" + position[0] + "view--->y坐标:" + position[1]);
                    cameraWidth = DeviceInfoUtils.measureHeight(closeButtonView);
                    cameraHeight = DeviceInfoUtils.measureWidth(closeButtonView);
                }
                isEndClickable = ev.getRawY() > cameraY && ev.getRawY() < cameraY + cameraHeight &&
                        ev.getRawX() > cameraX && ev.getRawX() < cameraX + cameraWidth;
                // The end-link dialog opens only for a live link outside PK. During PK, the same
                // tap goes through onClick alone.
                if (isEndClickable && liveActive && !isPkMic) {
                    AppLogs.log("Jordan", "------------dispatchTouchEvent----------------");
                    showEndLinkDialog();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 进入房间
     */
    public void joinLiveRoom() {
        // Clears isRoomJoined before sending the join request. The 102 branch of onSuccess3 sets
        // it back to true only when the reply's status is "connected". The request carries the
        // fragment's room id and its getLiveTitle value.
        isRoomJoined = false;
        new JoinLiveRoomTask(this).execute(((ContentFragment) fragments[1]).getRoomId(), ((ContentFragment) fragments[1]).getLiveTitle(), "");
    }

    /**
     * 进入流
     */
    private void bindStreamViews() {
        if (liveManager == null) {
            Logger2.log(TAG, "LiveManager是NULL对象");
            return;
        }
        // A missing play stream or stream id hides the small remote window and returns, so
        // liveActive stays false and no end-link dialog can open.
        if (playStream == null) {
            ToastUtil2.showToast("进入房间失败!");
            remoteWindowLayout.setVisibility(View.INVISIBLE);
            remoteWindowTextureView.setVisibility(View.INVISIBLE);
            return;
        }
        if (playStream.getStreamId() == null) {
            ToastUtil2.showToast("进入房间失败!");
            remoteWindowLayout.setVisibility(View.INVISIBLE);
            remoteWindowTextureView.setVisibility(View.INVISIBLE);
            return;
        }
        // PK uses remoteTextureView, sized beside the camera by adjustPkLayout. Without PK, the
        // remote side goes into the floating remoteWindowLayout instead.
        if (isPkMic) {
            if (role == 2) {
                liveManager.setPreviewView(remoteTextureView);
            }
            remoteTextureView.setVisibility(View.VISIBLE);
            if (role == 2) {
                liveManager.playStream(playStream, cameraTextureView);
            } else if (role == 1) {
                liveManager.playStream(playStream, remoteTextureView);
            }
        } else {
            if (role == 2) {
                liveManager.setPreviewView(remoteWindowTextureView);
            }
            remoteWindowLayout.setVisibility(View.VISIBLE);
            remoteWindowTextureView.setVisibility(View.VISIBLE);
            if (role == 2) {
                liveManager.playStream(playStream, cameraTextureView);
            } else if (role == 1) {
                liveManager.playStream(playStream, remoteWindowTextureView);
            }
        }
        isPublishing = true;
        liveActive = true;
    }


    /**
     * 开始推流
     */
    private boolean startPublish() {
        if (liveManager == null) {
            Logger2.log(TAG, "LiveManager是NULL对象");
            if (role == 2) {
                BuglyHelper.reportHint("ZEGO直播", "推流失败 liveManager 为空");
            }
            return false;
        }
        // The start-streaming string goes to messageHandler with a 5000 ms delay rather than being
        // shown at once.
        if (!prepareStreamInfo()) {
            return false;
        }
        dismissLoadingOnUi();
        sendToastMessage(getString(R.string.start_streaming));
        isStreaming = true;
        refreshLiveUi();
        return true;
    }

    /**
     * 请求开始房间
     */
    private boolean requestStartRoom() {
        //创建房间
        if (isStreaming) {
            return true;
        }
        if (!isRoomReady) {
            return false;
        }
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.showCompact();
        loadingDialog.restartAndShow();
        new ContextCallbackTask(this, this, "", liveModel).
                execute(ApplicationBase.getCurrentUser().getUserid(), StringUtils2.isEmptyValue(titleEditText.getText().toString()) ? "" : titleEditText.getText().toString(),
                        !StringUtils2.isNullOrEmpty(getIntent().getStringExtra("touid")) ? getIntent().getStringExtra("touid") : "", liveType);
        return true;
    }

    /**
     * 请求开始房间  复制版本
     */
    private boolean requestStartRoomCopy() {
        //创建房间
        if (isStreaming) {
            return true;
        }
        if (!isRoomReady) {
            return false;
        }
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.showCompact();
        loadingDialog.restartAndShow();
        new ContextCallbackTask(this, this, "", liveModel).
                execute(ApplicationBase.getCurrentUser().getUserid(), StringUtils2.isEmptyValue(titleEditText.getText().toString()) ? "" : titleEditText.getText().toString(),
                        !StringUtils2.isNullOrEmpty(getIntent().getStringExtra("touid")) ? getIntent().getStringExtra("touid") : "", liveType);
        return true;
    }

    /**
     * 开始推流
     */
    private boolean prepareStreamInfo() {
        if (liveManager == null) {
            Logger2.log(TAG, "LiveManager是NULL对象");
            return false;
        }
        if (publishStream == null || roomInfo == null) {
            dismissLoadingOnUi();
            ToastUtil2.showToast("创建房间失败!");
            if (role == 2) {
                BuglyHelper.reportHint("ZEGO直播", "推流失败 publishStreamInfo ： " + publishStream + " : " + roomInfo);
            }
            return false;
        }
        Logger2.log(TAG, "start publish streaming >>>>>>>>>>> " +
                roomInfo.getPrimaryUrl() + "," +
                roomInfo.getBackupUrl() + "," +
                publishStream.getStreamId()
        );
        if (roomInfo.getPrimaryUrl() == null || roomInfo.getBackupUrl() == null || publishStream.getStreamId() == null) {
            dismissLoadingOnUi();
            ToastUtil2.showToast("创建房间失败!");
            if (role == 2) {
                BuglyHelper.reportHint("ZEGO直播", "推流失败 : " + roomInfo.getPrimaryUrl() + " : " + roomInfo.getBackupUrl() + " : " +
                        publishStream.getStreamId());
            }
            return false;
        }
        liveManager.setStreamEntity(roomInfo);
        liveManager.publishStream(publishStream);
        return true;
    }

    /**
     * Always returns true. It only clears isPublishing and refreshes when that flag was set, and
     * it does nothing with the controller.
     */
    private boolean resumePublishIfPaused() {
        if (!isPublishing) {
            return true;
        }

        isPublishing = false;
        refreshLiveUi();

        return true;
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        if (liveManager == null) {
            Logger2.log(TAG, "LiveManager是NULL对象");
            return;
        }
        remoteWindowLayout.setVisibility(View.INVISIBLE);
        remoteWindowTextureView.setVisibility(View.INVISIBLE);
        remoteTextureView.setVisibility(View.INVISIBLE);
        if (!isPublishing) {
            return;
        }
        if (playStream != null) {
            liveManager.stopPlaying(playStream);
        }
        isPublishing = false;
        refreshLiveUi();
    }

    /**
     * 停止直播
     */
    private boolean stopStreaming() {
        if (liveManager == null) {
            Logger2.log(TAG, "LiveManager是NULL对象");
            return false;
        }
        if (!isStreaming) {
            return true;
        }
        liveManager.stopPublishing();
        isStreaming = false;
        refreshLiveUi();
        return false;
    }

    /**
     * 暂停推流
     */
    private void pauseStreaming() {
        if (liveManager == null) {
            Logger2.log(TAG, "LiveManager是NULL对象");
            return;
        }
        liveManager.stopStreaming();
    }

    /**
     * 刷新直播UI
     */
    private void refreshLiveUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (role == 1) {
                    if (isStreaming) {
                        ((ContentFragment) fragments[1]).setRoomId(roomEntity.roomid);
                        livingViewPager.setVisibility(View.VISIBLE);
                        beforeStartLayout.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);
                    }
                } else {
                    boolean publishing = isPublishing;
                }
            }
        });
    }

    /**
     * Binds views and wires click listeners, and creates both pager fragments. It must run before
     * any code that casts fragments[1]. It reads isPkMic and isZegoEnabled, so onCreate sets those
     * first: remoteTextureView stays visible only in PK with isZegoEnabled set.
     */
    private void initView() {
        remoteTextureView = findViewById(R.id.remoteView_textureView);
        if (!isPkMic) {
            remoteTextureView.setVisibility(View.GONE);
        } else {
            if (!isZegoEnabled) {
                remoteTextureView.setVisibility(View.GONE);
            }
        }
        //阴影图
        pkBackgroundView = findViewById(R.id.pkBgView);
        usernameView = (TextView) findViewById(R.id.tv_live_username);
        watermarkLayout = (LinearLayout) findViewById(R.id.ll_water_mark);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) watermarkLayout.getLayoutParams();
        // Pushes the watermark row below the status bar by a top margin equal to the status bar
        // height.
        params.topMargin = DeviceInfoUtils.getStatusBarHeight();
        watermarkLayout.setLayoutParams(params);
        watermarkLayout.setVisibility(View.GONE);
        msgIdLayout = (LinearLayout) findViewById(R.id.ll_ms_id);
        watermarkCloseView = (ImageView) findViewById(R.id.iv_water_mark_close);
        watermarkCloseView.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.tv_live_time);
        shareLayout = (LinearLayout) findViewById(R.id.rg_share);
        startButton = (Button) findViewById(R.id.btn__live_start);
        startButton.setOnClickListener(this);
        maskView = findViewById(R.id.view_mask);
        titleEditText = (EditText) findViewById(R.id.et_live_title);
        titleEditText.setOnClickListener(this);
        beforeStartLayout = (RelativeLayout) this.findViewById(R.id.rel_live_before_start_content);
        livingViewPager = (CustomViewPager) this.findViewById(R.id.vp_live_living_content);
        livingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 is the EmptyFragment, where the watermark is shown. Swiping to the
                // content page hides it.
                if (position == 0) {
                    updateWaterMark();
                } else {
                    watermarkLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The pager stays hidden until refreshLiveUi (role 1) or the join-room reply (role 2)
        // shows it. Starting on item 1 opens the content page first.
        livingViewPager.setVisibility(View.GONE);
        fragments[0] = (Fragment) new EmptyFragment();
        fragments[1] = (Fragment) new ContentFragment();
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        livingViewPager.setAdapter(pagerAdapter);
        livingViewPager.setCurrentItem(1);
        liveCloseView = (ImageView) findViewById(R.id.iv_live_close);
        liveCloseView.setOnClickListener(this);
        addressView = (TextView) findViewById(R.id.tv_live_address);
        pyqCheckBox = (CheckBox) findViewById(R.id.rb_pyq);
        pyqCheckBox.setOnClickListener(this);
        qqCheckBox = (CheckBox) findViewById(R.id.rb_qq);
        qqCheckBox.setOnClickListener(this);
        qqZoneCheckBox = (CheckBox) findViewById(R.id.rb_qqzone);
        qqZoneCheckBox.setOnClickListener(this);
        weiboCheckBox = (CheckBox) findViewById(R.id.rb_weibo);
        weiboCheckBox.setOnClickListener(this);
        wechatCheckBox = (CheckBox) findViewById(R.id.rb_wechat);
        wechatCheckBox.setOnClickListener(this);
        loadingLayout = (LiveLoadingFrameLayout) findViewById(R.id.liveLoadingView);
    }

    /**
     * 调整pk视图布局
     */
    private void adjustPkLayout() {

        int streamTop = DeviceInfoUtils.dpToPx(this, 116.0F) + DeviceInfoUtils.getStatusBarHeight();//播放视频layout的top
        pkBackgroundView.setOutTop(streamTop);
        double streamRadio = 1.6;
        int streamHeight = (int) (CommonUtils.getRealScreenWidth() / 2 * streamRadio); //输出的视频高度
        pkBackgroundView.setOutHeight(streamHeight);
        if (isZegoEnabled) {
            // Only pkPosition 1 resizes the local camera view and shows the shadow background. The
            // remote view is resized for every pkPosition.
            if (this.pkPosition == 1) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cameraTextureView.getLayoutParams();
                lp.height = streamHeight;
                lp.topMargin = streamTop;
                cameraTextureView.setLayoutParams(lp);
                LinearLayout.LayoutParams tempLp = (LinearLayout.LayoutParams) cameraTextureView.getLayoutParams();
                cameraTextureView.setLayoutParams(tempLp);
                pkBackgroundView.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.remoteView_textureView).getLayoutParams();
            lp.height = streamHeight;
            lp.topMargin = streamTop;
            findViewById(R.id.remoteView_textureView).setLayoutParams(lp);

        }

    }

    /**
     * 设置镜像
     */
    private void setMirror(boolean enable) {
        if (liveManager == null) {
            Logger2.log(TAG, "LiveManager是NULL对象");
            return;
        }
        liveManager.setVideoMirror(enable);
    }

    /**
     * 显示水印
     */
    private void updateWaterMark() {
        if (((ContentFragment) fragments[1]).getRoomInfo() != null) {
            usernameView.setText(StringUtils2.isEmptyValue(((ContentFragment) fragments[1]).getRoomInfo().getUsername()) ? "" : ((ContentFragment) fragments[1]).getRoomInfo().getUsername());
        } else {
            usernameView.setText("");
        }
        watermarkLayout.setVisibility(View.VISIBLE);
        msgIdLayout.setVisibility(View.GONE);
    }

    /**
     * Passes 1000, the request code whose onSuccess3 branch hands the reply string to
     * NavigationHelper.applyBeautyConfig.
     */
    private void requestShareInfo() {
        new WeakCallbackStringTask(this, 1000).execute();
    }

    /**
     * Serves the two entries of the fragments array, so both pages exist before the adapter is
     * set. getCount of 2 keeps getItem within positions 0 and 1.
     */
    public class TabFragmentPagerAdapter extends
            FragmentPagerAdapter {
        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = fragments[0];
                    break;
                case 1:
                    fragment = fragments[1];
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * 初始化直播管理器
     */
    private void initLiveManager() {
        liveManager = LiveStreamHolder.getInstance();
        if (liveManager == null) {
            liveManager = new LiveStreamController(getApplicationContext(), liveModel);
            liveManager.setVideoCallback(publishStateListener);
            liveManager.setStreamCallback(playStateListener);
            liveManager.applyBeauty(LiveListFragment.beautyConfig, beautyManager);
            liveManager.startStreaming(ApplicationBase.getLiveConfig(), isPkMic);
            // A new controller starts mirrored.
            liveManager.setVideoMirror(true);
        }
        liveManager.setPreviewView(cameraTextureView);
    }

    /**
     * 销毁rtc
     */
    private void destroyStreamingManager() {
        AppLogs.log("Jordan", "pk--mRTCStreamingManager.destroy()--start");
        if (isZegoEnabled) {
            stopPlayback();
            releaseLiveManager();
        }
        AppLogs.log("Jordan", "pk--mRTCStreamingManager.destroy()--end");
    }

    private void applyBeautyLevel(BeautyLevel level) {

    }

    /**
     * Prints only whether a token is present, never its value.
     */
    private void logRoomToken() {
        AppLogs.log("Jordan", "mRoomtoken==" + (roomToken == null ? "null" : "***"));
    }

    /**
     * Posted to the UI thread so that the publish-state listener and scheduleReconnect can call it
     * from any thread.
     */
    private void showLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.startLoading();
            }
        });

    }

    private void hideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                loadingLayout.stopLoading();
            }
        });
    }

    /**
     * Pauses the controller only when isZegoEnabled is set. postPauseStreaming runs it after a 100
     * ms delay.
     */
    private class StreamStopTask implements Runnable {
        @Override
        public void run() {
            if (isZegoEnabled) {
                pauseStreaming();
            }
        }
    }

    public void showToast(final String showLog) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtil2.showToast(showLog);
            }
        });
    }

    /**
     * Despite the name, it only logs the status on the UI thread and shows nothing.
     */
    private void showToastOnUi(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogs.log("Jordan", "statue--" + status);
            }
        });
    }

    private void setupBeauty() {

    }

    /**
     * Queues a what=0 message carrying the text for messageHandler, delivered 5000 ms later.
     */
    private void sendToastMessage(String msg) {
        Message message = new Message();
        message.obj = msg;
        message.what = 0;
        messageHandler.sendMessageDelayed(message, 5000);
    }

    /**
     * 注册广播
     */
    private void registerActionReceiver() {
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (BroadcastActions.liveViewPagerScroll.equals(intent.getAction())) { //允许ViewPager滑动
                    boolean isScroll = intent.getBooleanExtra("live_viewpager_scroll", true);
                    if (livingViewPager != null) {
                        livingViewPager.setScanScroll(isScroll);
                    }
                } else if (BroadcastActions.startLive.equals(intent.getAction())) {
                    // The start broadcast starts the stream only after the start button began a
                    // share.
                    if (isShareClicked) {
                        startLive();
                    }
                } else if (BroadcastActions.liveShowWatermark.equals(intent.getAction())) {   // 显示水印
                    updateWaterMark();
                } else if (BroadcastActions.liveLoadingHideWatermark.equals(intent.getAction())) {    // 隐藏水印
                    watermarkLayout.setVisibility(View.GONE);
                } else if (BroadcastActions.liveSwitchCamera.equals(intent.getAction())) {
                    // A camera switch goes through postPauseStreaming, so a burst of switch
                    // broadcasts pauses the stream once.
                    postPauseStreaming();
                } else if (BroadcastActions.liveSetMirror.equals(intent.getAction())) {     // 设置镜像
                    boolean isMirror = intent.getBooleanExtra("isMirror", true);
                    AppLogs.log("Jordan", "isMirror-----" + isMirror);
                    if (isZegoEnabled) {
                        setMirror(isMirror);
                    }
                } else if (BroadcastActions.shareResultInviteRefreshNotice.equals(intent.getAction())) {
                    if (role == 1 && isPkMic) {
                        stopPkPlayback();
                        isPkMic = false;
                        setJumpToStreaming(true);
                        finish();
                    } else if (role == 2) {
                        openPlaybackActivity();
                        isPkMic = false;
                        isJumpToStreaming = false;
                        isEndReported = true;
                        finish();
                    } else if (role == 1 && !isPkMic) {
                        stopLinkPlayback();
                    }
                } else if (!BroadcastActions.anchorGotoPk.equals(intent.getAction())
                        && BroadcastActions.liveBeautyKeyUpdate.equals(intent.getAction())) {
                    // "get" requests the data handled by the 1000 branch of onSuccess3, and "down"
                    // sets isDownloadAllowed. Any other value, or an empty one, is ignored.
                    String oprate = intent.getStringExtra("oprate");
                    if (StringUtils2.isNotEmptyValue(oprate)) {
                        if ("get".equals(oprate)) {
                            requestShareInfo();
                        } else if ("down".equals(oprate)) {
                            isDownloadAllowed = true;
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveViewPagerScroll);
        filter.addAction(BroadcastActions.startLive);
        filter.addAction(BroadcastActions.liveShowWatermark);
        filter.addAction(BroadcastActions.liveLoadingHideWatermark);
        filter.addAction(BroadcastActions.liveSwitchCamera);
        filter.addAction(BroadcastActions.liveSetMirror);
        filter.addAction(BroadcastActions.shareResultInviteRefreshNotice);
        filter.addAction(BroadcastActions.anchorGotoPk);
        filter.addAction(BroadcastActions.liveBeautyKeyUpdate);
        registerReceiver(actionReceiver, filter);
    }

    /**
     * Removing all pending messages first keeps at most one MSG_RECONNECT queued, so repeated
     * calls do not stack retries. The loading overlay stays up while retries continue.
     */
    private void scheduleReconnect() {
        showLoadingView();
        reconnectHandler.removeCallbacksAndMessages(null);
        Message message = reconnectHandler.obtainMessage(MSG_RECONNECT);
        reconnectHandler.sendMessageDelayed(message, 500);
    }

    /**
     * 释放
     */
    private void releaseLiveManager() {
        if (liveManager == null) {
            Logger2.log(TAG, "LiveManager是NULL对象");
            return;
        }
        liveManager.release();
        liveManager = null;
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // 实名认证信息弹窗提示
    private void showRealNameTips() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setSwitchText("需通过实名认证才可成为主播，且有机会进入热门列表哦！");
        dialog.setCancelText("取消");
        dialog.setOkText("认证成为主播");
        dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String type) {
                if (isZegoEnabled) {
                    releaseLiveManager();
                }
                Intent intent = new Intent(CapStreamingPKActivity.this, SetYourRealAuthActivity.class);
                intent.putExtra("KEY_AUTH_FROM", "live");
                startActivity(intent);
                finish();
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    // 结束直播确认弹窗
    private void showEndLiveDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setSwitchText("亲，你确定要结束直播？");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String type) {
                if (isZegoEnabled) {
                    releaseLiveManager();
                }
                if ("10".equals(((ContentFragment) fragments[1]).getLiveStatus())
                        && roomEntity != null && !StringUtils2.isEmptyValue(roomEntity.roomid)) {
                    isEndingLive = true;
                    Intent intent = new Intent(CapStreamingPKActivity.this, LiveEndingActivity.class);
                    intent.putExtra("roomid", roomEntity.roomid);
                    intent.putExtra("live_type", liveType);
                    startActivity(intent);
                }
                isPkMic = false;
                isJumpToStreaming = false;
                reportExitRoom();
                finish();
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    public void hideRemoteWindow() {

    }

    /**
     * Does nothing unless isZegoEnabled is set. Otherwise it releases the controller, clears the
     * PK and jump flags, and reports leaving the room.
     */
    public void exitPk() {
        if (isZegoEnabled) {
            releaseLiveManager();
            isPkMic = false;
            isJumpToStreaming = false;
            reportExitRoom();
        }
    }

    /**
     * Dismisses progressDialog on the UI thread when it exists.
     */
    public void dismissProgressOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Lets non-UI callers close the create-room loadingDialog.
     */
    public void dismissLoadingOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Reports leaving only when the fragment has a room id. The report goes through
     * LiveFieldAsyncTask, or through the fragment when servicePk is set. isEndReported is set
     * whether or not a report was sent, which stops finish and onBackPressed from retrying it.
     */
    public void reportExitRoom() {
        if (!StringUtils2.isEmptyValue(((ContentFragment) fragments[1]).getRoomId())) {
            if (!servicePk) {
                new LiveFieldAsyncTask(this, ((ContentFragment) fragments[1]).getRoomId(), "").execute();
            } else {
                ((ContentFragment) fragments[1]).reportLiveAction(1);
            }
        }
        isEndReported = true;
    }

    /**
     * Returns the height that adjustPkLayout stored on the PK background view.
     */
    public int getPkOutHeight() {
        return pkBackgroundView.getOutHeight();
    }

    public boolean isInPkMic() {
        return isPkMic;
    }

    public boolean isJumpToStreamingFlag() {
        return isJumpToStreaming;
    }

    public boolean isLiveActive() {
        return liveActive;
    }

    public boolean isServicePk() {
        return servicePk;
    }

    /**
     * Does nothing when servicePk is set. Otherwise it releases the controller and sets
     * isJumpToPlayback, so onDestroy stays in the chat room, then opens the playback screen.
     * "second" carries the fragment timer's elapsed seconds, or 0 when there is no timer, so the
     * next screen can continue the count. live_type is passed only for private rooms.
     */
    public void openPlaybackActivity() {
        if (!servicePk) {
            if (isZegoEnabled) {
                releaseLiveManager();
            }
            isJumpToPlayback = true;
            Intent intent = new Intent(CapStreamingPKActivity.this, LiveActivityRouter.getInstance().getPlayActivity());
            intent.putExtra("videoPath", "");
            intent.putExtra("roomName", "");
            intent.putExtra("liveRoomId", ((ContentFragment) fragments[1]).getRoomId());
            intent.putExtra("liveAnchorId", ((ContentFragment) fragments[1]).getLiveTitle());
            intent.putExtra("liveBgPic", "");
            intent.putExtra("extCapture", false);
            intent.putExtra("orientation", false);
            intent.putExtra("second", ((ContentFragment) fragments[1]).liveTimeCounter != null ? ((ContentFragment) fragments[1]).liveTimeCounter.mSeconds : 0);
            intent.putExtra("fromPK", true);
            intent.putExtra("live_model", liveModel);
            intent.putExtra("pull_method", pullMethod);
            if (!StringUtils2.isEmptyValue(liveType) && liveType.equals("private")) {
                intent.putExtra("live_type", liveType);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
        }
    }

    /**
     * super.finish() only schedules destruction, so the fragment is still there when the role 2
     * exit report reads its room id. The isEndReported check stops a second report after the
     * dialog or broadcast paths.
     */
    @Override
    public void finish() {
        super.finish();
        if (role == 2 && !isEndReported) {
            reportExitRoom();
        }
    }

    /**
     * Like stopPkPlayback, it only stops playback, and only when isZegoEnabled is set.
     */
    public void stopLinkPlayback() {
        if (isZegoEnabled) {
            stopPlayback();
        }
    }

    public void stopPkPlayback() {
        if (isZegoEnabled) {
            stopPlayback();
        }
    }

    /**
     * Reports whether the last touch ended inside the close button.
     */
    public boolean isShowEndicClick() {
        return isEndClickable;
    }

    /**
     * Confirming always reports the exit first. Role 1 with a live link then only stops link
     * playback and stays on the screen. Role 2 with a live link goes to the playback screen and
     * closes; the report already set isEndReported, so finish does not report again.
     */
    public void showEndLinkDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setSwitchText("亲，你确定要结束连麦？");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String type) {
                reportExitRoom();
                if (role == 1 && liveActive && !isPkMic) {
                    stopLinkPlayback();
                } else if (role == 2 && liveActive) {
                    openPlaybackActivity();
                    isPkMic = false;
                    isJumpToStreaming = false;
                    finish();
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Removing stopTask before posting it again means only the last call in a burst runs. Worked
     * example: three calls within 50 ms cause one pause, 100 ms after the third.
     */
    public void postPauseStreaming() {
        cameraSurfaceView.removeCallbacks(stopTask);
        cameraSurfaceView.postDelayed(stopTask, 100);
    }

    /**
     * First, back closes any open overlay in the live pager through a broadcast and stops there;
     * an exception in that check falls through to normal handling. After that, the owner of the
     * room (the fragment's getLiveTitle equals the current user id) is asked to end the live. Role
     * 2 with a live link is asked to end the link. Everyone else reports once if needed and
     * leaves.
     */
    @Override
    public void onBackPressed() {
        try {
            // The reward notice takes priority over other open fragments and is closed with index
            // 13 in the broadcast.
            if (livingViewPager.getVisibility() == View.VISIBLE && fragments != null && fragments[1] != null && ((ContentFragment) fragments[1]).isRewardNoticeVisible()) {
                Intent i = new Intent(BroadcastActions.closeNotice);
                i.putExtra("index", 13);
                ApplicationBase.instance.sendBroadcast(i);
                return;
            } else if (livingViewPager.getVisibility() == View.VISIBLE && ContentFragment.openFragmentCount > 0) {
                Intent intent = new Intent(BroadcastActions.closeLiveNotice);

                ApplicationBase.instance.sendBroadcast(intent);
                return;
            }
        } catch (Exception e) {

        }

        dismissLoadingOnUi();

        if (StringUtils2.isNotEmptyValue(((ContentFragment) fragments[1]).getLiveTitle())
                && ApplicationBase.getCurrentUser() != null
                && ((ContentFragment) fragments[1]).getLiveTitle().equals(ApplicationBase.getCurrentUser().getUserid())) {
            showEndLiveDialog();
        } else {
            if (role == 2 && liveActive) {
                showEndLinkDialog();
                return;
            }
            if (role == 2 && !isEndReported) {
                reportExitRoom();
            }
            super.onBackPressed();
        }
    }

    /**
     * Dispatches clicks by view id. The share checkboxes act like a radio group: checking one
     * clears the others.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same owner test as onBackPressed. A user who is not the owner and has no live link
            // closes the screen directly.
            case R.id.iv_water_mark_close:
                if (StringUtils2.isNotEmptyValue(((ContentFragment) fragments[1]).getLiveTitle())
                        && ApplicationBase.getCurrentUser() != null
                        && ((ContentFragment) fragments[1]).getLiveTitle().equals(ApplicationBase.getCurrentUser().getUserid())) {
                    showEndLiveDialog();
                } else {
                    if (role == 2 && liveActive) {
                        showEndLinkDialog();
                        return;
                    }
                    finish();
                }
                break;
            // Unverified users get the real-name dialog first. Otherwise the first checked box
            // wins, in the order qqCheckBox, qqZoneCheckBox, wechatCheckBox, weiboCheckBox,
            // pyqCheckBox. Any share defers the start to the startLive broadcast. With no box
            // checked, the stream starts immediately.
            case R.id.btn__live_start:
                if (!isVerified) {
                    showRealNameTips();
                    return;
                }
                if (qqCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToQQ(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    isShareClicked = true;
                } else if (qqZoneCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToQZone(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    isShareClicked = true;
                } else if (wechatCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        // Empty titles and bodies from the server fall back to fixed texts. The
                        // app id falls back to AppConstants.DEFAULT_USER_TYPE.
                        ShareUtils.shareToWeChat(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                !StringUtils2.isEmptyValue(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                                StringUtils2.isEmptyValue(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : shareEntity.getBody(),
                                StringUtils2.isEmptyValue(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : shareEntity.getBody(),
                                "", StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid());
                    }
                    isShareClicked = true;
                } else if (weiboCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        hideRemoteWindow();
                    }
                    isShareClicked = true;
                } else if (pyqCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToMoments(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                !StringUtils2.isEmptyValue(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                                StringUtils2.isEmptyValue(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                                !StringUtils2.isEmptyValue(shareEntity.getBody()) ? shareEntity.getBody() : "",
                                "", StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid());
                    }
                    isShareClicked = true;
                } else {
                    startLive();
                }
                break;
            case R.id.iv_live_close:
                finish();
                break;
            // Clicking a checked box toggles it off, so none of the share boxes may be checked;
            // the start button then goes straight to startLive.
            case R.id.rb_wechat:
                qqZoneCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                weiboCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_weibo:
                qqZoneCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_qqzone:
                weiboCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_qq:
                weiboCheckBox.setChecked(false);
                qqZoneCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_pyq:
                weiboCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                qqZoneCheckBox.setChecked(false);
                break;
            case R.id.et_live_title:
                titleEditText.setHint("");
                break;
            // The close button stops link playback here. dispatchTouchEvent may also have opened
            // the end-link dialog for the same tap.
            case R.id.iv_close:
                AppLogs.log("Jordan", "ib_close");
                stopLinkPlayback();
                break;
        }
    }

    /**
     * 开始直播
     */
    private void startLive() {
        AppLogs.log(TAG, "liveStart()");
        if (role == 1) {
            if (!isStreaming) {
                if (isZegoEnabled) {
                    requestStartRoom();
                }
            } else {
                if (isZegoEnabled) {
                    stopStreaming();
                }
            }
        }
        isShareClicked = false;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera_streaming);
        StatusBarHelper.setup(this);
        liveModel = getIntent().getStringExtra("live_model");
        pullMethod = getIntent().getStringExtra("pull_method");
        // isZegoEnabled is set for any live model that BeautifyMode.isDefault rejects. Only with
        // it set does this class create a controller, mark the room ready or publish.
        if (!BeautifyMode.isDefault(liveModel)) {
            isZegoEnabled = true;
        }
        isBeautyRequired = false;
        isBeautyRequired = false;
        // The smooth live model builds its BeautyManager with an extra 0 argument. Without beauty
        // level three, beautyRenderer stays null when it is passed to createBeautyListener.
        if (BeautyUtils.isBeautyLevelThree()) {
            if (BeautifyMode.isSmooth(liveModel)) {
                beautyManager = new BeautyManager(this, 0);
                beautyRenderer = beautyManager.getRenderer();
            } else {
                isBeautyRequired = false;
                beautyManager = new BeautyManager(this);
                beautyRenderer = beautyManager.getRenderer();
            }
        }
        beautyProcessor = BeautyUtils.createBeautyListener(null, beautyRenderer);
        isPkMic = getIntent().getBooleanExtra("isJumpToPkMic", false);
        isJumpToStreaming = getIntent().getBooleanExtra("isJumpToStreaming", false);
        role = getIntent().getIntExtra("role", 2);
        servicePk = getIntent().getBooleanExtra("servicePk", false);
        roomToken = getIntent().getStringExtra("roomtoken");
        liveType = getIntent().getStringExtra("live_type");
        streamId = getIntent().getStringExtra("stream_id");
        cameraSurfaceView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
        remoteWindowLayout = findViewById(R.id.RemoteWindowA);
        cameraTextureView = (TextureView) findViewById(R.id.cameraPreview_textureView);
        remoteWindowTextureView = (TextureView) findViewById(R.id.RemoteTextureView);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        if (isJumpToStreaming) {
            beforeStartLayout.setVisibility(View.GONE);
        }
        // Read before adjustPkLayout, so a value stored by an earlier start-info reply applies
        // here.
        pkPosition = PrefsStore.getInt("pk_position", 1);
        if (isZegoEnabled) {
            cameraSurfaceView.setVisibility(View.GONE);
            initLiveManager();
            if (isPkMic) {
                beforeStartLayout.setVisibility(View.GONE);
                adjustPkLayout();
            }
            isRoomReady = true;
            if (role == 1) {
                // Role 1 starts publishing at once when it arrives in PK or returns from another
                // screen, skipping the start button.
                if (isPkMic || isJumpToStreaming) {
                    startLive();
                }
            }
        }
        // The button stays disabled until the start-info reply contains live_share_main.
        startButton.setText("正在加载...");
        startButton.setEnabled(false);
        registerActionReceiver();
        closeButtonView = (ImageView) findViewById(R.id.iv_close);
        closeButtonView.setOnClickListener(this);
        String roomId = getIntent().getStringExtra("liveRoomId");
        ((ContentFragment) fragments[1]).setRoomId(roomId);
        liveRoomId = roomId;
        // Joins the IM chat room with the "liveRoomId" extra. onDestroy leaves it unless the user
        // is moving on to the playback or streaming screen.
        IMManager.getInstance().enterChatRoom(liveRoomId);
        if (role == 2) {
            beforeStartLayout.setVisibility(View.GONE);
            ((ContentFragment) fragments[1]).setAnchorUserId(getIntent().getStringExtra("liveAnchorId"));
            roomToken = getIntent().getStringExtra("roomtoken");
            // Role 2 skips the pre-start page and sends its join request 2000 ms later, posted on
            // startButton.
            startButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    joinLiveRoom();
                }
            }, 2000);
        }
        // Fetches the start info handled under REQUEST_START_INFO, which sets the address,
        // verification state, share data and start button.
        new DefaultRequestTask(this).execute();
    }

    public void handleWindowFocus(boolean hasFocus) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        handleWindowFocus(hasFocus);
    }

    public void setStatusText(final String msg) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the reconnect retry loop at its next message.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loggedInFlag is set on every resume and cleared in onDestroy unless the user is moving
        // on to the streaming screen.
        ApplicationBase.loggedInFlag = true;
        isPaused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through onBackPressed and consumes it, so the dialogs there also run
        // for hardware back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Streaming teardown is skipped when handing off to the streaming screen. Role 1 outside PK
     * reports leaving here even if a dialog already did. The chat room is left only when
     * IMManager.checkYxFallback() is true and the user is not moving on to the playback or
     * streaming screen. The last lines reset the flags and the static liveType, so the next
     * instance does not inherit "private".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isJumpToStreamingFlag()) {
            destroyStreamingManager();
        }
        if (null != actionReceiver) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (!isJumpToStreaming) {
            ApplicationBase.loggedInFlag = false;
        }
        if (role == 1 && !isPkMic) {
            reportExitRoom();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (IMManager.getInstance().checkYxFallback()) {

            if (!isJumpToPlayback && !isJumpToStreaming) {
                Logger2.logEvent(TAG, "Northwind-直播退出测试", "退出直播");
                //退聊天室
                IMManager.getInstance().exitChatRoom(liveRoomId);
            } else {
                Logger2.logEvent(TAG, "Northwind-直播退出测试", "如果是返回观看页面，不用退出，isJumptoPlayback：" + isJumpToPlayback + ",isJumpToStreaming:" + isJumpToStreaming);
            }
        }
        isJumpToStreaming = false;
        isPkMic = false;
        liveType = "";
    }

    public void setPkPending(boolean pkPending) {
        this.isPkPending = pkPending;
    }

    public void setSwitching(boolean switching) {
        this.isSwitching = switching;
    }

    public void setPkMic(boolean pkMic) {
        isPkMic = pkMic;
    }

    /**
     * Opening the anchor screen is skipped while isEndingLive is set, so ending a live does not
     * also start a handoff.
     */
    public void setJumpToStreaming(boolean jumpToStreaming) {
        isJumpToStreaming = jumpToStreaming;
        if (isJumpToStreaming && !isEndingLive) {
            openStreamingActivity();
        }
    }

    /**
     * Opens the anchor screen as role 1 and passes isJumpToStreaming, which makes it auto-start
     * and hide its pre-start page. live_type is passed only for private rooms.
     */
    private void openStreamingActivity() {
        Intent intent = new Intent(this, LiveActivityRouter.getInstance().getAnchorActivity());
        intent.putExtra("role", 1);
        intent.putExtra("isJumpToStreaming", isJumpToStreaming);
        if (!StringUtils2.isEmptyValue(liveType) && liveType.equals("private")) {
            intent.putExtra("live_type", liveType);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
    }

    public void setLiveActive(boolean liveActive) {
        this.liveActive = liveActive;
    }

    public void setServicePk(boolean servicePk) {
        this.servicePk = servicePk;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    /**
     * A new intent only fetches the start info again and disables the start button until the reply
     * arrives.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new DefaultRequestTask(this).execute();

        startButton.setText("正在加载...");
        startButton.setEnabled(false);
    }

    /**
     * Dispatches on request code: 103 start info, 101 create room, 102 join room, 1000 beauty
     * config. Codes not listed are ignored.
     */
    @Override
    public void onSuccess3(final int requestCode, final Map<String, Object> object) {
        if (REQUEST_START_INFO == requestCode) {
            dismissLoadingDialog();
            final String resultStr = (String) object.get("resultStr");
            if (StringUtils2.isNotEmptyValue(resultStr)) {
                JSONObject result = JsonUtils.parseJson(resultStr, false);
                if (result != null) {
                    // An errno of "0" means success. The data fields are optional, each applied
                    // only when present. Any other errno shows the server's "content" text.
                    if ("0".equals(result.optString("errno"))) {
                        JSONObject data = result.optJSONObject("data");
                        if (data != null) {
                            if (data.has("address")) {
                                addressView.setText(data.optString("address"));
                            }
                            if (data.has("isverifyed")) {
                                // Only the exact string "1" counts as verified. A missing key
                                // leaves the previous value.
                                if ("1".equals(data.optString("isverifyed"))) {
                                    isVerified = true;
                                } else {
                                    isVerified = false;
                                }
                            }
                            if (data.has("gifid")) {
                                ((ContentFragment) fragments[1]).setGiftNumber(data.optString("gifid"));
                            }
                            if (data.has("msgprice")) {
                                ((ContentFragment) fragments[1]).setDanmakuPrice(data.optString("msgprice"));
                            }
                            // Saved for the next onCreate. A non-integer value is skipped and the
                            // stored position stays as it was.
                            if (data.has("pk_position")) {
                                try {
                                    PrefsStore.commitIntValue("pk_position", data.getInt("pk_position"));
                                } catch (JSONException e) {
                                }
                            }
                            if (data.has("mycar")) {
                                JSONObject car = data.optJSONObject("mycar");
                                LiveCar liveCar = new LiveCar();
                                if (car.has("gifttype")) {
                                    liveCar.setGifttype(car.optString("gifttype"));
                                }
                                if (car.has("id")) {
                                    liveCar.setId(car.optString("id"));
                                }
                                if (car.has("carname")) {
                                    liveCar.setCarname(car.optString("carname"));
                                }
                                ApplicationBase.getUserInfo().setCar(liveCar);
                            }
                            // Enables the start button and fills the share data. Placeholders are
                            // filled with the current user: {anchor_name} in the title only when a
                            // nickname exists, while {from_userid} and {anchor_userid} both get
                            // the user id. {roomid} becomes "" because no room exists yet. Worked
                            // example: with user id 42, "f={from_userid}&r={roomid}" becomes
                            // "f=42&r=".
                            JSONObject live_share_main = data.optJSONObject("live_share_main");
                            if (live_share_main != null) {
                                if (!StringUtils2.isEmptyValue(liveType) && liveType.equals("private")) {
                                    startButton.setText("开始私播");
                                } else {
                                    startButton.setText("开始直播");
                                }
                                startButton.setEnabled(true);
                                PrefsStore.commitString("live_share_main", live_share_main.toString());
                                shareEntity = new Gson().fromJson(live_share_main.toString(), ShareEntity.class);
                                if (shareEntity != null) {
                                    shareEntity.setAppid(PrefsStore.getString("wx_share_key", ""));
                                    if (ApplicationBase.getUserInfo() != null && StringUtils2.isNotEmptyValue(ApplicationBase.getUserInfo().getNickname())) {
                                        shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", ApplicationBase.getUserInfo().getNickname()));
                                    }
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", ""));
                                }
                            }
                            JSONObject live_share_user = data.optJSONObject("live_share_user");
                            if (live_share_user != null) {
                                PrefsStore.commitString("live_share_user", live_share_user.toString());
                            }
                            String live_menu_user = data.optString("menu");
                            if (StringUtils2.isNotEmptyValue(live_menu_user)) {
                                PrefsStore.commitString("live_menu_user", live_menu_user);
                            }

                        }
                    } else {
                        ToastUtil2.showToast(result.optString("content"));
                    }
                }
            }
        } else if (REQUEST_CREATE_ROOM == requestCode) {
            // An empty reply only dismisses the dialog, without a toast.
            String resultStr = (String) object.get("resultStr");
            if (StringUtils2.isNotEmptyValue(resultStr)) {
                JSONObject result = JsonUtils.parseJson(resultStr, false);
                // result may be null when parsing fails, and then an error is shown.
                if (result == null) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast("创建房间失败!");
                    return;
                }
                if ("0".equals(result.optString("errno"))) {
                    // A reply that does not parse into a room entity dismisses the dialog and
                    // returns without a toast.
                    roomEntity = new ServerInfoParser().parseLiveRoomEntity(resultStr);
                    if (roomEntity == null) {
                        dismissLoadingDialog();
                        return;
                    }

                    if (StringUtils2.isNotEmptyValue(roomEntity.msgroomid)) {
                        roomEntity.msgroomid = DeviceInfoUtils.decryptString(roomEntity.msgroomid);
                    }
                    // The fragment gets roomid as the server returned it, before decryptString
                    // replaces the field. The decrypted value is used for the stream address and
                    // the publish id.
                    if (StringUtils2.isNotEmptyValue(roomEntity.roomid)) {
                        ((ContentFragment) fragments[1]).setRoomId(roomEntity.roomid);
                        roomEntity.roomid = DeviceInfoUtils.decryptString(roomEntity.roomid);
                    }
                    ArrayList<LiveMenu> live_menu = roomEntity.liver_menu;
                    if (live_menu != null) {
                        ((ContentFragment) fragments[1]).setLiveMenus(live_menu);
                    }

                    // In this create path, the room id is published and the "stream_id" extra is
                    // played. Playback binding runs whatever startPublish returns.
                    if (isZegoEnabled) {
                        roomInfo = new StreamAddress(roomEntity.roomid, ApplicationBase.getCurrentUser().getUserid());
                        publishStream = StreamInfo.builder().setStreamId(roomEntity.roomid).build();
                        startPublish();
                        playStream = StreamInfo.builder().setStreamId(streamId).build();
                        bindStreamViews();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(result.optString("content"));
                }
            } else {
                dismissLoadingDialog();
            }
        } else if (102 == requestCode) {            //进入房间
            // A reply that does not parse into a LiveRoomInfo falls to the final else, which
            // reports the failure, shows a toast and closes the screen.
            String resultStr = (String) object.get("resultStr");
            LiveRoomInfo liveRoomInfo = new ServerInfoParser().parseLiveRoomInfo(resultStr);
            if (liveRoomInfo != null) {
                if (!StringUtils2.isEmptyValue(liveRoomInfo.getUserid())) {
                    ((ContentFragment) fragments[1]).setAnchorUserId(liveRoomInfo.getUserid());
                }
                if (!StringUtils2.isEmptyValue(liveRoomInfo.getRoomid())) {
                    ((ContentFragment) fragments[1]).setRoomId(liveRoomInfo.getRoomid());
                }


                // Any status other than "connected" is reported to BuglyHelper, including
                // "disconnected", which is then handled below.
                if (!"connected".equals(liveRoomInfo.getStatus())) {
                    BuglyHelper.reportHint("ZEGO直播", "joinliveroom status 异常：" + liveRoomInfo.getStatus());
                }
                // When the other side has already ended, the controller is released,
                // LiveEndedActivity opens with the room id and getLiveTitle as userId, and this
                // screen closes.
                if ("disconnected".equals(liveRoomInfo.getStatus())) {
                    //主播已经断开连接
                    if (isZegoEnabled) {
                        releaseLiveManager();
                    }
                    Intent intent = new Intent(this, LiveEndedActivity.class);
                    intent.putExtra("roomid", ((ContentFragment) fragments[1]).getRoomId());
                    intent.putExtra("userId", ((ContentFragment) fragments[1]).getLiveTitle());
                    intent.putExtra("live_type", liveType);
                    startActivity(intent);
                    isPkMic = false;
                    isJumpToStreaming = false;
                    finish();
                } else if ("connected".equals(liveRoomInfo.getStatus())) {
                    // Without isZegoEnabled, a join reply with no play URL shows a toast and
                    // closes the screen.
                    if (!isZegoEnabled && StringUtils2.isEmptyValue(liveRoomInfo.getPlayurl())) {
                        ToastUtil2.showToast("进入房间失败");
                        isPkMic = false;
                        isJumpToStreaming = false;
                        finish();
                    }

                    isRoomJoined = true;

                    ((ContentFragment) fragments[1]).setLiveRoomInfo(liveRoomInfo);
                    ((ContentFragment) fragments[1]).setRole(role);
                    livingViewPager.setVisibility(View.VISIBLE);

                    //设置观众端礼物
                    if (EmptyUtils.isNotEmpty(liveRoomInfo.getViewer_menu())) {
                        ((ContentFragment) fragments[1]).setAudienceMenus(liveRoomInfo.getViewer_menu());
                    }

                    // The per-user gift counter resets once a day. When the stored day differs
                    // from today's yyyy-MM-dd string, the counter goes to 0 and today is stored,
                    // so later joins that day leave it alone.
                    String date = PreferenceStore.getInstance().getStringValue("me_LIVE_DIALOG_DATE_" + UserSession.getInstance().getUserId(), "");
                    String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
                    if (!currentDate.equals(date)) {
                        PreferenceStore.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + UserSession.getInstance().getUserId(), 0);
                        PreferenceStore.getInstance().putString("me_LIVE_DIALOG_DATE_" + UserSession.getInstance().getUserId(), currentDate);
                    }
                    // Consumption tips are cached per user. Without tips, the limit and status are
                    // stored as "0" and the text as "".
                    if (EmptyUtils.isNotEmpty(liveRoomInfo.getConsume_tips())) {
                        ((ContentFragment) fragments[1]).setConsumeTips(liveRoomInfo.getConsume_tips());
                        PreferenceStore.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + UserSession.getInstance().getUserId(), liveRoomInfo.getConsume_tips().getTips_times());
                        PreferenceStore.getInstance().putString("me_LIVE_GIFT_LIMIT_TEXT", liveRoomInfo.getConsume_tips().getTips_title());
                        PreferenceStore.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + UserSession.getInstance().getUserId(), liveRoomInfo.getConsume_tips().getStatus());
                    } else {
                        PreferenceStore.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + UserSession.getInstance().getUserId(), "0");
                        PreferenceStore.getInstance().putString("me_LIVE_GIFT_LIMIT_TEXT", "");
                        PreferenceStore.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + UserSession.getInstance().getUserId(), "0");
                    }

                    // The join path swaps the create path's ids: it publishes under the
                    // "stream_id" extra and plays the room id.
                    if (isZegoEnabled) {
                        roomInfo = new StreamAddress(liveRoomInfo.getRoomid(), ApplicationBase.getCurrentUser().getUserid());
                        publishStream = StreamInfo.builder().setStreamId(streamId).build();
                        startPublish();
                        playStream = StreamInfo.builder().setStreamId(liveRoomInfo.getRoomid()).build();
                        bindStreamViews();
                    } else {

                        BuglyHelper.reportHint("ZEGO直播", "当前没有使用zego");
                    }
                }
                // Any follow value other than empty or "0" is recorded for the room's user, with
                // the current time formatted as yyyy-MM-dd HH:mm:ss.
                if (StringUtils2.isNotEmptyValue(liveRoomInfo.getIsfollow()) && !"0".equals(liveRoomInfo.getIsfollow())) {

                    new FriendDataManager().syncUserRecord(liveRoomInfo.getUserid(), liveRoomInfo.getIsfollow(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
            } else {
                BuglyHelper.reportHint("ZEGO直播", "joinliveroom 接口请求失败");
                ToastUtil2.showToast("进入房间失败");
                isPkMic = false;
                isJumpToStreaming = false;
                finish();
            }
        } else if (requestCode == 1000) {
            String beautyStr = (String) object.get("resultStr");
            new NavigationHelper().applyBeautyConfig(beautyStr, true);
        }
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> object) {

    }

    @Override
    public void onError3(int requestCode, Map<String, Object> object) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> object) {

    }

    /**
     * YUV顺时针旋转90度
     */
    private byte[] rotateYuv(byte[] yuv, int imageWidth, int imageHeight) {
        if (yuv == null) {
            return null;
        }
        int y = imageWidth * imageHeight;
        byte[] buffer = new byte[y * 3 / 2];

        // Rotate the Y luma
        int i = 0;
        for (int x = 0; x < imageWidth; x++) {
            for (int ty = imageHeight - 1; ty >= 0; ty--) {
                buffer[i++] = yuv[ty * imageWidth + x];
            }
        }

        // Rotate the U and V color components
        i = buffer.length - 1;
        // The chroma region after the width*height luma bytes is read as imageHeight/2 rows of
        // imageWidth bytes, in adjacent byte pairs. Pairs are taken from the rightmost column
        // leftward and written from the end of the buffer backward. Worked example: with width 4
        // and height 2, buffer[11] gets yuv[11], buffer[10] gets yuv[10], buffer[9] gets yuv[9]
        // and buffer[8] gets yuv[8].
        for (int x = imageWidth - 1; x > 0; x = x - 2) {
            for (int ty = 0; ty < imageHeight / 2; ty++) {
                buffer[i--] = yuv[y + ty * imageWidth + x];
                buffer[i--] = yuv[y + ty * imageWidth + (x - 1)];
            }
        }
        return buffer;
    }

    /*
     * Members under the names the live room (ContentFragment) calls.
     */

    /** 结束直播时释放推拉流 */
    public void cleanupStreamSession() {
        destroyStreamingManager();
    }
}
