/*
 * Runs a video call screen, or a voice-only one when the voip extra is set. It starts or resumes
 * the call through the ChatCallVideoManager singleton and closes itself when the call ends. A
 * fresh launch fills the manager from the intent and starts VideoChatService; for an outgoing call
 * it also dials through SipManager. A relaunch with small_icon only rebuilds the views from the
 * call bean the manager already holds. Call-state broadcasts come in through a receiver and become
 * call-record updates through the manager's CallVideoMessage helper. finishCall then either asks
 * the running service over RxBus2 to wrap up or resets the manager itself.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calmevik.sip.SipManager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.utils.CallVideoMessage;
import com.obdario.chat.view.CallControlView;
import com.obdario.common.event.RxBus2;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.service.VideoChatService;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.CallTypeEnum;

/**
 * 视频（voip 时为语音）通话页：对方画面铺满，自己的画面在右上角，对方头像、昵称与通话状态，底部挂断（被叫另有接听）。
 * 通话由 ChatCallVideoManager 管理（记录进聊天：CallVideoMessage），页面离开时由 VideoChatService 接管；
 * 页面在前台时通话状态由这里处理（VideoChatService 只在页面不在前台时处理）。
 * extras：userinfo、called_userid、call_out、role、KEY_CALL_ID、fromMatch；small_icon 为回到进行中的通话，voip 为语音。
 */
public class VideoChatActivity extends BaseActivity {

    /** 通话页是否在前台。 */
    public static boolean isActivityVisible;

    /** 通话扣费起点（房间最低金币）与最少分钟数，来自红包/计费信息。 */
    public String callState;
    public String needPermissionTip;
    /** 0 为我方发起（呼出），其它为接听方。 */
    public int returnState;
    /** 充值弹窗是否正在显示：0 否。 */
    public int rechargeDialogFlag;

