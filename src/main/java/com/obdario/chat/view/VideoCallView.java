/*
 * A custom Android view that draws and drives the controls of a one-to-one video call hosted by
 * RTCStreamingActivity. It inflates the call layout, binds the peer's profile and sends button
 * clicks to answering, hanging up, turning the local camera on or off, opening the gift panel and
 * switching cameras. Once the call connects, a one-second ping timer refreshes the elapsed-time
 * label, the recharge countdown and an optional callback. A separate six-second timer can poll the
 * room's user list, whose reply comes back through onSuccess3. Incoming room chat messages update
 * the peer's mask flag and feed gift animations and danmaku, while the two static mask flags are
 * shared with handleMask. unregister stops both timers and releases the child views.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.e0.display.DateUtil2;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.listener.ActionCallback;
import com.obdario.chat.utils.CallVideoMessage;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.asynctask.ErrnoCheckedTask;
import com.obdario.live.asynctask.GetRoomUsersTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is its own click listener for every control, and the result listener for the
 * call-status and room-user tasks, which it tells apart by request code.
 */
public class VideoCallView extends BaseVideoCallView implements View.OnClickListener, ResultListener2 {
    public final static String logTag      = "VideoCallView";
    /**
     * Request code for the call-status check. onSuccess3 has no branch for it, so its results are
     * not acted on here.
     */
    private static final int callEndRequestCode  = -1000;  //通话结束请求标识
    private static final int liveUserListRequestCode  = 101;

    /**
     * Local mask flag: "1" after the local video is disabled, "0" after preview restarts. It is
     * static, so every instance shares it, and each constructor resets it.
     */
    public static String ownMaskShow = "0";
    /**
     * Peer mask flag. It is only set from comm-type 0 room messages whose maskshow is "0" or "1".
     */
    public static String otherMaskShow = "0";
    public CallVideoMessage callUtil;
    private ActionCallback videoCallCallBack;
    private TextView nicknameView;
    private ImageView avatarView;
    private LinearLayout callHangupLayout;
    private LinearLayout callAnswerLayout;
    private LinearLayout cameraHandleLayout;
    private LinearLayout giftLayout;
    private LinearLayout cameraSwitchLayout;
    private TextView callingView;
    public TextView timeView;
    private TextView ageView;
    private TextView cameraHandleText;
    private ImageView cameraHandleIcon;
    private View videoView;
    private View cameraMaskView;
    private View callAnswerView;
    private View giftView;
    private View cameraSwitchView;
    private RelativeLayout infoLayout;
    private RelativeLayout videoCallLayout;
    private RelativeLayout rechargeTipsLayout;
    private TextView rechargeTipsView;
    private LinearLayout answerHangupLayout;
    public VideoChatGiftAnimView giftAnimView;
    private TextViewTipsView tipsView;
    private RelativeLayout userSexLayout;
    private TextView connectingView;

    public UserInfo userInfo;

    /**
     * Neither flag is set inside this class except callOut through setCall_out. hangup and
     * showHangupRetainDialog read both to choose between cancelling, hanging up and rejecting.
     */
    public boolean callOut;
    public boolean isInCall;
    private String roomId;
    private String callId;
    private String callingUserId;
    private RTCStreamingActivity activity;
    private DateUtil2 dateTimeUtil;
    public VideoCallClickListener onVideoCallClickListener;
    private Context context;
    public boolean hasStarted = false;
    private boolean isActivityPaused = true;
    private FragmentManager fragmentManager;
    /**
     * The ping timer and its task are paired. cancelTimers and unregister cancel both but leave
     * the fields set.
     */
    private Timer pingTimer      = null;
    private TimerTask pingTask  = null;
    /**
     * The room-user polling pair, started by startLiveUserPolling and stopped only in unregister
     * or by a restart.
     */
    private Timer liveUserTimer    = null;
    private TimerTask liveUserTask = null;
    /**
     * Together with the "auto" video-match mode, this gates automatic answering in isAutoMatch.
     */
    private boolean isFromMatch = false;
    /**
     * Supplies the end time for the recharge countdown and the popup settings used when the
     * recharge tip is tapped.
     */
    private TalkTimeResult.NoMoneyData noMoneyData;
    /**
     * Once true, updateRechargeTips keeps the tip hidden. Nothing in this class sets it back to
     * false.
     */
    private boolean isRechargeTipsHidden;

