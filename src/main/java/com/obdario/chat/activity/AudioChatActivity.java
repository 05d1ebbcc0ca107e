/*
 * Runs the full-screen one-to-one audio call screen for both incoming and outgoing calls. onCreate
 * reads an IntentBean from the launch intent (serialized extra, or JSON as a fallback) and loads
 * the cached voip config; it then builds the controls, starts and binds AudioChatService, and
 * listens on three channels: RxBus2 call-state events (updateCallState), system and app broadcasts
 * (callReceiver), and EventBus keyed values for the recharge countdown. intentBean holds the live
 * call state, and the flags finishing, sessionEnded and callActive decide whether the screen may
 * close, collapse into FloatingAudioChatService or start a delayed VOIP call. Hang-up and reject
 * go through endOrAnswerCall, which does nothing until the service is bound and always ends in
 * finish(), which releases resources.
 */
package com.obdario.chat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.message.CallFloatingHelper;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.chat.view.CallControlView;
import com.obdario.chat.view.LoadingTextView;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.manager.AudioCallManager;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.manager.SoundConfig;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.RxTimer;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.gift.GlobalMessageManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.interfaces.DorrerelInterface;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles button clicks, the mute/speaker/hide checkbox changes and ResultListener2 callbacks;
 * only onSuccess3 with code 1, the UserInfoTask result, does any work.
 */