    /**
     * Holds the waiting text until the call is in progress, then the elapsed time written by
     * timeTicker.
     */
    private TextView statusView;
    /**
     * Set only when the answer button was built, which means an incoming call not yet in progress.
     * It stays null otherwise, so each use either checks for null or runs from that button's own
     * click.
     */
    private View answerView;
    /**
     * Bound to the main looper, so timeTicker updates views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 通话中每秒刷新时长（VideoChatService 按 ChatCallVideoManager 的计时写入 timeStr） */
    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            // Reads the duration string from the shared call bean on every tick; an empty string
            // is shown as 00:00.
            String time = ChatCallVideoManager.getInstance().getCallBean().getTimeStr();
            statusView.setText(TextUtils.isEmpty(time) ? "00:00" : time);
            // Reposts itself every 1000 ms. It stops only when removed in onDestroy, or is removed
            // and reposted when the call switches to in-call.
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without calling_state reads as 0, which onCallState handles as an end of
            // call that closes the page.
            onCallState(intent.getIntExtra("calling_state", 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatCallVideoManager manager = ChatCallVideoManager.getInstance();
        // small_icon marks a return to a call that is already running, so the manager's call state
        // is kept instead of being set up again.
        boolean resumed = getIntent().getBooleanExtra("small_icon", false);
        if (!resumed) {
            // 新的通话：交给 ChatCallVideoManager（通话记录写进聊天），由 VideoChatService 在页面离开时接管
            manager.setUserInfo((UserInfo) getIntent().getSerializableExtra("userinfo"));
            manager.setCalledUserId(getIntent().getStringExtra("called_userid"));
            manager.startCallService(ApplicationBase.instance);
            manager.handleCallIntent(getIntent());
            startService(new Intent(this, VideoChatService.class));
        }
        // Read after the fresh-launch setup, from the same bean on both fresh and resumed
        // launches. returnState mirrors it as 0 for outgoing and 1 for incoming.
        boolean callOut = manager.getCallBean().isCallOut();
        returnState = callOut ? 0 : 1;
        initViews(manager.getUserInfo(), callOut);

        // Registered before any dialing happens, so state broadcasts for the new call reach
        // onCallState. RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app. The
        // registration is paired with unregisterReceiver in onDestroy.
        ContextCompat.registerReceiver(this, callStateReceiver, new IntentFilter(BroadcastActions.callingState), ContextCompat.RECEIVER_NOT_EXPORTED);
        // A call already in progress starts the ticker at once. Only a fresh outgoing call dials,
        // so a resumed or incoming screen never places a second call.
        if (manager.getCallBean().isCalling()) {
            handler.post(timeTicker);
        } else if (!resumed && callOut) {
            String userId = manager.getCallBean().getCallingUserid();
            // Uses the match call type when the bean says the call came from matching, and the
            // plain video type otherwise.
            SipManager.getInstance().makeCallVideo(userId, manager.getCallBean().isFromMatch() ? CallTypeEnum.VIDEO_MATCH.getValue() : CallTypeEnum.VIDEO.getValue(), 1);
        }
    }

    /**
     * Builds the whole view tree in code: the peer's video full screen, a small local preview, the
     * peer's avatar, name and status, and the button row at the bottom.
     */
    private void initViews(UserInfo peer, boolean callOut) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        RelativeLayout remoteView = new RelativeLayout(this);
        root.addView(remoteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout localView = new FrameLayout(this);
        // The local preview is 100x150 dp, pinned to the top end, 48 dp down and 16 dp in from the
        // edge.
        FrameLayout.LayoutParams localParams = new FrameLayout.LayoutParams(dp(100), dp(150), Gravity.TOP | Gravity.END);
        localParams.setMargins(0, dp(48), dp(16), 0);
        root.addView(localView, localParams);

        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView avatar = new ImageView(this);
        avatar.setBackgroundColor(Color.parseColor("#FF888888"));
        info.addView(avatar, new LinearLayout.LayoutParams(dp(96), dp(96)));
        TextView nickname = new TextView(this);
        nickname.setTextColor(Color.WHITE);
        nickname.setTextSize(20);
        nickname.setPadding(0, dp(12), 0, 0);
        nickname.setGravity(Gravity.CENTER);
        info.addView(nickname);
        statusView = new TextView(this);
        statusView.setTextColor(Color.parseColor("#FFCCCCCC"));
        statusView.setPadding(0, dp(8), 0, 0);
        statusView.setGravity(Gravity.CENTER);
        statusView.setText(callOut ? "视频连接中，请稍候..." : "邀请你视频通话...");
        info.addView(statusView);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        infoParams.topMargin = dp(120);
        root.addView(info, infoParams);
        // Without peer info the avatar stays a grey box and the name stays empty.
        if (peer != null) {
            nickname.setText(peer.getShowName());
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, (Object) peer.getAvatar(), avatar, 0);
        }

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        // The answer button exists only for an incoming call that is not in progress yet. Its 72
        // dp right margin spaces it away from the hang-up button.
        if (!callOut && !ChatCallVideoManager.getInstance().getCallBean().isCalling()) {
            CallControlView answer = new CallControlView(this);
            answer.setMode(0);
            answer.setOnClickListener(v -> answerCall());
            LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(dp(72), dp(72));
            answerParams.rightMargin = dp(72);
            buttons.addView(answer, answerParams);
            answerView = answer;
        }
        CallControlView hangup = new CallControlView(this);
        hangup.setMode(1);
        hangup.setOnClickListener(v -> hangupCall());
        buttons.addView(hangup, new LinearLayout.LayoutParams(dp(72), dp(72)));
        FrameLayout.LayoutParams buttonsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        buttonsParams.bottomMargin = dp(48);
        root.addView(buttons, buttonsParams);
        setContentView(root);

        // as the first commit's other call screen (RTCStreamingActivity) binds them
        AVChatManager.getInstance().setSurfaceContainer(localView);
        // The small container always goes to AVChatManager. For a voip call the full-screen view
        // is not handed over at all.
        if (!getIntent().getBooleanExtra("voip", false)) {
            AVChatManager.getInstance().setLocalView(remoteView);
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel. Example: at density 1.5, dp(3) =
     * 4.5 + 0.5 = 5.0, which gives 5, and dp(100) = 150.5, which gives 150.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 页面在前台时的通话状态（与 VideoChatService 页面不在前台时的处理相同） */
    private void onCallState(int state) {
        // Checks the manager's foreground flag, not isActivityVisible. When that flag is false the
        // state is ignored here.
        if (!ChatCallVideoManager.isVideoChatForeground()) {
            return;
        }
        ChatCallVideoManager manager = ChatCallVideoManager.getInstance();
        CallVideoMessage helper = manager.getCallHelper();
        // State 9 marks the bean as calling, hides the answer button and keeps the page open. The
        // ticker is removed before being posted so that two tick chains never run at once.
        if (state == 9) {
            manager.getCallBean().setCalling(true);
            if (answerView != null) {
                answerView.setVisibility(View.GONE);
            }
            handler.removeCallbacks(timeTicker);
            handler.post(timeTicker);
            return;
        }
        // Without a helper, no record is written and every state except 9 closes the page. With a
        // helper, an unlisted state returns early and leaves the page open, while state 0 closes
        // it without a record.
        if (helper != null) {
            switch (state) {
                case 3:
                    helper.onOffline();
                    break;
                case 4:
                case 5:
                    helper.onBusy();
                    break;
                case 6:
                case 607:
                    helper.rejectCall(false);
                    break;
                case 8:
                    helper.onUnAnswer();
                    break;
                case 10:
                    // State 10 depends on progress: an in-progress call gets a hang-up record with
                    // its duration, an outgoing call not yet connected counts as unanswered, and
                    // an unanswered incoming call only refreshes its message.
                    if (manager.getCallBean().isCalling()) {
                        helper.hangUp(TextUtils.isEmpty(manager.getCallBean().getTimeStr()) ? "00:00" : manager.getCallBean().getTimeStr());
                    } else if (manager.getCallBean().isCallOut()) {
                        helper.onUnAnswer();
                    } else {
                        helper.refreshMessage();
                    }
                    break;
                case 11:
                case 619:
                    helper.cancelCallOut(false);
                    break;
                case 622:
                    helper.onNotDisturb();
                    break;
                case 0:
                    break;
                default:
                    return;
            }
        }
        finishCall();
    }

    private void answerCall() {
        // Only hides the button; the page stays open and waits for a state broadcast to mark the
        // call as in progress.
        DorrerelInterface.videoAnswerCall(200, 1);
        answerView.setVisibility(View.GONE);
    }

    /** 挂断当前通话（呼出未接通为取消，通话中为挂断并记下时长，未接听的来电为拒接）并关闭页面。 */
    public void hangupCall() {
        ChatCallVideoManager manager = ChatCallVideoManager.getInstance();
        CallVideoMessage helper = manager.getCallHelper();
        boolean callOut = manager.getCallBean().isCallOut();
        boolean inCall = manager.getCallBean().isCalling();
        // Outgoing or in-progress calls are ended with endCall. Only an incoming call that was
        // never answered is refused through answerCall with 486.
        if (callOut || inCall) {
            DorrerelInterface.endCall(2);
            // Before connecting, the record becomes a cancelled outgoing call. Once in the call,
            // it becomes a hang-up with the duration, where an empty duration is written as 00:00.
            if (helper != null && !inCall) {
                helper.cancelCallOut(false);
            } else if (helper != null) {
                helper.hangUp(TextUtils.isEmpty(manager.getCallBean().getTimeStr()) ? "00:00" : manager.getCallBean().getTimeStr());
            }
        } else {
            DorrerelInterface.answerCall(486, 2);
            if (helper != null) {
                helper.rejectCall(false);
            }
        }
        finishCall();
    }

    /** 整个通话结束：VideoChatService 收尾（会话行、停止服务、复位 ChatCallVideoManager），页面关闭 */
    private void finishCall() {
        // When the service is running, it gets EVENT_FINISH over RxBus2 on its class-name channel
        // and does the cleanup. Otherwise the manager is reset here, so the next call starts from
        // a clean state.
        if (VideoChatService.isServiceRunning) {
            RxBus2.getInstance().post(VideoChatService.class.getName(), new EventMsg(VideoChatService.EVENT_FINISH, null));
        } else {
            ChatCallVideoManager.getInstance().reset();
        }
        closePage();
    }

    /** 返回键：通话不挂断，交给 VideoChatService 的悬浮窗 */
    @Override
    public void onBackPressed() {
        // Neither ends the call nor resets the manager; it only sends the manager's start event
        // and closes the page.
        ChatCallVideoManager.getInstance().sendEventStart();
        closePage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isActivityVisible is static, so the service side can read it without holding a reference
        // to this page.
        isActivityVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker before the views go away, then drops the receiver registered in
        // onCreate.
        handler.removeCallbacks(timeTicker);
        unregisterReceiver(callStateReceiver);
    }

    public void closePage() {
        // Cleared here as well as in onPause, because finish() does not run onPause at once.
        isActivityVisible = false;
        finish();
    }

    public void onRechargeDialogDismiss() {
        // Resets the flag to 0, meaning no recharge dialog is showing.
        rechargeDialogFlag = 0;
    }

    /** 通话中又来一通：提示正在通话中。 */
    public void showCallBusyTips() {
        Toast.makeText(this, "正在通话中", Toast.LENGTH_SHORT).show();
    }
}