    /**
     * Defaults to construction time and can be replaced through setStartTime. hangupWithDelay
     * measures its 1.5 second guard from this value.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Handed to giftAnimView in setmFragmentManager. Only request code 123 is handled, and its
     * data is cast to a URL string for the ad dialog.
     */
    private EventCallback callbackListener = new EventCallback() {
        @Override
        public void onEvent(int eventCode, Object eventData) {

        }

        @Override
        public void onEventWithArgs(int requestCode, Object data, Object extra1, Object extra2) {
            switch (requestCode){
                case 123:
                    String url = (String) data;
                    showAdDialog(url);
                    break;
            }
        }
    };

    /**
     * Set to true as soon as the gift panel opens. The panel later updates it through event code
     * 1, which carries a boolean.
     */
    public boolean isGiftShowing;
    /**
     * The last value passed to setComponentVisibility. The ping task reads it so it does not show
     * the time label again while the controls are hidden.
     */
    private int componentVisibility = View.VISIBLE;
    public CircleGiftMultiView circleGiftView;

    public interface VideoCallClickListener {
        public void OnVideoCallClick(View view);
    }

    public VideoCallView(@NonNull Context context) {
        this(context, null);
    }

    public VideoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * activity is only set when the context is an RTCStreamingActivity. handleMask and the ping
     * task use activity directly, so they rely on that host.
     */
    public VideoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if(context instanceof RTCStreamingActivity) {
            this.activity = (RTCStreamingActivity) this.context;
        }

        callUtil = new CallVideoMessage();

        // Both static flags are reset so a new call starts with both cameras unmasked, whatever
        // the previous call left behind.
        ownMaskShow = "0";
        otherMaskShow = "0";