@EventRegister
@Route(path = "/app/AudioChatActivity")// 语音通话界面
public class AudioChatActivity extends BaseFragmentActivity implements
		View.OnClickListener, ResultListener2, CompoundButton.OnCheckedChangeListener {
    /** 0: 充值弹窗关闭时结束通话页；其他值只清零一次 */
    public int rechargeDialogFlag;


	/* --------------------------------------------常量-------------------------------------- */

	public static final String CHAT_CALL_TAG = "ChatCallAudioActivity";
	public static final int MODE_NONE = 0;
	/**
	 * Passed as the mode argument to every DorrerelInterface call in this class.
	 */
	public static final int MODE_SINGLE = 1;
	/* --------------------------------------------变量-------------------------------------- */
	/**
	 * 布局整理
	 */
	private LinearLayout selectorLayout, callButtonContainer;
	/**
	 * callStatusText shows, depending on state, the invite or waiting text, error texts, the
	 * running call time, or the animated voip tips.
	 */
	private TextView callStatusText, nicknameText, adText;
	private LoadingTextView loadingTipsView;
	private ImageView avatarView, collapseView;

	public CheckBox muteCheckBox;// cb_call_mute
	public CheckBox loudspeakerCheckBox;// cb_call_loudspeaker
	/**
	 * Its checked state is read again in releaseCallResources, where a checked box keeps
	 * AudioChatService running after this screen closes.
	 */
	private CheckBox hideCheckBox;
	private View matchSpace1, matchSpace2, hideSpace;
	/**
	 * Set by dismissCall and onResume; once true, endOrAnswerCall only calls finish,
	 * showFloatingWindow returns early and the delayed VOIP start is skipped.
	 */
	private boolean finishing;
	/**
	 * Set once in onResume when an incoming call is already gone, so that block runs only once and
	 * the delayed VOIP start is cancelled.
	 */
	private boolean sessionEnded;
	/**
	 * Makes sure playVoice runs at most once, even when call states 1 or 7 arrive more than once.
	 */
	private boolean ringPlayed;

	/**
	 * Filled in onCreate; when it is null or has an empty userid the activity finishes before any
	 * view or service work starts.
	 */
	private IntentBean intentBean = null;// 意图信息

	/**
	 * Used only to parse the cached voip_conf JSON in loadVoipConfig.
	 */
	private Gson gson = new Gson();

	// 呼叫service
	private AudioChatService chatService;

	/**
	 * Kept so releaseCallResources can unregister it from RxBus2 under the same class-name key.
	 */
	private Observable<EventMsg> eventObservable;

	/**
	 * Holds the return value of bindService, so unbindService is attempted only after a bind that
	 * succeeded, and at most once.
	 */
	private boolean serviceBound;

	/**
	 * Created in onCreate and used by the answer button to request the RECORD_AUDIO permission at
	 * runtime.
	 */
	private RxPermissions permissions;
	/*余额不足提示布局*/
	private RelativeLayout rechargeTipsLayout;
	/**
	 * Shows the seconds left before the balance runs out, for example "12s".
	 */
	private TextView rechargeTipsText;
	/*点击余额不足提示上报参数*/
	public int chargeTipsType;

	// 余额不足提示展示去掉
	private boolean rechargeTipsHidden;

	/**
	 * 添加对象变量
	 */
	private Vibrator vibrator = null;// 震动器
	/**
	 * Queried by loadUserInfo first; a network request is made only when the cached entry lacks an
	 * avatar or a nickname.
	 */
	private FriendDataManager userInfoCache =
			new FriendDataManager();
	/**
	 * 响铃
	 */
	private boolean ringing = false;

	/**
	 * Reset in onCreate. It feeds the 1500 ms guard in rejectCall and the audioStop broadcast, and
	 * the 1000 ms guard in onStop.
	 */
	private long startTime = System.currentTimeMillis();

	/**
	 * True from startVoipCall until state 1, state 11 or a hang-up; while true, state 10 does not
	 * overwrite the status text.
	 */
	private boolean voipCalling = false;

	/**
	 * Guards unregisterReceiver in onDestroy, so it is called only after a registration.
	 */
	private boolean receiverRegistered = false;

	/**
	 * Once the floating service has been started, releaseCallResources no longer stops
	 * AudioChatService.
	 */
	private boolean floatingStarted = false;

	/**
	 * Makes the EVENT_CODE_0101 post in onResume happen only on the first resume.
	 */
	private boolean firstResume = true;

	/**
	 * Gates tryHideToFloating: the screen may collapse into the floating window only while this is
	 * true.
	 */
	private boolean callActive = false;

	/**
	 * Set only on a manual reject of an incoming call; onDestroy then shows floating text for this
	 * user.
	 */
	private String rejectedUserId = "";

	/* --------------------------------------------方法-------------------------------------- */

	// 来电接广播
	private BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen off silences only an incoming call's ringing and vibration; an outgoing call
			// keeps its tone.
			if (Intent.ACTION_SCREEN_OFF
					.equals(intent.getAction())) {// 关闭屏幕
				if (intentBean!=null && !intentBean.callOut) {// 呼入方才响铃
					stopRingAndVibrate();// 停止震动和响铃
					stopDorrerelVoice();
				}
			} else if (BroadcastActions.audioWarning
					.equals(intent.getAction())) {
				// An audio warning forces mute and records that this receiver did so, so the
				// matching finish broadcast undoes only that mute.
				if (!muteCheckBox.isChecked()) {
					// 来显示静音 提示
					muteRestoreNeeded = true;
					muteCheckBox.setChecked(true);// 设置静音
				}
			} else if (BroadcastActions.audioWarningFinish
					.equals(intent.getAction())) {
				// Unmutes only when the mute came from the audioWarning branch, so a mute the user
				// chose stays in place.
				if (muteRestoreNeeded)
					muteCheckBox.setChecked(false);
				// 隐藏显示 静音 提示
			} else if (BroadcastActions.audioStop.equals(intent
					.getAction())) {

				voipCalling = false;

				// Same rule as rejectCall: when isCallModeAvailable(1) is true, a stop within 1500
				// ms of onCreate is ignored. For example, a stop at 900 ms is dropped and one at
				// 2000 ms ends the call.
				if (AVChatManager.getInstance().isCallModeAvailable(1)) {

					if (System.currentTimeMillis() - startTime >= 1500)
						endOrAnswerCall(false);// 异常结束通话
				} else {
					endOrAnswerCall(false);// 异常结束通话
				}

			}
		}
	};

	/**
	 * Set when an audio warning muted the call, and read when the warning finishes.
	 */
	private boolean muteRestoreNeeded = false;

	// 订阅事件
	private void subscribeEvents() {
		// Events are keyed by this class's name and every one goes to updateCallState; the
		// Disposable is not kept, and cleanup goes through RxBus2.unregister instead.
		eventObservable = RxBus2.getInstance().observe(
				AudioChatActivity.class.getName());
		eventObservable.subscribe(new Consumer<EventMsg>() {
			@Override
			public void accept(@NonNull EventMsg msg) {
				updateCallState(msg);
			}
		});
	}

	/**
	 * 刷新昵称和头像
	 */
	private void refreshNicknameAndAvatar() {
		// Updates only when both nickname and avatar are present, so partial data leaves the
		// current views unchanged.
		if (!TextUtils.isEmpty(intentBean.getNickname()) && !TextUtils.isEmpty(intentBean.getAvatar())) {
			nicknameText.setText(intentBean.getNickname());
			ImageLoader.getInstance().displayImage(intentBean.getAvatar(), avatarView, AppConstants.ROUNDED_CIRCLE_OPTIONS);
		}
	}

	/**
	 * 若正在展示语音通话提示语，重置为初始状态
	 */
	private void clearVoipTipsIfShown() {
		// Clears the status text and resets the loading dots only when the text exactly equals the
		// configured voip tips, so timer or error text is left alone.
		if (!TextUtils.isEmpty(callStatusText.getText().toString())
				&& callStatusText.getText().toString().equals(intentBean.getVoip_conf().getVoip_tips())) {
			callStatusText.setText("");
			loadingTipsView.resetLoading();
		}
	}

	/**
	 * 开始播放语音通话提示语动画
	 */
	private void startTipsAnimation() {
		if (!TextUtils.isEmpty(intentBean.getVoip_conf().getVoip_tips())) {
			// Three dots are appended; the timer below hides some of them to make a cycling
			// ellipsis.
			final String tips = intentBean.getVoip_conf().getVoip_tips() + "...";

			// Ticks every 500 ms until RxTimer.disposeSubscription runs, which updateCallState and
			// releaseCallResources both do. count % 3 picks the frame: 0 dims the last two dots, 1
			// dims the last dot, 2 shows all three. For example, tick 4 gives 4 % 3 = 1, so two
			// dots are visible.
			RxTimer.startInterval(500L, new RxTimer.TickListener() {
				@Override
				public void onTick(long count) {
					SpannableStringBuilder builder =
							new SpannableStringBuilder(tips);
					long index = count % 3;
					if (index == 0L) {
						builder.setSpan(
								new ForegroundColorSpan(getResources()
										.getColor(R.color.translucent_background)),
								tips.length() - 2, tips.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (index == 1L) {
						builder.setSpan(
								new ForegroundColorSpan(getResources()
										.getColor(R.color.translucent_background)),
								tips.length() - 1, tips.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					callStatusText.setText(builder);
				}
			});
		}
	}

	/**
	 * 是否开启设备控制语音通话
	 */
	private boolean isAudioControlCalling() {
		// Only the string "1" enables the mode; a missing call config counts as disabled.
		AfterBean.CallConfig callConfig =
				ApplicationBase.getAfterBean().getCall_config();
		if (callConfig == null) return false;
		return "1".equals(callConfig.getAudio_control_calling());
	}

	/**
	 * 仅显示挂断按钮
	 */
	private void showHangupOnly() {
		// The spacer weights center one hang-up button: weight 1, button, weight 1.
		callButtonContainer.removeAllViews();
		addSpacer(1);
		addHangupButton();
		addSpacer(1);
	}

	/**
	 * 显示接听&挂断按钮
	 */
	private void showAnswerAndHangup() {
		// Weights 1, 2, 1 put hang-up on the left and answer on the right, with twice the gap
		// between them as at either edge.
		callButtonContainer.removeAllViews();
		addSpacer(1);
		addHangupButton();
		addSpacer(2);
		addAnswerButton();
		addSpacer(1);
	}

	/**
	 * 显示浮窗，并收起语音通话界面
	 */
	private void showFloatingWindow() {
		// No collapse while closing or before the service is bound, because the floating service
		// takes over the call that AudioChatService holds.
		if (finishing) return;
		if (chatService == null) return;

		// An unconnected call is silenced before it collapses, so the ring does not keep playing
		// behind the floating window.
		if (intentBean != null && !intentBean.isCalling()) {
			stopRingAndVibrate();
			stopDorrerelVoice();
		}

		floatingStarted = true;

		// The current intentBean goes to the floating service; this activity is not finished here.
		Intent serviceIntent = new Intent(this, FloatingAudioChatService.class);
		serviceIntent.putExtra("intentBean", intentBean);
		startService(serviceIntent);
	}

	/**
	 * 停止铃声和震动
	 */
	private void stopRingAndVibrate() {
		// Stops only the SoundPlayer ring and the vibrator; callers that also need the
		// DorrerelInterface tone stopped call stopDorrerelVoice as well.
		SoundPlayer.stopPlayback(this);
		cancelVibrate();
	}

	/**
	 * 停止震动
	 */
	private void cancelVibrate() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	/**
	 * 停止播放语音通话铃声
	 */
	private void stopDorrerelVoice() {
		DorrerelInterface.stopVoice(MODE_SINGLE);
	}

	/**
	 * 展示等待/邀请语音通话提示语
	 */
	private void showInvitingTips() {
		// Outgoing calls show the waiting text and incoming calls show the invite text; a null
		// intentBean counts as incoming.
		boolean isCallOut = intentBean != null && intentBean.isCallOut();
		callStatusText.setText(isCallOut ? "等待对方接受邀请" : "邀请你语音通话");
		loadingTipsView.startLoading();
	}

	/**
	 * The hidden flag always wins. Otherwise the seconds left are (endTime - now) / 1000 with
	 * integer division: an endTime 12,500 ms away shows "12s", and 0 or less hides the layout.
	 * Without noMoneyData the visibility is left as it is. This runs on every 10001 timer tick, so
	 * the number updates once per tick.
	 */
	private void updateRechargeCountdown() {
		if (rechargeTipsHidden && rechargeTipsLayout != null) {
			rechargeTipsLayout.setVisibility(View.GONE);
			return;
		}
		if (intentBean != null && intentBean.getNoMoneyData() != null) {
			long endTime = intentBean.getNoMoneyData().getEndTime();
			long currentTimeMillis = System.currentTimeMillis();
			long time = (endTime - currentTimeMillis) / 1000;

			if (rechargeTipsLayout != null) {
				if (time > 0) {
					rechargeTipsLayout.setVisibility(View.VISIBLE);
					rechargeTipsText.setText(time + "s");
				} else {
					rechargeTipsLayout.setVisibility(View.GONE);
				}
			}
		}
	}


	/**
	 * 初始化数据，判断通话状态
	 */
	private void initData() {
		// A non-empty msgID means the call is already connected: this branch only restores the UI
		// and binds the service, without starting it again or ringing.
		showRandomAd();

		if (!TextUtils.isEmpty(intentBean.getMsgID())) {// 通话进行中
			callActive = true;
			// 正在通话中，显示挂断按钮
			showHangupOnly();
			updateControlVisibility(0);
			if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
				callStatusText.setText(intentBean.getTimeStr());
			}
			refreshNicknameAndAvatar();
			if (TextUtils.isEmpty(intentBean.getAvatar())) {
				loadUserInfo();
			}
		} else {
			if (intentBean.isCallOut()) {// 呼叫通话
				// Direct VOIP marks the bean before the service starts, so later states 1 and 7
				// take the voip-tips path.
				if (intentBean.isDirectCallVoip()) {// 是否直接使用VOIP通话
					intentBean.setCallingVoip(true);
				}

				// 呼入：显示接听&挂断按钮；呼出：仅显示挂断按钮
				showHangupOnly();

				// In audio-control mode an outgoing call shows mute and speaker before it
				// connects. Match calls preset the speaker when sound_mode is "2".
				if (isAudioControlCalling()) {
					updateControlVisibility(0);
					if (intentBean.isFromMatch()) {
						boolean isLoudSpeakerFuYang =
								"2".equals(ApplicationBase.getAfterBean().getSound_mode());
						loudspeakerCheckBox.setChecked(isLoudSpeakerFuYang);
					}
				}
				callStatusText.setText("等待对方接受邀请");

				loadingTipsView.setText(".");
				loadingTipsView.startLoading();
				refreshNicknameAndAvatar();
			} else {// 接听通话
				// An incoming call is active at once, so it can collapse while ringing. Ring and
				// vibration are skipped for calls that came from a match.
				callActive = true;
				if (!intentBean.isFromMatch()) {
					ringing = true;// 响铃
					DorrerelInterface.playVoice(MODE_SINGLE, false,
							true);// 播放响铃
					vibratePattern();// 震动
					// 呼入：显示接听&挂断按钮；呼出：仅显示挂断按钮
					showAnswerAndHangup();

					loadUserInfo();
				} else {
					showAnswerAndHangup();

					loadUserInfo();
				}
			}
			// A failure to start the service is reported but does not stop the bind below.
			try {
				Intent serviceIntent = new Intent(
						this, AudioChatService.class);
				serviceIntent.putExtra("intentBean", intentBean);
				startService(serviceIntent);
			} catch (Exception e) {
				BuglyHelper.reportHint("音视频通话",
						"语音通话服务启动异常 ： " + e.getLocalizedMessage());
			}
			if (intentBean.isFromMatch()) {
				if (SoundConfig.getInstance().getBoolean("audio_volume")) {
					AVChatManager.getInstance().applyBeautyDefault();
				}
			}
		}
		// Binding is asynchronous: chatService stays null until onServiceConnected, and until then
		// endOrAnswerCall and showFloatingWindow do nothing.
		serviceBound = bindService(new Intent(this,
				AudioChatService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);

		// Shows the countdown at once when a no-balance end time came with the intent, rather than
		// waiting for the first timer tick.
		if (intentBean.getNoMoneyData() != null && intentBean.getNoMoneyData().getEndTime() > 0) {
			updateRechargeCountdown();
		}
	}

	/**
	 * intentBean must already be set, because the updateControlVisibility call at the end reads it
	 * through canShowHideButton.
	 */
	private void initView() {
		// 显示广告文字
		adText = (TextView) findViewById(R.id.tv_ad);
		hideCheckBox = (CheckBox) findViewById(R.id.cb_call_hide);
		hideSpace = findViewById(R.id.space_call_hide);
		matchSpace1 = findViewById(R.id.space_match_1);
		matchSpace2 = findViewById(R.id.space_match_2);
		hideCheckBox.setOnCheckedChangeListener(this);
		loudspeakerCheckBox = (CheckBox) findViewById(R.id.cb_call_loudspeaker);
		loudspeakerCheckBox.setOnCheckedChangeListener(this);
		muteCheckBox = (CheckBox) findViewById(R.id.cb_call_mute);
		muteCheckBox.setOnCheckedChangeListener(this);

		// 显示等待接听文本
		selectorLayout = (LinearLayout) findViewById(R.id.ll_call_selector);
		callButtonContainer = (LinearLayout) findViewById(R.id.ll_call);
		callStatusText = (TextView) findViewById(R.id.tv_call_iscalling);
		loadingTipsView = (LoadingTextView) findViewById(R.id.tv_loading_tips);
		nicknameText = (TextView) findViewById(R.id.tv_call_nickname);
		avatarView = (ImageView) findViewById(R.id.iv_call_avatar);
		collapseView = (ImageView) findViewById(R.id.iv_loading_collapse);

		// Reports an analytics event, then tries to collapse with the permission dialog allowed
		// (silent = false).
		collapseView.setOnClickListener(v -> {
			HashMap<String, Object> map = new HashMap<>();
			map.put("common_key", "audio");
			AnalyticsHelper.onEventWithParams(AnalyticsHelper.callSmall, map);
			tryHideToFloating(false);
		});

		rechargeTipsLayout = findViewById(R.id.rl_recharge_tips);
		rechargeTipsText = findViewById(R.id.tv_recharge_tips);
		// Clearing callActive stops tryHideToFloating from collapsing the call while the charge
		// dialog is handled. Type 3 is the report value for voice.
		rechargeTipsLayout.setOnClickListener(v -> {
			if (intentBean != null && intentBean.getNoMoneyData() != null) {
				chargeTipsType = 3; // 上报参数：3 语音
				callActive = false;
				// A non-empty new_charge_popup takes priority; otherwise popup_conf is passed as
				// JSON, or as an empty string when it is null.
				if(com.obdario.common.util.StringUtils2.isNotEmpty(intentBean.getNoMoneyData().getNew_charge_popup())){
					CommonUtils.showChargeDialogWithFlag(AudioChatActivity.this, intentBean.getNoMoneyData().getNew_charge_popup(), false);
				}else {
					CommonUtils.showChargeDialogIfNeeded(false, AudioChatActivity.this, intentBean.getNoMoneyData().getPopup_conf()==null ? "" : new GsonParser().toJson(intentBean.getNoMoneyData().getPopup_conf()), false);
				}
			}

		});
		// Mute, speaker and hide controls stay hidden until initData or state 9 shows them.
		updateControlVisibility(View.GONE);
	}

	private void addAnswerButton() {
		CallControlView answerButton = new CallControlView(this);
		answerButton.setId(R.id.iv_answer);
		// Mode 0 draws the answer button and mode 1 the hang-up button; their ids route clicks to
		// onClick.
		answerButton.setMode(0);
		answerButton.setOnClickListener(this);
		callButtonContainer.addView(answerButton);
	}

	private void addHangupButton() {
		CallControlView hangupButton = new CallControlView(this);
		hangupButton.setId(R.id.iv_hangup);
		hangupButton.setMode(1);
		hangupButton.setOnClickListener(this);
		callButtonContainer.addView(hangupButton);
	}

	private void startVoipCall() {
		// Set first, so a state 10 that arrives while switching calls does not overwrite the
		// status text.
		voipCalling = true;
		// 关闭单人
		DorrerelInterface.endCall(MODE_SINGLE);
		// 语音VOIP
		DorrerelInterface.startMatch(intentBean.getUserid(), "V", false);
		intentBean.setCallingVoip(true);
	}

	/**
	 * Only "1" selects the small-window position; a missing config means false.
	 */
	private boolean isSmallAudioPosition() {
		AfterBean.CallConfig callConfig =
				ApplicationBase.getAfterBean().getCall_config();
		if (callConfig == null) return false;
		return "1".equals(callConfig.getSmall_audio_position());
	}

	private void addSpacer(int weight) {
		View spacer = new View(this);
		// Zero width and height with a weight means each spacer takes only its weighted share of
		// the leftover row width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		params.weight = weight;
		spacer.setLayoutParams(params);
		callButtonContainer.addView(spacer);
	}

	private boolean canShowHideButton() {
		if (intentBean == null) return false;
		// The decision belongs to AudioCallManager, based on the connected, from-match and
		// direction flags.
		return AudioCallManager.getInstance().shouldShowSmallWindow(
				intentBean.isCalling(), intentBean.isFromMatch(), intentBean.isCallOut());
	}

	/**
	 * 根据语音通话状态更新收起按钮、静音、扬声器、广告等控件的可见性及勾选状态
	 *
	 * @param visibility 未接听:View.GONE; 接听:View.Visible
	 */
	private void updateControlVisibility(int visibility) {
		// Collapse icon: hidden when collapsing is not supported; always shown in the small-audio
		// position; otherwise shown only while the controls are hidden, that is, before the call
		// connects.
		selectorLayout.setVisibility(visibility);
		if (!canShowHideButton()) {
			collapseView.setVisibility(View.GONE);
		} else if (isSmallAudioPosition()) {
			collapseView.setVisibility(View.VISIBLE);
		} else {
			collapseView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
		if (visibility == View.VISIBLE) {
			// setChecked fires onCheckedChanged only when the state changes, which then applies
			// mic mute and speaker routing from the saved flags.
			muteCheckBox.setChecked(intentBean.isMute());
			loudspeakerCheckBox.setChecked(intentBean.isLoudSpeaker());
			adText.setVisibility(View.GONE);
			// 不支持收起或小窗位置为右侧时，隐藏收起功能键
			if (!canShowHideButton() || isSmallAudioPosition()) {
				hideCheckBox.setVisibility(View.GONE);
				hideSpace.setVisibility(View.GONE);
				matchSpace1.setVisibility(View.VISIBLE);
				matchSpace2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 是否弹出通话保留弹窗
	 */
	private boolean showRetainDialog() {
		if (intentBean == null) return false;
		// Offered only for a connected call with a nonzero realTime, the switch set to "1", and
		// realTime below talk_time. For example, with talk_time "60", realTime 42 shows the dialog
		// and 75 hangs up directly.
		if (intentBean.isCalling && intentBean.getRealTime() != 0) {
			AfterBean.TalkHangupRetainConf hangupRetainConf =
					ApplicationBase.getAfterBean().getTalk_hangup_retain_conf();
			if (hangupRetainConf != null
					&& hangupRetainConf.getPopup_info() != null
					&& "1".equals(hangupRetainConf.getSwitchX())
					&& intentBean.getRealTime() < StringUtil.parseInt(hangupRetainConf.getTalk_time())) {
				CustomObdarioDialogs mChatHangupDialogs =
						new CustomObdarioDialogs(this);
				mChatHangupDialogs.setCanceledOnTouchOutside(false);
				mChatHangupDialogs.setCancelable(false);
				mChatHangupDialogs.setTitle(StringUtils2.nullToEmpty(hangupRetainConf.getPopup_info().getText()));
				mChatHangupDialogs.setMessageText(StringUtils2.nullToEmpty(hangupRetainConf.getPopup_info().getContent()));
				// Button 1 becomes the first text and button 0 the second; choosing cancel hangs
				// up. With any button count other than two, no listener is set, so the dialog
				// cannot start a hang-up.
				if (hangupRetainConf.getPopup_info().getButton() != null && hangupRetainConf.getPopup_info().getButton().size() == 2) {
					mChatHangupDialogs.setButtonTexts(
							hangupRetainConf.getPopup_info().getButton().get(1).getText(),
							hangupRetainConf.getPopup_info().getButton().get(0).getText(),
							"");
					mChatHangupDialogs.setDialogType(
							DialogEnum.DialogType.ok_cancel,
							new CustomObdarioDialogs.DialogEventListener() {
								@Override
								public void EventActivated(
										DialogEnum.DialogPick selection,
										CustomObdarioDialogs dialog,
										Object param1, Object param2) {
									if (DialogEnum.DialogPick.cancel
											.equals(selection)) {//挂断
										rejectCall();
									}
								}
							});
				}
				mChatHangupDialogs.show();
				// True tells onClick that the dialog took over the hang-up.
				return true;
			}
		}
		return false;
	}

	/**
	 * 停止响铃，呼入时退出当前页面
	 */
	private void dismissCall() {
		// An outgoing call stays open, so its final status text stays visible; only incoming calls
		// finish here.
		stopRingAndVibrate();

		finishing = true;
		callActive = false;

		if (!intentBean.isCallOut()) finish();
	}

	/**
	 * 显示悬浮窗权限未开启弹框
	 */
	private void showOverlayPermissionDialog() {
		CustomObdarioDialogs mHangupDialogs =
				new CustomObdarioDialogs(this);
		mHangupDialogs.setTitle("悬浮弹窗权限未开启");
		mHangupDialogs.setMessageText("开启悬浮窗权限才可收起语音通话并正常使用");
		mHangupDialogs.setButtonTexts("去设置", "取消", null);
		//根据构造函数，设置弹窗类型
		mHangupDialogs.setDialogType(
				DialogEnum.DialogType.ok_cancel,
				new CustomObdarioDialogs.DialogEventListener() {
					@Override
					public void EventActivated(
							DialogEnum.DialogPick selection, CustomObdarioDialogs dialog,
							Object param1, Object param2) {
						if (DialogEnum.DialogPick.ok
								.equals(selection)) {//去设置
							// On API 23 and later the overlay permission must be granted in system
							// settings; the result comes back as request code 0 in
							// onActivityResult.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								Intent intent = new Intent(
										android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
										Uri.parse("package:" + getPackageName()));
								startActivityForResult(intent, 0);
							} else {
								showFloatingWindow();
							}
						}
					}
				});
		mHangupDialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closing the dialog without permission unchecks the hide box, so the UI does not
				// look collapsed.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& !Settings.canDrawOverlays(AudioChatActivity.this)
						&& hideCheckBox != null) {
					hideCheckBox.setChecked(false);
				}
			}
		});
		mHangupDialogs.show();
	}

	/**
	 * 随机展示等待提示语
	 */
	private void showRandomAd() {
		if (intentBean.getVoip_conf().getVoip_ad() != null && intentBean.getVoip_conf().getVoip_ad().size() > 0) {
			// Math.random() is in [0, 1), so position falls between 0 and size - 1. For example,
			// with 3 ads, 0.7 * 3 = 2.1 gives index 2.
			int position = (int) (Math.random() * intentBean.getVoip_conf().getVoip_ad().size());
			if (position < intentBean.getVoip_conf().getVoip_ad().size()) {
				adText.setText(intentBean.getVoip_conf().getVoip_ad().get(position));
			}
		}
	}

	/**
	 * 获取对方用户资料
	 */
	private void loadUserInfo() {
		// Uses cached info only when it has both an avatar and a nickname; otherwise it asks the
		// server, and the answer arrives in onSuccess3.
		UserInfo userInfo = userInfoCache.getUserInfo(intentBean.getUserid());
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())
				&& !TextUtils.isEmpty(userInfo.getNickname())) {
			applyUserInfo(userInfo);
		} else {
			removeGiftViews();
		}

	}

	/**
	 * 获取本地缓存的语音通话配置字段
	 */
	private VoipConfig loadVoipConfig() {
		// If the preference is empty, the method returns whatever voip_conf the intent already
		// carried, and onCreate finishes when that is null.
		String voipConf = PrefsStore.getString("voip_conf", "");
		// 语音通话配置字段不可为空
		if (!TextUtils.isEmpty(voipConf)) {
			intentBean.setVoip_conf(gson.fromJson(voipConf, VoipConfig.class));
			if (intentBean.getVoip_conf() != null) {
				// alert_time is in seconds and is converted to ms: 30 becomes 30000.
				AVChatManager.getInstance().setCallTimeout(
						(long) (intentBean.getVoip_conf().getAlert_time() * 1000));
			}
		}
		return intentBean.getVoip_conf();
	}

	/**
	 * 释放语音通话相关资源并解绑服务
	 */
	private void releaseCallResources() {
		// Runs from every finish() call, so it can run more than once; serviceBound stops a second
		// unbind.
		callActive = false;
		if (serviceBound) {
			try {
				unbindService(serviceConnection);
			} catch (Exception e) {
				BuglyHelper.reportHint("音视频通话", "语音通话unbindService异常" + e.getLocalizedMessage());
				// A failed unbind also clears the service's running flag.
				AudioChatService.isRunning = false;
			}
			serviceBound = false;
		}

		if (chatService != null) {
			// The service is stopped only when the call has not been handed to the floating
			// window, either by the hide box or by floatingStarted.
			if (!hideCheckBox.isChecked() && !floatingStarted) {
				if (chatService.getCallController() != null) {
					chatService.getCallController().onCallViewClosed(intentBean);
				}
				chatService.stopSelf();
			}
		}

		RxTimer.disposeSubscription();

		cancelVibrate();

		// Matches the acquire() in onCreate.
		AudioPlayerManager.getInstance().release();

		if (eventObservable != null) {
			RxBus2.getInstance().unregister(
					AudioChatActivity.class.getName(), eventObservable);
		}
	}

	/**
	 * 根据进入页面的intent，执行相应的操作
	 */
	private void handleIntentOperation() {
		// When reopened from the floating window, ringing (1) or calling (7) is replayed through
		// updateCallState so the UI matches; state 7 without VOIP also restarts the tone.
		if (intentBean.isFloating()) {
			if (intentBean.getCallState() == 1 ||
					intentBean.getCallState() == 7) {
				updateCallState(new EventMsg(intentBean.getCallState(), null));
				if (intentBean.getCallState() == 7
						&& !intentBean.isCallingVoip()) {
					boolean playCoinWaring = isAudioControlCalling()
							&& !intentBean.isFromMatch();
					DorrerelInterface.playVoice(MODE_SINGLE, playCoinWaring,false);
				}
			}
		}

		// "answer" accepts at once; "voip" shows the tips and switches to VOIP after 1 s.
		String operate = getIntent().getStringExtra("KEY_CALL_OPERATE");
		if (StringUtils2.isNotEmpty(operate)) {
			if ("answer".equals(operate)) {
				DorrerelInterface.answerCall(200, MODE_SINGLE);
			} else if ("voip".equals(operate)) {
				// The tips text is shown only when voip_conf exists and its video_voip_tips is
				// non-empty.
				if (intentBean.getVoip_conf() != null
						&& StringUtils2.isNotEmpty(intentBean.getVoip_conf().getVideo_voip_tips())) {
					callStatusText.setText(intentBean.getVoip_conf().getVoip_tips() + "...");
				}
				final Handler handler = new Handler(Looper.getMainLooper());

				// After 1 s the activity and both flags are checked again, so a call that ended in
				// the meantime never starts VOIP.
				handler.postDelayed(() -> {
					if (!isFinishing() && !isDestroyed() && !finishing && !sessionEnded) {
						startVoipCall();
					}
				}, 1000L);
			}
		}
	}

	private boolean isVoipBusy() {
		return AVChatManager.getInstance()
				.isCallModeAvailable(1);
	}

	/**
	 * Posted once from onCreate with a null value.
	 */
	private void sendCallCreatedEvent() {
		EventBusManager.getInstance().sendEvent(
				new KeyedValue<Object>("chat_EVENT_CODE_015", null));
	}

	// 响铃的震动模式
	private void vibratePattern() {
		if (vibrator != null) {
			// Vibrator reads the first entry as an initial off delay, so each cycle is 700 ms off,
			// 250 ms on, 700 ms off, 250 ms on, repeating from index 0 until cancelVibrate.
			long[] pattern = {700, 250, 700, 250};// 震动700ms，暂停250ms，从头循环
			vibrator.vibrate(pattern, 0);
		}
	}

	private void rejectCall() {
		voipCalling = false;

		// When isCallModeAvailable(1) is true, taps within 1500 ms of onCreate are ignored. For
		// example, a tap at 1200 ms does nothing and one at 1600 ms ends the call.
		if (AVChatManager.getInstance().isCallModeAvailable(1)) {
			if (System.currentTimeMillis() - startTime >= 1500) {
				endOrAnswerCall(false);// 异常结束通话
			}
		} else {
			endOrAnswerCall(false);// 异常结束通话
		}
	}

	/* --------------------------------------------重写方法-------------------------------------- */

	@Override
	public void finish() {
		// super.finish() runs first; cleanup then follows on every close path, because all of them
		// call finish().
		super.finish();
		releaseCallResources();
	}

	// 请求对方用户资料
	public void removeGiftViews() {
		// Starts UserInfoTask with code 1, passing the user id, then loc[1] and loc[0]; onSuccess3
		// case 1 receives the result.
		Double[] loc = ApplicationBase.getLocation();
		new UserInfoTask(this, 1).start(new String[]{
				intentBean.getUserid(),
				String.valueOf(loc[1]),
				String.valueOf(loc[0])});
	}

	/**
	 * 注册接受广播监听
	 */
	public void registerCallReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);// 监听锁屏广播
		filter.addAction(BroadcastActions.audioWarning);
		filter.addAction(BroadcastActions.audioWarningFinish);
		filter.addAction(BroadcastActions.audioStop);
		// The flag is set before registration, so onDestroy always tries to unregister after this
		// call.
		receiverRegistered = true;
		registerReceiver(callReceiver, filter);
	}

	// 悬浮窗权限api23以上需在设置页面中设置
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 is the overlay-settings return, and on success the call collapses at once. Code
		// 9911 is the permission page started by the answer button, and RESULT_OK answers the
		// call.
		if (requestCode == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(this)) {
					ToastUtil2.showToast("授权失败");
					hideCheckBox.setChecked(false);
				} else {
					ToastUtil2.showToast("授权成功");
					if (hideCheckBox != null) {
						hideCheckBox.setChecked(true);
					}
					showFloatingWindow();
				}
			}
		} else {
			if (resultCode == Activity.RESULT_OK && requestCode == 9911) {
				DorrerelInterface.answerCall(200, MODE_SINGLE);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
			// Only checking the box triggers a collapse; unchecking does nothing.
			case R.id.cb_call_hide:
				if (!canShowHideButton()) {
					ToastUtil.show("暂不支持收起");
					break;
				}
				if (isChecked) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("common_key", "audio_calling");
					AnalyticsHelper.onEventWithParams(AnalyticsHelper.callSmall, map);
					tryHideToFloating(false);
				}
				break;
			case R.id.cb_call_loudspeaker:
				// Speaker routing is skipped for an outgoing match call that is not yet connected
				// in audio-control mode; state 9 applies it later. The chosen value is stored in
				// every case.
				if (intentBean == null
						|| !(intentBean.isFromMatch() && intentBean.isCallOut()
						&& !intentBean.isCalling && isAudioControlCalling())) {
					setSpeakerOutput(isChecked);
					AVChatManager.getInstance().setSpeakerphone(isChecked);
				}
				intentBean.setLoudSpeaker(isChecked);
				break;
			case R.id.cb_call_mute:
				// Mic mute applies at once and is saved to the bean, so updateControlVisibility
				// can restore it.
				DorrerelInterface.setMicMute(isChecked);
				intentBean.setMute(isChecked);
				break;

			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_answer: {
				// Without the permission, the route opens a permission page for result 9911;
				// otherwise RxPermissions confirms it and the call is answered only when it is
				// granted.
				if (!PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
					ARouter.getInstance()
							.build("/app/PermissionsActivity")
							.withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO")
							.navigation(this, 9911);
				} else {
					permissions.request("android.permission.RECORD_AUDIO")
							.subscribe(new io.reactivex.Observer<Boolean>() {
								@Override
								public void onNext(Boolean b) {
									if (b) {
										DorrerelInterface.answerCall(200, MODE_SINGLE);
									}
								}

								@Override
								public void onSubscribe(Disposable d) {

								}

								@Override
								public void onError(Throwable e) {

								}

								@Override
								public void onComplete() {

								}
							});
				}

				break;
			}
			case R.id.iv_hangup: // 挂断,存在充值的时再弹出充值界面
			{
				// If the retention dialog was shown, hang-up waits for the user's choice there.
				if (showRetainDialog()) {
					return;
				}
				rejectCall();// 拒绝通话
				break;
			}
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before initView, and startTime is reset here so the
		// 1000 ms and 1500 ms guards count from creation.
		permissions = new RxPermissions(this);
		listenPhoneState = false;
		setContentView(R.layout.activity_audio_chat);
		startTime = System.currentTimeMillis();

		StatusBarHelper.setStatusBar(this);
		DeviceInfoUtils.wakeScreenAndUnlock("obdario:tag_" + AudioChatActivity.class.getName());

		DeviceInfoUtils.showOverLockScreen(this);

		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);// 获取系统震动服务

		AudioPlayerManager.getInstance().acquire();

		// The call timeout is paused; loadVoipConfig later sets it from alert_time.
		AVChatManager.getInstance().pauseCallTimeout();

		/**
		 * 获取意图传递的数据
		 */
		intentBean = (IntentBean) getIntent().getSerializableExtra(
				"intentBean");
		// 若获取序列化对象失败，需以json字符串形式再获取一次
		if (intentBean == null) {
			// Fallback for launches that pass the bean as JSON under "intentBeanJson" instead of a
			// serialized extra.
			String intentBeanJson = getIntent().getStringExtra("intentBeanJson");
			if (StringUtils2.isNotEmpty(intentBeanJson)) {
				intentBean = new GsonParser().fromJson(intentBeanJson, IntentBean.class);
			}
		}

		// 获取意图数据失败或userid为空时，停止后续操作
		if (intentBean == null || TextUtils.isEmpty(intentBean.getUserid())) {
			finish();
			return;
		}

		// 获取本地缓存的语音通话配置字段，为空时停止后续操作
		if (loadVoipConfig() == null) {
			finish();
			return;
		}

		// The tips text comes from its own preference key and overrides the value in the cached
		// config.
		intentBean.getVoip_conf()
				.setVoip_tips(PrefsStore.getString("VOIP_TIPS", ""));
		// Views come first because initData writes to them. handleIntentOperation runs last
		// because it may replay states through updateCallState, which needs the views and
		// subscriptions.
		initView();
		initData();
		subscribeEvents();
		registerCallReceiver();
		sendCallCreatedEvent();
		handleIntentOperation();

		// When call_no_push is "1", ChatCallbackRegistry is disabled for the duration of the call.
		if (("1").equals(ApplicationBase.getAfterBean().getCall_no_push())) {
			ChatCallbackRegistry.getInstance().disable();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		callActive = false;
		// Posts chat_EVENT_CODE_001 with value 0 on every destroy.
		EventBusManager.getInstance().sendEvent(
				new KeyedValue<Object>("chat_EVENT_CODE_001", 0));
		AppLogs
				.log(CHAT_CALL_TAG, "onDestroy()");

		if (receiverRegistered) {
			receiverRegistered = false;
			unregisterReceiver(callReceiver);
		}
		if (loadingTipsView != null) {
			loadingTipsView.stopLoading();// 停止加载动画
		}
		if (StringUtils2.isNotEmpty(rejectedUserId)) {
			GlobalMessageManager.getInstance()
					.showFloatingText(rejectedUserId, false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys silence an unconnected incoming ring and consume the press, so the
		// volume does not change; other keys and states use the default handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (intentBean == null) {
				return super.onKeyDown(keyCode, event);
			}
			// 停止响铃/语音播放
			if (!intentBean.isCallOut() && !intentBean.isCalling && ringing) {
				ringing = false;// 停止响铃
				stopRingAndVibrate();// 停止震动和响铃
				stopDorrerelVoice();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(KeyedValue<Object> event) {
		super.onMessageEvent(event);
		// 0105 carries a new NoMoneyData and refreshes the countdown; 0106 hides the recharge tips
		// for the rest of this screen's life.
		if ("EVENT_CODE_0105".equals(event.getKey())) {
			if (event.getValue() instanceof TalkTimeResult.NoMoneyData) {
				TalkTimeResult.NoMoneyData noMoneyData = (TalkTimeResult.NoMoneyData) event.getValue();
				intentBean.setNoMoneyData(noMoneyData);
				updateRechargeCountdown();
			}
		} else if ("EVENT_CODE_0106".equals(event.getKey())) {
			rechargeTipsHidden = true;
			updateRechargeCountdown();
		}
	}

	/**
	 * Back is ignored; the screen closes only by hang-up or by collapsing.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// An incoming call with no current call data means the peer already ended it, so the
		// screen finishes once, guarded by sessionEnded.
		if (intentBean != null && !intentBean.isCallOut()
				&& AVChatManager.getInstance().getCurrentCallData() == null && !sessionEnded) {
			stopRingAndVibrate();

			finishing = true;

			finish();
			sessionEnded = true;
			callActive = false;

			CallFloatingHelper.getInstance().setUserId(intentBean.callId);
			BuglyHelper.reportHint("音视频通话", "语音通话对方已经挂断");
		}

		// On the first resume of a connected outgoing call that has no-balance data, that data is
		// posted as EVENT_CODE_0101.
		if (firstResume) {
			if (intentBean != null
					&& StringUtils2.isNotEmpty(intentBean.getMsgID())
					&& intentBean.isCallOut()
					&& intentBean.getNoMoneyData() != null) {
				EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("EVENT_CODE_0101", intentBean.getNoMoneyData()));
			}
		}

		firstResume = false;
	}

	@Override
	protected void onStop() {
		super.onStop();

		// 离开页面时收起为悬浮窗
		if (canShowHideButton() && System.currentTimeMillis() - startTime >= 1000) {
			tryHideToFloating(true);
		}
	}

	private void tryHideToFloating(boolean silent) {
		// callActive is false before a call is set up, after 619 or a recharge-tip tap, and once
		// closing starts.
		if (!callActive) return;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 判断是否具有悬浮窗权限
			if (!Settings.canDrawOverlays(AudioChatActivity.this)) {
				// In silent mode (onStop), a missing overlay permission just leaves the call as it
				// is.
				if (silent) return;
				showOverlayPermissionDialog();
			} else {
				showFloatingWindow();
			}
		} else {
			showFloatingWindow();
		}
	}

	/**
	 * 挂断或拒接操作
	 *
	 * @param isTimeout 是否为超时挂断
	 */
	private void endOrAnswerCall(boolean isTimeout) {
		// Nothing happens until the service is bound, because every branch below uses its call
		// controller.
		if (chatService == null)
			return;

		if (finishing) {
			finish();
			return;
		}

		// Outgoing or connected: end the call. If it was not yet connected, this is a cancel
		// (timeout or manual); if connected, it is a hang-up with the elapsed time.
		if (intentBean.callOut || intentBean.isCalling) {
			DorrerelInterface.endCall(MODE_SINGLE);
			if (intentBean.callOut && !intentBean.isCalling) {
				chatService.getCallController().onCancelled(isTimeout);

				stopDorrerelVoice();
			} else if (intentBean.isCalling) {
				String mChatTime;
				// An empty time string is reported as "00:00"; the time is also posted to the
				// recent-message list with type 16.
				if (TextUtils.isEmpty(intentBean.getTimeStr())) {
					mChatTime = "00:00";
				} else {
					mChatTime = intentBean.getTimeStr();
				}
				chatService.getCallController().onHangup(mChatTime);

				RecentMessagePoster
						.postRecentMessageUpdate(intentBean.getUserid(),
								16,
								mChatTime);
			}
		} else {
			// An unconnected incoming call is declined: 408 for a timeout, 486 for a manual
			// reject.
			DorrerelInterface.answerCall(isTimeout ? 408 : 486, MODE_SINGLE);
			chatService.getCallController().onRejected(isTimeout);

			stopRingAndVibrate();// 停止震动和响铃

			// Only a manual reject records the user for the floating text shown in onDestroy.
			if (!isTimeout) {
				rejectedUserId = intentBean.getUserid();
			}
		}

		finish();
	}

	/* --------------------------------------------接口实现-------------------------------------- */

	@Override
	public void onStart2(int resultCode, Map<String, Object> resultMap) {
	}

	@Override
	public void onSuccess3(int resultCode, Map<String, Object> resultMap) {
		// Only code 1, the user-info request, is handled; a null userInfo leaves the UI unchanged.
		switch (resultCode) {
			case 1:
				UserInfo userInfo = (UserInfo) resultMap.get("userInfo");
				if (userInfo != null) {
					applyUserInfo(userInfo);
				}
				break;
		}
	}

	/**
	 * 保存并展示用户资料
	 */
	private void applyUserInfo(UserInfo userInfo) {
		// The avatar, nickname and voip_switch are copied into the bean, so later refreshes and
		// the floating window use them.
		intentBean.setAvatar(userInfo.getAvatar());
		intentBean.setNickname(userInfo.getNickname());
		intentBean.setVoip_switch(userInfo.getVoip_switch());

		refreshNicknameAndAvatar();

		// A running call keeps its time display; otherwise the status is reset to the invite text.
		if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
			callStatusText.setText(intentBean.getTimeStr());
		} else {
			clearVoipTipsIfShown();
			callStatusText.setText("邀请你语音通话");
			loadingTipsView.startLoading();
		}
	}

	@Override
	public void onError3(int resultCode, Map<String, Object> resultMap) {
	}

	@Override
	public void onProgress(int resultCode, Map<String, Object> resultMap) {
	}

	/**
	 * chatService is set only on connect; a disconnect leaves the old reference in place.
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
		                               IBinder binder) {
			AudioChatService.LocalBinder mLocalBinder = (AudioChatService.LocalBinder) binder;
			chatService = mLocalBinder.getService();
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};

	/* --------------------------------------------内部类-------------------------------------- */

	/**
	 * 打开语音一对一页面时，所需要传递的参数
	 *
	 */
	public static class IntentBean implements Serializable {
		private String userid;// 用户ID

		/**
		 * Seconds read from the service's time counter on each timer tick.
		 */
		private int time;// 通话时长

		/**
		 * callTime from each timer event, compared against talk_time in showRetainDialog.
		 */
		private int realTime;

		private boolean mute;// 是否静音

		private boolean loudSpeaker;// 是否外放

		private boolean callOut;// 是否呼出

		/**
		 * Becomes true at state 9 (connected).
		 */
		private boolean isCalling;// 是否接通

		/** 是否使用VOIP通话 */
		private boolean callingVoip;

		private boolean directCallVoip;// 是否直接使用VOIP通话

		/** 是否由配对页跳转而来 */
		private boolean fromMatch;

		private String timeStr;// 通话时间

		private CallTypeEnum callTypeEnum;// 类型：视频 音频

		/**
		 * Last event type seen, replayed in handleIntentOperation when isFloating is set.
		 */
		private int callState;// 通话状态

		private boolean isFloating;

		private VoipConfig voip_conf;// 语音通话配置信息

		private int voip_switch;

		/**
		 * Passed to CallFloatingHelper when the peer has already hung up.
		 */
		private String callId;

		private String avatar;

		private String nickname;

		/**
		 * Non-empty means connected; initData takes its restore branch on this.
		 */
		private String msgID;// 接通后的msgID

		/**
		 * Source of the recharge countdown end time and the charge popup config.
		 */
		private TalkTimeResult.NoMoneyData noMoneyData;

		public boolean isCallingVoip() {
			return callingVoip;
		}

		public void setCallingVoip(boolean callingVoip) {
			this.callingVoip = callingVoip;
		}

		public boolean isDirectCallVoip() {
			return directCallVoip;
		}

		public void setDirectCallVoip(boolean directCallVoip) {
			this.directCallVoip = directCallVoip;
		}

		public boolean isFloating() {
			return isFloating;
		}

		public void setFloating(boolean floating) {
			isFloating = floating;
		}

		public String getCallId() {
			return callId;
		}

		public void setCallId(String callId) {
			this.callId = callId;
		}

		public int getCallState() {
			return callState;
		}

		public void setCallState(int callState) {
			this.callState = callState;
		}

		public String getMsgID() {
			return msgID;
		}

		public void setMsgID(String msgID) {
			this.msgID = msgID;
		}

		public VoipConfig getVoip_conf() {
			return voip_conf;
		}

		public void setVoip_conf(VoipConfig voip_conf) {
			this.voip_conf = voip_conf;
		}

		public int getVoip_switch() {
			return voip_switch;
		}

		public void setVoip_switch(int voip_switch) {
			this.voip_switch = voip_switch;
		}

		public int getRealTime() {
			return realTime;
		}

		public void setRealTime(int realTime) {
			this.realTime = realTime;
		}

		public String getTimeStr() {
			return timeStr;
		}

		public void setTimeStr(String timeStr) {
			this.timeStr = timeStr;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public int getTime() {
			return time;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public boolean isMute() {
			return mute;
		}

		public void setMute(boolean mute) {
			this.mute = mute;
		}

		public boolean isLoudSpeaker() {
			return loudSpeaker;
		}

		public void setLoudSpeaker(boolean loudSpeaker) {
			this.loudSpeaker = loudSpeaker;
		}

		public boolean isCallOut() {
			return callOut;
		}

		public void setCallOut(boolean callOut) {
			this.callOut = callOut;
		}

		public boolean isCalling() {
			return isCalling;
		}

		public void setCalling(boolean calling) {
			isCalling = calling;
		}

		public CallTypeEnum getCallTypeEnum() {
			return callTypeEnum;
		}

		public void setCallTypeEnum(CallTypeEnum callTypeEnum) {
			this.callTypeEnum = callTypeEnum;
		}

		public boolean isFromMatch() {
			return fromMatch;
		}

		public void setFromMatch(boolean fromMatch) {
			this.fromMatch = fromMatch;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getNickname() {
			return nickname;
		}

		public TalkTimeResult.NoMoneyData getNoMoneyData() {
			return noMoneyData;
		}

		public void setNoMoneyData(TalkTimeResult.NoMoneyData noMoneyData) {
			this.noMoneyData = noMoneyData;
		}
	}
	/*
	 * 数据更新，ui更新
	 */
	private void updateCallState(EventMsg event) {
		// Each event first clears the voip tips, stops the dot timer, resets the loading view and
		// records the state, so only the newest state drives the UI.
		int eventType = event.getType();

		Logger2.log(CHAT_CALL_TAG,
				"updateCallState : " + eventType);

		clearVoipTipsIfShown();

		RxTimer.disposeSubscription();

		loadingTipsView.resetLoading();// 重置加载动画样式

		if (intentBean != null) {
			intentBean.setCallState(eventType);
		}

		switch (eventType) {
			case 0: // 呼叫失败
				ToastUtil2.showToast("呼叫失败,请检查网络");
				break;

			case 1: // 呼叫中
				// Calling. VOIP shows the tips animation; otherwise, for calls not from a match,
				// the tone plays once (ringPlayed).
				callActive = true;
				voipCalling = false;

				if (intentBean.isCallingVoip()) {
					startTipsAnimation();
				} else {
					if (!intentBean.isFromMatch()) {
						if (!ringPlayed) {
							DorrerelInterface.playVoice(MODE_SINGLE,
									isAudioControlCalling(),false);
						}
						ringPlayed = true;
					}
					showInvitingTips();
				}

				break;

			// States 3 to 6 only set a status text; 4 and 6 share the same message.
			case 3:
				callStatusText.setText("对方不在线");
				break;
			case 4:
				callStatusText.setText("对方正忙，请稍后再试");
				break;
			case 5:
				callStatusText.setText("对方正在通话中，请稍后再试");
				break;
			case 6:
				callStatusText.setText("对方正忙，请稍后再试");
				break;

			case 7: // 响铃中
				// Ringing. VOIP shows the tips and stops the tone; otherwise the output goes to
				// the earpiece, and a match call plays its tone once.
				callActive = true;
				if (intentBean.isCallingVoip()) {
					startTipsAnimation();
					stopDorrerelVoice();
				} else {
					clearVoipTipsIfShown();
					showInvitingTips();

					setSpeakerOutput(false);

					if (intentBean.isFromMatch()) {
						if (!ringPlayed) {
							DorrerelInterface.playVoice(MODE_SINGLE,
									false, false);
						}
						ringPlayed = true;
					}
				}
				break;

			case 8:// 接通超时
				callStatusText.setText("对方暂时无法接通，请稍后再试");
				break;

			case 9: { // 接通后
				// 展示挂断按钮；呼入：展示听筒和静音按钮，呼出：判断是否展示听筒和静音按钮

				if (intentBean != null) {
					if (chatService != null) {
						intentBean.setMsgID(chatService.getCallController().getMsgID());
					}
					intentBean.setCalling(true);
				}

				// 隐藏接听按钮，仅显示挂断
				if (!intentBean.isCallOut()) {
					showHangupOnly();
				}
				updateControlVisibility(View.VISIBLE);
				stopRingAndVibrate();
				stopDorrerelVoice();

				if (intentBean.isFromMatch()) {
					if (intentBean.isCallOut()) {
						if (isAudioControlCalling()) {
							setSpeakerOutput(intentBean.loudSpeaker);
							AVChatManager.getInstance().setSpeakerphone(intentBean.loudSpeaker);
							// break skips the final setSpeakerphone, because routing is already
							// applied from the saved flag.
							break;
						} else {
							boolean isLoudSpeakerFuYang =
									"2".equals(ApplicationBase.getAfterBean().getSound_mode());
							loudspeakerCheckBox.setChecked(isLoudSpeakerFuYang);
						}
					} else {
						// 配对呼入，按声音模式设置扬声器
						boolean openLoudSpeaker = "2".equals(ApplicationBase.getAfterBean().getSound_mode());
						loudspeakerCheckBox.setChecked(openLoudSpeaker);
					}
				}
				// In every other case routing follows the checkbox, which the match branches above
				// may just have changed.
				AVChatManager.getInstance().setSpeakerphone(loudspeakerCheckBox.isChecked());
				break;
			}

			case 10:// 对方挂断或拒绝接听
				// Peer hung up or declined. While switching to VOIP the text is kept; the ring or
				// the tone is stopped depending on direction.
				if (!voipCalling) {
					if (intentBean.isCalling) {
						callStatusText.setText("对方已挂断");
					} else if (intentBean.callOut) {
						callStatusText.setText("对方暂时无法接通，请稍后再试");// 对方拒绝接听
					}
				}
				if (intentBean.isCallOut()) {
					stopDorrerelVoice();
				} else {
					stopRingAndVibrate();
				}
				break;
			case 11:
				callStatusText.setText("对方暂时无法接听，请稍后再试");
				voipCalling = false;
				break;
			case 607:
				callStatusText.setText("你已被对方拉黑，无法通话");
				break;
			// Out of coins: the call can no longer collapse, and the coin page opens.
			case 619:// 无币提示
				callActive = false;

				CommonUtils.startCoinActivity(this, "");

				break;
			case 622:// 免打扰
				callStatusText.setText("对方设置了呼叫免打扰，先去跟TA聊聊天吧");
				break;
			case 10001:// 通话计时
				// Timer tick. The time string, the countdown, time and realTime are updated
				// together; events without AVTimeData are ignored.
				if (event.getMsg() instanceof AVTimeData) {
					AVTimeData timeData = (AVTimeData) event.getMsg();
					intentBean.setTimeStr(timeData.timeStr);
					callStatusText.setText(timeData.timeStr);
					updateRechargeCountdown();
					if (chatService != null && chatService.getTimeCounter() != null) {
						intentBean.setTime(chatService.getTimeCounter().seconds);
					}
					intentBean.setRealTime(timeData.callTime);
				}
				break;
			// 10003 closes the screen, 10004 switches to VOIP, 10005 ends as a timeout, and 10006
			// runs dismissCall.
			case 10003:
				finish();
				break;
			case 10004:// 呼出VOIP
				startVoipCall();
				break;
			case 10005:
				endOrAnswerCall(true);
				break;
			case 10006:
				dismissCall();
				break;
			default:
				break;
		}
	}

}