        initViews();
    }

    /**
     * Inflates the layout with this view as its parent. Here only the video surface, the mask
     * switch and the recharge tip get listeners. The call controls are wired in bindUserInfo once
     * a peer is known.
     */
    private void initViews() {
        View view = View.inflate(this.context, R.layout.video_call_view, this);

        videoCallLayout = (RelativeLayout) view.findViewById(R.id.rel_video_call);
        // The top padding equals the status bar height, which keeps the content below the status
        // bar.
        videoCallLayout.setPadding(0, DeviceInfoUtils.getStatusBarHeight(), 0, 0);
        tipsView = (TextViewTipsView) view.findViewById(R.id.textViewTipsView);
        cameraMaskView = view.findViewById(R.id.view_camera_mask_switch);
        cameraMaskView.setOnClickListener(this);
        connectingView = (TextView) view.findViewById(R.id.tv_connecting);
        timeView = (TextView) view.findViewById(R.id.tv_time);

        cameraHandleIcon = (ImageView) view.findViewById(R.id.iv_camera_handle);
        cameraHandleText = (TextView) view.findViewById(R.id.tv_camera_handle);

        videoView = view.findViewById(R.id.view_video);
        videoView.setOnClickListener(this);

        // This id, like the avatar, nickname and age ids below, comes from a different R class
        // than the other views.
        circleGiftView = (CircleGiftMultiView) view.findViewById(com.zq.ms.R.id.circleGiftMultiView);
        circleGiftView.setScene("chat_video");

        infoLayout = (RelativeLayout) view.findViewById(R.id.rel_info);

        answerHangupLayout = (LinearLayout) view.findViewById(R.id.ll_answer_hangup);
        giftAnimView = (VideoChatGiftAnimView) view.findViewById(R.id.video_chat_gift_anim_view);

        avatarView = (ImageView) view.findViewById(com.zq.ms.R.id.iv_avatar);
        nicknameView = (TextView) view.findViewById(com.zq.ms.R.id.tv_nickname);

        userSexLayout = view.findViewById(R.id.rel_user_sex);

        callHangupLayout = (LinearLayout) view.findViewById(R.id.ll_call_hangup);
        callAnswerLayout = (LinearLayout) view.findViewById(R.id.ll_call_answer);
        cameraHandleLayout = (LinearLayout) view.findViewById(R.id.ll_camera_handle);

        ageView = (TextView) view.findViewById(com.zq.ms.R.id.tv_user_age);
        callingView = (TextView)view.findViewById(R.id.tv_calling);
        callAnswerView = view.findViewById(R.id.view_call_answer);
        giftLayout = (LinearLayout) view.findViewById(R.id.ll_gift);
        giftView = view.findViewById(R.id.view_gift);

        cameraSwitchLayout = view.findViewById(R.id.ll_call_camera_switch);
        cameraSwitchView = view.findViewById(R.id.view_call_camera_switch);

        rechargeTipsLayout = view.findViewById(R.id.rl_recharge_tips);
        rechargeTipsView = view.findViewById(R.id.tv_recharge_tips);

        // A tap does nothing until both noMoneyData and activity exist. Otherwise it sets
        // activity.callState to 3, then opens the charge dialog.
        rechargeTipsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null == noMoneyData || null == activity){
                    return;
                }
                activity.callState = 3;
                // A non-empty new_charge_popup string is preferred. Otherwise popup_conf is
                // serialized to JSON with GsonParser, and an empty string is passed when
                // popup_conf is null.
                if(com.rensavio.android.sdk.util.StringUtil.isNotEmpty(noMoneyData.getNew_charge_popup())){
                    CommonUtils.showChargeDialogWithFlag(activity, noMoneyData.getNew_charge_popup(), false);
                }else{
                    CommonUtils.showChargeDialogIfNeeded(false, activity, noMoneyData.getPopup_conf() == null ? "" : new GsonParser().toJson(noMoneyData.getPopup_conf()), false);
                }
            }
        });
    }

    /**
     * A null argument still replaces userInfo but skips all binding. setCall_out and setMatch
     * should run first, because bindUserInfo reads callOut and autoAnswer reads isFromMatch.
     */
    public void setmUserinfo(UserInfo userinfo){
        this.userInfo = userinfo;
        if (userInfo != null) {
            callUtil.setPeerInfo(userInfo);
            bindUserInfo();
            autoAnswer();
        }
    }

    private void autoAnswer() {
        if(isAutoMatch()){
            answerCall();
        }

    }

    /**
     * Both conditions must hold. For example, mode "auto" with isFromMatch false returns false, so
     * the call waits for a manual answer.
     */
    private boolean isAutoMatch() {
        return "auto".equals(UserConstants.getVideoMatchCfgBean().getMode()) && isFromMatch;
    }

    //开始ping定时器
    private void startPingTimer() {
        callUtil.reconnect();
        cancelTimers();
        dateTimeUtil = new DateUtil2();
        pingTimer = new Timer("call_ping_video" + System.currentTimeMillis());
        pingTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Timer threads cannot touch views, so each tick posts to the UI thread. If
                    // activity is null, the exception lands in the catch below, which cancels the
                    // timer.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Runs only while the label is not visible: it shows the label unless
                            // the controls were hidden with GONE. It then measures the label's
                            // screen y position once, for the danmaku top margin.
                            if(timeView.getVisibility() != View.VISIBLE){
                                if (View.GONE != componentVisibility) {
                                    timeView.setVisibility(View.VISIBLE);
                                }
                                timeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // Removing the listener in its first callback means the
                                        // margin is set once, not on every later layout pass.
                                        timeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        int[] location = new int[2];
                                        timeView.getLocationOnScreen(location);
                                        giftAnimView.setDanmakuTopMargin(location[1]);
                                    }
                                });
                            }
                            // The order on each tick: time text first, then the recharge
                            // countdown, then the external callback.
                            timeView.setText(dateTimeUtil.tickAndFormat(false));
                            updateRechargeTips();
                            if (null != videoCallCallBack) {
                                videoCallCallBack.execute();
                            }
                        }
                    });
                } catch (Exception e) {
                    //取消定时器
                    try {
                        if (pingTimer != null) {
                            pingTimer.cancel();
                            pingTask.cancel();
                            pingTimer = null;
                        }
                    } catch (Exception e2) {
                    }
                }
            }
        };
        // A delay of 0 and a period of 1000 ms, so the first tick runs at once and then every
        // second.
        pingTimer.schedule(pingTask, 0, 1000);
    }

    /**
     * Touches only the ping pair. Room-user polling keeps running.
     */
    private void cancelTimers() {
        if (pingTimer != null) {
            pingTimer.cancel();
        }
        if (pingTask != null) {
            pingTask.cancel();
        }
    }

    /**
     * The task reports back to this listener under callEndRequestCode, with callId passed to its
     * constructor and roomId as its argument.
     */
    private void requestCallStatus() {
        new ErrnoCheckedTask(this, callEndRequestCode, callId).executeTask(new String[]{roomId});
    }

    //该通话模式可用时，开始1.5秒内不响应挂断
    private void hangupWithDelay() {
        if (AVChatManager.getInstance().isCallModeAvailable(2)) {
            if (System.currentTimeMillis() - startTime >= 1500) {
                hangup();
            }
        } else {
            hangup();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call_hangup:
                // When the retain dialog is shown, it takes over this tap. The dialog's cancel
                // button leads back into hangupWithDelay.
                if (showHangupRetainDialog()) {
                    return;
                }
                hangupWithDelay();
                break;
            case R.id.view_video:
            // Video taps and camera-switch taps go to the external listener and are ignored if
            // none is set.
            case R.id.ll_call_camera_switch:
                if (onVideoCallClickListener != null) {
                    onVideoCallClickListener.OnVideoCallClick(v);
                }
                break;
            case R.id.ll_call_answer:
                answerCall();
                break;
            case R.id.ll_camera_handle:
            case R.id.view_camera_mask_switch:
                // A flag of "0" turns the camera off and sets "1". "1" or an empty value turns
                // preview back on and sets "0".
                if (!StringUtils2.isEmptyValue(VideoCallView.ownMaskShow) && !"1".equals(VideoCallView.ownMaskShow)) {
                    cameraHandleIcon.setImageResource(R.drawable.selector_video_camera_open);
                    cameraHandleText.setText("打开摄像头");
                    ownMaskShow = "1";
                    //黑屏
                    AVChatManager.getInstance().disableLocalVideo();
                } else {
                    cameraHandleIcon.setImageResource(R.drawable.selector_video_camera_close);
                    cameraHandleText.setText("关闭摄像头");
                    ownMaskShow = "0";
                    //显示图像
                    AVChatManager.getInstance().startPreview();
                }
                // After the flag changes, a room message goes out through callUtil, and then both
                // masks are redrawn.
                callUtil.sendRoomMessage("", 0, "", 0L);
                handleMask();
                break;
            case R.id.ll_gift:
                // Without a room id, the gift panel is not opened. In the panel callback, request
                // code 117 opens the recharge flow.
                if(TextUtils.isEmpty(roomId)) return;
                LiveFragmentTransactions.showVideoGift(true, fragmentManager, R.id.fl_container, roomId, "", ApplicationBase.getCurrentUser().getUserid(), ApplicationBase.getCurrentUser(), userInfo, "", new EventCallback() {
                    @Override
                    public void onEvent(int eventCode, Object eventData) {
                        if(eventCode == 1){
                            isGiftShowing = (boolean) eventData;
                        }
                    }

                    @Override
                    public void onEventWithArgs(int requestCode, Object data, Object extra1, Object extra2) {
                        if(requestCode == 117){
                            showRechargeDialog();
                        }
                    }
                }); //显示礼物窗口
                isGiftShowing = true;
                break;
            default:
                break;
        }
    }

    /**
     * Clears both masks first, then shows each from its flag. Flag values other than "0" or "1"
     * leave the mask cleared. Requires a non-null activity.
     */
    public void handleMask() {
        AppLogs.logWarningWithTag("Devon", "handleMask--ownMaskShow==" + ownMaskShow);
        activity.setBigMaskVisible(View.GONE);//大屏幕遮罩
        activity.smallMaskView.setVisibility(View.GONE);//小屏幕
        // With cameraFlip, the big screen follows the peer's flag and the small one the local
        // flag. Otherwise they are swapped. For example, with cameraFlip false, own "1" and other
        // "0", the big mask is visible and the small one gone.
        if (activity.cameraFlip) {
            if ("0".equals(otherMaskShow)) {
                activity.setBigMaskVisible(View.GONE);//大屏幕遮罩
            } else if ("1".equals(otherMaskShow)) {
                activity.setBigMaskVisible(View.VISIBLE);//大屏幕遮罩
            }


            if ("0".equals(ownMaskShow)) {
                activity.smallMaskView.setVisibility(View.GONE);//小屏幕
            } else if ("1".equals(ownMaskShow)) {
                activity.smallMaskView.setVisibility(View.VISIBLE);//小屏幕
            }
        } else {
            if ("0".equals(ownMaskShow)) {
                activity.setBigMaskVisible(View.GONE);//大屏幕遮罩
            } else if ("1".equals(ownMaskShow)) {
                activity.setBigMaskVisible(View.VISIBLE);//大屏幕遮罩
            }


            if ("0".equals(otherMaskShow)) {
                activity.smallMaskView.setVisibility(View.GONE);//小屏幕
            } else if ("1".equals(otherMaskShow)) {
                activity.smallMaskView.setVisibility(View.VISIBLE);//小屏幕
            }
        }

    }

    public void finishActivity(){
        if(activity != null){
            activity.finish();
        }
    }

    /**
     * Passes the fixed codes 200 and 1 straight to the static answer helper.
     */
    public void answerCall() {
        DorrerelInterface.videoAnswerCall(200, 1);
    }

    //挂断或拒接通话，并关闭页面
    public void hangup() {
        // Three cases. An outgoing call that has not connected ends and cancels the outgoing call.
        // A connected call ends and sends a hang-up with the shown duration. Anything else is
        // rejected with codes 486 and 2.
        if(callOut || isInCall){
            DorrerelInterface.endCall(2);
            if(callOut && !isInCall){
                callUtil.cancelCallOut(false);
            }else if(isInCall){
                String timeStr;
                // An empty label means the ping timer never ticked, so "00:00" is reported. For
                // example, a label of "03:15" is passed to hangUp and to the recent-message update
                // with type 16.
                if (TextUtils.isEmpty(timeView.getText().toString())) {
                    timeStr = "00:00";
                } else {
                    timeStr = timeView.getText().toString();
                }
                callUtil.hangUp(timeStr);
                if(userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
                    RecentMessagePoster.postRecentMessageUpdate(userInfo.getUserid(), 16, timeStr);
                }
            }
            // Only calls this side did not place request the call status afterwards. In every
            // branch, the activity is finished last.
            if(!callOut){
                requestCallStatus();
            }
        }else{
            DorrerelInterface.answerCall(486, 2);
            callUtil.rejectCall(false);
        }
        finishActivity();
    }

    /**
     * Called only after the null check in setmUserinfo. The control listeners are set here, so the
     * controls stay inactive until a peer is bound.
     */
    private void bindUserInfo() {
        giftAnimView.setmUserInfo(userInfo);
        circleGiftView.setmUserInfo(userInfo);
        giftLayout.setOnClickListener(this);
        cameraSwitchLayout.setOnClickListener(this);
        callAnswerLayout.setOnClickListener(this);
        callHangupLayout.setOnClickListener(this);
        cameraHandleLayout.setOnClickListener(this);
        // A gender of "1" selects the male icon. Any other value, including null, selects the
        // female icon.
        userSexLayout.setBackgroundResource("1".equals(userInfo.getGender()) ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small);
        ageView.setText(userInfo.getAge());

        ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView, AppConstants.AVATAR_PLACEHOLDER_OPTIONS);

        nicknameView.setText(com.rensavio.android.sdk.util.StringUtil.nullToEmpty(userInfo.getNickname()));

        // The caller never answers, so the answer button is hidden and a connecting text is shown
        // in its place.
        if(callOut){
            callAnswerView.setVisibility(View.GONE);
            callAnswerLayout.setVisibility(View.GONE);
            callingView.setText("视频连接中，请稍候...");
        }else{
            callingView.setText("邀请你视频通话...");
        }
    }

    public void setmIsActivityPaused(boolean pause){
        this.isActivityPaused = pause;
        giftAnimView.setmIsActivityPaused(pause);
    }

    /**
     * Needs fragmentManager, which is set only through setmFragmentManager.
     */
    private void showAdDialog(String url) {
        LiveAdFragmentDialog dialog = new LiveAdFragmentDialog();
        dialog.setUrl(url);
        dialog.show(fragmentManager.beginTransaction(), "LiveAdFragmentDialog");
    }

    /**
     * Shares the manager with both gift views and attaches callbackListener, so ad URLs from
     * giftAnimView reach showAdDialog.
     */
    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        giftAnimView.setmFragmentManager(fragmentManager);
        giftAnimView.setCallback(this.callbackListener);
        circleGiftView.setmFragmentManager(fragmentManager);
    }

    /**
     * The same id is the gift receiver, the argument for polling and status checks, and the value
     * incoming sender ids are matched against.
     */
    public void setmRoomid(String roomId){
        this.roomId = roomId;
        callUtil.setRoomId(roomId);
        circleGiftView.setmReceiverId(roomId);
    }

    public void setCall_out(boolean callOut){
        this.callOut = callOut;
    }

    /**
     * Null until showConnectedLayout starts the ping timer.
     */
    public DateUtil2 getDateTimeUtil(){
        return this.dateTimeUtil;
    }

    public void setCallingUserid(String userid){
        this.callingUserId = userid;
    }

    public void setCallId(String callId){
        this.callId = callId;
    }

    public void setOnVideoCallClickListener(VideoCallClickListener listener) {
        this.onVideoCallClickListener = listener;
    }

    public void setVideoCallViewCallBack(ActionCallback videoCallViewCallBack) {
        this.videoCallCallBack = videoCallViewCallBack;
    }

    /**
     * Switches the layout from ringing to connected, then starts the ping timer. Each call to this
     * method restarts the clock.
     */
    public void showConnectedLayout(){
        infoLayout.setVisibility(GONE);
        giftLayout.setVisibility(View.VISIBLE);
        giftView.setVisibility(View.VISIBLE);
        callHangupLayout.setVisibility(View.VISIBLE);
        cameraSwitchLayout.setVisibility(View.VISIBLE);
        cameraSwitchView.setVisibility(View.VISIBLE);

        cameraHandleLayout.setVisibility(View.GONE);

        // The camera button is hidden but still moved. A value of 0 in addRule clears
        // CENTER_HORIZONTAL and ABOVE, and the button is pinned to the right below the video, with
        // margins of 42 dp on the right and 9 dp on top.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraHandleLayout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ABOVE,0);
        params.addRule(RelativeLayout.BELOW,R.id.view_video);
        params.rightMargin = DeviceInfoUtils.dpToPx(context, 42);
        params.topMargin = DeviceInfoUtils.dpToPxFloat(context, 9.0F);
        cameraHandleLayout.setLayoutParams(params);

        // The callee's answer controls are no longer needed. The caller's were already hidden in
        // bindUserInfo.
        if(!callOut){
            callAnswerLayout.setVisibility(View.GONE);
            callAnswerView.setVisibility(View.GONE);
        }

        startPingTimer();
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
        // Only room-user results are handled. errno 0 with data does nothing, 502 hangs up, and
        // 619 shows data.msg in the tips view.
        if (liveUserListRequestCode == requestCode) {
            String result = (String) map.get("resultStr");
            try {
                if (StringUtils2.isEmptyValue(result)) {
                    return;
                }

                JSONObject object = JsonUtils.parseJsonObject(result, false);

                if (object != null && object.has("errno")) {
                    int errcode = object.optInt("errno");
                    if (errcode == 0 && object.has("data")) {

                    } else if(errcode == 502){
                        this.hangup();
                    } else if (errcode == 619 && object.has("data")) {
                        JSONObject errObj = object.getJSONObject("data");
                        if (errObj.has("msg")) {
                            String msg = errObj.getString("msg");
                            tipsView.setText(msg);
                        }
                    }
                }
            } catch (Exception e) {
                // Parse and cast failures are only logged, so a bad reply never interrupts the
                // call.
                AppLogs.logWarningWithTag("Devon", "jsonError--" + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {

    }

    /**
     * Cancels any earlier pair before a new one starts, so only one poller runs. The first run is
     * immediate, then one every 6000 ms, and ticks are skipped while roomId is empty.
     */
    public void startLiveUserPolling() {
        if (liveUserTimer != null) {
            liveUserTimer.cancel();
            liveUserTask.cancel();
        }
        liveUserTimer = new Timer();
        liveUserTask = new TimerTask() {
            @Override
            public void run() {
                if(StringUtils2.isNotEmptyValue(roomId)){
                    getLiveUserList();
                }
            }
        };
        liveUserTimer.schedule(liveUserTask, 0, 6000);
    }

    private void getLiveUserList() {
        // Sends the room id, or an empty string, followed by the fixed arguments "0", "20" and
        // "0".
        new GetRoomUsersTask(this, liveUserListRequestCode).executeTask(new String[]{TextUtils.isEmpty(roomId) ? "" : roomId, "0", "20", "0"} );
    }

    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        super.onChatMessage(chatMessage);
        String fromUserid = chatMessage.getFromUserid();
        // Only senders containing "roomchat" are handled. After splitting on "_", part 1 must
        // equal roomId. For example, "roomchat_R1_U9" gives room "R1" and sender "U9".
        if (!StringUtils2.isEmptyValue(fromUserid) && fromUserid.contains("roomchat")) {
            String[] userSplits = fromUserid.split("_");
            if (StringUtils2.isNotEmptyValue(roomId) && roomId.equals(userSplits[1])) {
                if(chatMessage.getCommType() == 0) {
                    //设置蒙版
                    if (chatMessage.getUserExt() != null) {
                        // Any other maskshow value is ignored, which keeps otherMaskShow limited
                        // to "0" or "1".
                        if ("0".equals(chatMessage.getUserExt().maskshow) || "1".equals(chatMessage.getUserExt().maskshow)) {
                            otherMaskShow = chatMessage.getUserExt().maskshow;
                            handleMask();
                        }
                    }
                }else if (chatMessage.getCommType() == 6) {
                    Gift gift;
                    JSONObject jsonObject;
                    try {
                        // A gift body needs a gift object and a Forward array. The array's first
                        // entry is the receiver, and avatar and giftNum are optional, with giftNum
                        // defaulting to "1".
                        jsonObject = new JSONObject(chatMessage.getBody());
                        gift = GiftJsonParser.parseGift(jsonObject.getJSONObject("gift").toString());
                        JSONArray array2 = new JSONArray(jsonObject.getJSONArray("Forward").toString());
                        String giftReceiverId = array2.length() > 0 ? array2.getString(0) : "";
                        String avatar = jsonObject.has("avatar") ? jsonObject.getString("avatar") : "";
                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(gift.getId());
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setGiftSenderAvatar(avatar);
                        liveGift.setImage(gift.getImage());
                        liveGift.setGiftSender(!StringUtils2.isEmptyValue(chatMessage.getShowName()) ? chatMessage.getShowName() : "");
                        liveGift.setGiftCount(String.valueOf(chatMessage.getFileLength()));
                        // A sender id without a third part drops the gift before it is queued.
                        if (userSplits.length <= 2) {
                            return;
                        }
                        liveGift.setGiftSenderId(userSplits[2]);
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        liveGift.setGiftReceiverId(giftReceiverId);
                        liveGift.setGiftReceiverAvatar(ApplicationBase.getCurrentUser().getAvatar());
                        liveGift.setGiftReceiver(com.rensavio.android.sdk.util.StringUtil.nullToEmpty(ApplicationBase.getCurrentUser().getNickname()));
                        String giftNum = !jsonObject.has("giftNum") ? "1" : jsonObject.getString("giftNum");
                        if (jsonObject.has("version")) {
                            liveGift.setVersion(jsonObject.getString("version"));
                        }
                        // Multi "1" with an empty or "0" anim_type goes to the combo display. A
                        // non-empty anim_type other than "0" goes to the waiting queue instead.
                        // For example, multi "0" with anim_type "0" is shown by neither.
                        if (!StringUtils2.isEmptyValue(gift.getMulti()) && (StringUtils2.isEmptyValue(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                            liveGift.setGiftNum(giftNum);
                            this.giftAnimView.addGift(liveGift);
                        }
                        if (StringUtils2.isEmptyValue(liveGift.getAnim_type()) || "0".equals(liveGift.getAnim_type())) {
                            return;
                        }
                        liveGift.setGiftNum(giftNum);
                        this.giftAnimView.waitingGifts.add(liveGift);
                        this.giftAnimView.playNextGift();
                    } catch (JSONException e) {
                    }
                } else if(chatMessage.getCommType() == 7){
                    //弹幕消息
                    giftAnimView.addDanmaku(chatMessage);
                }
            }
        }
    }

    /**
     * 余额不足弹窗
     */
    public void showRechargeDialog(){
        // Inside the call activity, callState is set to 1 and the coin screen opens instead of the
        // dialog below.
        if(activity != null){
            activity.callState = 1;
            CommonUtils.startCoinActivity(activity, "");
            return;
        }

        LiveTipsFragmentDialog alert = new LiveTipsFragmentDialog();
        alert.setTitle("温馨提示");
        alert.setSwitchText("亲，你余额不足！");
        alert.setCancelText("取消");
        alert.setOkText("去充值");
        alert.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String startTime) {
                // The confirm button only shows a toast, and only when the context is an Activity.
                if(context instanceof Activity) {
                    CommonUtils.showDefaultToast((Activity) context);
                }
            }

            @Override
            public void cancel() {

            }
        });
        alert.show(fragmentManager.beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 挂断确认
     */
    public void showHangupConfirm(){
        // On confirm, it ends the call and finishes the activity directly. It skips the callUtil
        // messages and status request that hangup sends.
        LiveTipsFragmentDialog alert = new LiveTipsFragmentDialog();
        alert.setTitle("温馨提示");
        alert.setSwitchText("亲，你确定要结束视频对话？");
        alert.setCancelText("取消");
        alert.setOkText("确定");
        alert.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String startTime) {
                DorrerelInterface.endCall(2);
                finishActivity();
            }

            @Override
            public void cancel() {

            }
        });
        alert.show(fragmentManager.beginTransaction(), "LiveTipsFragmentDialog");
    }

    @Override
    public void unregister() {
        // The parent runs first, then the children are released and both timer pairs cancelled.
        super.unregister();
        giftAnimView.release();
        tipsView.release();
        if (pingTimer != null) {//取消定时器
            pingTimer.cancel();
            pingTask.cancel();
        }
        if (liveUserTimer != null) {//取消定时器
            liveUserTimer.cancel();
            liveUserTask.cancel();
        }
        // A pending recent message is always posted. The chat-count refresh broadcast is sent only
        // when isInCall is false.
        if (null != callUtil && null != callUtil.getRecentMessage()) {
            RecentMessagePoster.postRecentMessage(callUtil.getRecentMessage());
            if (!isInCall)
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
        }
    }

    public int getComponentVisibility() {
        return this.componentVisibility;
    }

    public void setComponentVisibility(int visibility) {
        this.componentVisibility = visibility;
        Logger2.logWithModule(logTag, "送礼物", "setComponentVisibility visibility:" + visibility);
        // GONE is mapped to INVISIBLE so the hidden controls keep their space in the layout. Other
        // values are applied as given.
        if (View.GONE == visibility) {
            callHangupLayout.setVisibility(View.INVISIBLE);
            cameraSwitchLayout.setVisibility(View.INVISIBLE);
            giftLayout.setVisibility(View.INVISIBLE);
            circleGiftView.setVisibility(View.INVISIBLE);
            timeView.setVisibility(View.INVISIBLE);
        } else {
            callHangupLayout.setVisibility(visibility);
            cameraSwitchLayout.setVisibility(visibility);
            giftLayout.setVisibility(visibility);
            circleGiftView.setVisibility(visibility);
            timeView.setVisibility(visibility);
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setMatch(boolean match) {
        // Logs the previous value, because the log runs before the assignment.
        AppLogs.logWarningWithTag("Devon", "fromMatch=setMatch=" + this.isFromMatch);
        this.isFromMatch = match;
    }

    /**
     * 显示挂断挽留弹窗
     * @return 是否已显示弹窗
     */
    private boolean showHangupRetainDialog() {
        // Returns false, letting hang-up go ahead, unless every check passes: ping clock started,
        // in call, static elapsedSeconds nonzero, switch "1" with popup info, and a live activity.
        if (null == dateTimeUtil) {
            return false;
        }
        if (!isInCall || DateUtil2.elapsedSeconds == 0) {
            return false;
        }
        AfterBean.TalkHangupRetainConf talkHangupRetainConf = ApplicationBase.getAfterConfig().getTalk_hangup_retain_conf();
        if (null == talkHangupRetainConf || null == talkHangupRetainConf.getPopup_info() || !"1".equals(talkHangupRetainConf.getSwitchX())) {
            return false;
        }
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        // The dialog shows only while the talk is shorter than talk_time. For example, with
        // talk_time "30", 12 seconds shows it and returns true, while 45 seconds returns false and
        // the call hangs up.
        if (DateUtil2.elapsedSeconds < StringUtils2.parseInt(talkHangupRetainConf.getTalk_time())) {
            CustomObdarioDialogs mmDlg = new CustomObdarioDialogs(activity);
            mmDlg.setCanceledOnTouchOutside(false);
            mmDlg.setCancelable(false);
            mmDlg.setTitle(com.rensavio.android.sdk.util.StringUtil.nullToEmpty(talkHangupRetainConf.getPopup_info().getText()));
            mmDlg.setMessageText(com.rensavio.android.sdk.util.StringUtil.nullToEmpty(talkHangupRetainConf.getPopup_info().getContent()));
            // Buttons and a listener are set only when there are exactly two buttons, and button
            // 1's text is passed before button 0's. The dialog cannot be dismissed by touching
            // outside it or by going back.
            if (null != talkHangupRetainConf.getPopup_info().getButton() && talkHangupRetainConf.getPopup_info().getButton().size() == 2) {
                mmDlg.setButtonTexts(talkHangupRetainConf.getPopup_info().getButton().get(1).getText(), talkHangupRetainConf.getPopup_info().getButton().get(0).getText(), "");
                mmDlg.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object object, Object object2) {
                        if (DialogEnum.DialogPick.cancel.equals(pick)) {
                            hangupWithDelay();
                        }
                    }
                });
            }
            mmDlg.show();
            return true;
        }
        return false;
    }

    /**
     * 隐藏自动匹配通话相关view
     */
    private void hideAutoCallViews() {
        // For auto-matched calls, the answer, hang-up and camera controls are hidden.
        if (isAutoMatch()) {
            callAnswerLayout.setVisibility(View.GONE);
            callAnswerView.setVisibility(View.GONE);
            callHangupLayout.setVisibility(View.GONE);
            cameraHandleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新充值倒计时提示
     */
    public void updateRechargeTips(){
        // The dismissed flag wins over any remaining time. The method runs on every ping tick.
        if(isRechargeTipsHidden && null != rechargeTipsLayout){
            rechargeTipsLayout.setVisibility(View.GONE);
            return;
        }

        if(null == noMoneyData){
            return;
        }

        // Integer division drops part-seconds. For example, 25500 ms left shows "25s", while 800
        // ms left gives 0 and hides the tip.
        long time = (noMoneyData.getEndTime() - System.currentTimeMillis()) / 1000;

        if(null != rechargeTipsLayout){
            if(time > 0){
                rechargeTipsLayout.setVisibility(View.VISIBLE);
                rechargeTipsView.setText(time + "s"); //秒
            }else{
                rechargeTipsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the tip for the rest of this view's life, because nothing clears the flag.
     */
    public void dismissRechargeTips(){
        isRechargeTipsHidden = true;
        updateRechargeTips();
    }

    /**
     * The new data is read on the next ping tick. It does not update the tip by itself.
     */
    public void setNoMoneyData(TalkTimeResult.NoMoneyData data){
        this.noMoneyData = data;
    }
}
