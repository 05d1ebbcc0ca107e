/*
 * Shared base activity that adds gift-animation overlays, routable key and activity-result
 * callbacks, a wake lock, lazily created dialogs, headset and speaker audio routing, and
 * transition animations on top of BaseObdaRioActivity. onCreate goes through
 * initActivityWithFlags, which calls the parent's onCreate and registers giftReceiver. onDestroy
 * unregisters giftReceiver, so that registration must have happened first. onResume, onPause and
 * onStop set skipLifecycleCheck before calling super, so the parent skips its common work and this
 * class runs its own analytics, permission, login and broadcast steps. releaseResources runs at
 * most once, guarded by released, and is reached from onDestroy and from finishActivity(false).
 */
package com.obdario.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.dialogs.DialogMenu;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.AppHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.SoundManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.dorrerel.sua.MyAudioMng;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：无标题状态栏的FragmentActivity类.
 */

public class BaseFragmentActivity extends BaseObdaRioActivity {
	public static final String EVENT_CHILD_TAG = "EventChildTag";

	/** 页面正在关闭或已销毁 */
	public boolean isPageDestroyed() {
		// True once finish has been called or after onDestroy, so late callbacks can check it
		// before touching views or dialogs.
		return isFinishing() || isDestroyed();
	}
	// 头戴式耳机广播
	private HeadsetPlugReceiver headsetPlugReceiver;
	// Activity是否在最前端
	private boolean onTop;
	// 是否需要屏幕长亮
	public Boolean keepAwake = false;
	// 默认延时时间（毫秒）
	public static final long DELAY_MILLIS = 200;
	// 提示框
	DialogToast alertDialog = null;
	// 自定义对话框
	CustomizeDialogs customizeDialogs = null;
	public String eventTag = "";
	/** Cleared by screens that handle the phone (call) state themselves, such as the call screens. */
	protected boolean listenPhoneState = true;

	/**
	 * Shows the tip only while the "FirstPlay" preference is unset, and sets the preference right
	 * after scheduling the tip, so every later call returns false; true means the tip was shown
	 * now.
	 */
	public boolean showSpeakerTipIfFirst() {
		if (!SharePreferenceHelp.getInstance(this).getBooleanValue("FirstPlay")) {
			Toast toast = DialogToast.createToast(this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// Five repeats about one second apart keep the centred long toast visible for roughly
			// five seconds.
			showToastRepeatedly(toast, 5);
			SharePreferenceHelp.getInstance(this).setBooleanValue("FirstPlay", true);
			return true;
		}

		return false;
	}

	private void showToastRepeatedly(final Toast toast, final int repeatTimes) {
		// Runs on a new background thread that calls show and then sleeps 1000 ms on each pass;
		// with repeatTimes 5 the toast is cancelled after about 5 s. An interrupt is swallowed, so
		// the loop just moves on to the next show.
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < repeatTimes; i++) {
					toast.show();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}

				toast.cancel();
			}
		}).start();
	}

	public void enableHardwareAcceleration() {
		final Window window = getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		// Sets the hardware-acceleration window flag through the attributes and writes them back. Changes to attrs
		// have no effect until setAttributes is called.
		attrs.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		window.setAttributes(attrs);
	}

	/**
	 * Created lazily by getCustomProgress; releaseResources dismisses it and clears it, so the
	 * next getCustomProgress builds a new one.
	 */
	CustomizecProgress customProgress = null;
	// 下滑动画
	Animation viewUpToDownAnimation;
	/**
	 * 获取加载框
	 *
	 * @return
	 */
	public CustomizecProgress getCustomProgress() {
		if (customProgress == null) {
			customProgress = new CustomizecProgress(this);
		}
		return customProgress;
	}

	/**
	 * One static Handler shared by all instances, bound to the looper of the thread that loads the
	 * class; each post carries the posting activity as its token, so onDestroy can drop only that
	 * activity's runnables.
	 */
	private static final Handler MAIN_HANDLER = new Handler();

	/**
	 * 发给主线程
	 *
	 * @param runnable
	 */
	public void postToMainHandler(final Runnable runnable) {
		// Uses the 200 ms default delay.
		postDelayed2(runnable, DELAY_MILLIS);
	}

	/**
	 * handler.postDelayed
	 *
	 * @param runnable
	 * @param delayMillis
	 */
	public void postToMainHandler(final Runnable runnable, long delayMillis) {
		postDelayed2(runnable, delayMillis);
	}

	public void postDelayed2(final Runnable runnable, long delayMillis) {
		// Schedules at an absolute uptime with this activity as the token; uptime 10,000 ms plus a
		// 200 ms delay runs at 10,200 ms unless onDestroy removes it first.
		MAIN_HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
	}

	public void finishWithoutTransition() {
		// Calls the parent's finish directly, skipping the fade and slide transition that this
		// class's finish adds.
		super.finish();
	}

	/**
	 * 获取Activity是否在最前端
	 *
	 * @return mOnTop true or false
	 */
	public boolean isOnTop() {
		return onTop;
	}

	protected void onCreate(Bundle savedInstanceState) {
		// The parent's onCreate is reached only through initActivityWithFlags, so a subclass must
		// end up here or in an init method for giftReceiver to be registered.
		initActivity(savedInstanceState, false);
	}

	public void initActivity(Bundle savedInstanceState, boolean rightToLeftAnimation) {
		initActivityWithFlags(savedInstanceState, false, rightToLeftAnimation);
	}

	public void initActivityWithFlags(Bundle savedInstanceState,
									  boolean keepAwake, boolean rightToLeftAnimation) {
		// Screen size is ensured before the parent's onCreate runs, and the receiver is registered
		// only after it.
		ScreenUtil.ensureScreenSize();
		this.keepAwake = keepAwake;
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.showGiftAnimation);
		registerReceiver(giftReceiver, intentFilter);
	}

	/**
	 * Hook for subclasses, called after a gift broadcast is handled while this activity is on top.
	 */
	protected void onGiftShown() {}

	protected void onDestroy() {
		super.onDestroy();
		AppLogs.logWarningWithTag(this.getClass().getSimpleName(), "onDestroy");
		releaseResources();
		// Passing this clears only the pending runnables this activity posted on the shared
		// static handler.
		MAIN_HANDLER.removeCallbacksAndMessages(this);
		unregisterReceiver(giftReceiver);
	}

	/**
	 * Single slot: each set replaces the previous listener, and it stays set for every later
	 * result until releaseResources clears it.
	 */
	private CompletionListener activityResultCallback = null;

	public void setActivityResultCallback(CompletionListener act) {
		activityResultCallback = act;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// The listener gets data, requestCode and resultCode wrapped in one TaskMessage before the
		// parent handles the result.
		if (activityResultCallback != null)
			activityResultCallback.onComplete(new TaskMessage(data, requestCode, resultCode));
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Paired with keyCodes: key events reach this listener only when their code is in that array.
	 */
	private CompletionListener keyEventCallback = null;

	/**
	 * KeyCode的值与KeyEvent
	 */
	private int[] keyCodes = null;

	/**
	 * 检查代码是否与特定的KEYCODE重合
	 *
	 * @param inputKeyCode
	 * @return
	 */
	public boolean CheckKeyCodeInEvent(int inputKeyCode) {
		// A null or empty array matches nothing, so every key falls through to default handling.
		if (keyCodes != null && keyCodes.length > 0) {
			for (int keyCode : keyCodes) {
				if (keyCode == inputKeyCode) {
					return true;
				}
			}
		}

		return false;
	}

	public void setBackKeyCallback(CompletionListener act) {
		// Routes only KEYCODE_BACK to the listener and replaces any earlier key list.
		setKeyEventCallback(act, new int[] { KeyEvent.KEYCODE_BACK });
	}

	public void setKeyEventCallback(CompletionListener act, int[] keyCodes) {
		// Replaces both the listener and the key list; passing a null key list stops every key
		// from being routed.
		keyEventCallback = act;
		this.keyCodes = keyCodes;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For a down action, a listed key is consumed (returns true) only while a listener is set;
		// for example, after setBackKeyCallback a BACK press goes to the listener and never
		// reaches super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyEventCallback != null) {
				if (CheckKeyCodeInEvent(keyCode)) {
					keyEventCallback.onComplete(new TaskMessage(keyCode, event));
					return true;
				}
			}
		} else {
			// For other actions only the volume keys are checked, and they must still appear in
			// keyCodes.
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
					|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				if (keyEventCallback != null) {
					if (CheckKeyCodeInEvent(keyCode)) {
						keyEventCallback.onComplete(new TaskMessage(keyCode, event));
						return true;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		// Set before super so the parent's onPause skips its analytics call; this method makes
		// that call itself.
		skipLifecycleCheck = true;
		super.onPause();
		AnalyticsHelper.onPause(this);
		onTop = false;
		// Gift overlays are removed whenever the activity leaves the foreground.
		removeGiftViews();
	}

	protected void onResume() {
		// Makes the parent skip applyAgreementSettings; this method always uses
		// PermissionUtils.onActivityResumed and never the without-agreement variant.
		skipLifecycleCheck = true;
		super.onResume();
		onTop = true;
		PermissionUtils.onActivityResumed(this);
		AnalyticsHelper.onResume(this);
		CommonUtils.initLoginOnce((Context) this);
	}

	/**
	 * 关闭本Activity,设置关闭动画
	 */
	@Override
	public void finish() {
		super.finish();
		// Every normal finish gets the fade-out and left-to-right transition.
		overridePendingTransition(R.anim.activity_fade_out,
				R.anim.activity_left_to_right);
	}

	@Override
	public void setContentView(View view) {
		// View-based content always gets the root view set up, fitted to system windows, and a new
		// title bar, whatever fitsSystemWindows is.
		super.setContentView(view);
		initRootView();
		setRootViewFitsSystemWindows(true);
		createTitleBar();
	}

	@Override
	protected void onStop() {
		// The wake lock is dropped on every stop, so a screen that needs it again must reacquire
		// it after restarting.
		releaseWakeLock();
		skipLifecycleCheck = true;
		super.onStop();
		// Repeats the parent's onStop broadcast step, which skipLifecycleCheck makes the parent
		// skip.
		if (DeviceInfoUtils.isFeatureEnabled(ApplicationBase.instance)) {
			ApplicationBase.needInitDorrerel = false;
			BroadcastSender.sendContextBroadcast(this);
		}
		onTop = false;
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initRootView();
		setRootViewFitsSystemWindows(true);
		createTitleBar();
	}

	public void setContentView(int layoutResID) {
		// Turned off so the parent's setContentView(int) does no root-view setup; this method does
		// it, and it applies fitting and the title bar only when fitsSystemWindows is true. The
		// flag stays false afterwards.
		autoInitRootView = false;
		super.setContentView(layoutResID);
		initRootView();
		if (fitsSystemWindows) {
			setRootViewFitsSystemWindows(true);
			createTitleBar();
		}
	}

	public void MsgAlert(String Msg){
		Toast t = Toast.makeText(this,Msg,Toast.LENGTH_SHORT);
		t.show();
	}

	public void MsgAlert(int ID){
		Toast t = Toast.makeText(this,ID,Toast.LENGTH_SHORT);
		t.show();
	}

	public String getNetworkType(){
		// Any result other than Wi-Fi is reported as "3G".
		if (NetworkUtils.isWifi()){
			return "wifi";
		}else{
			return "3G";
		}

	}

	public void registerHeadsetReceiver() {
		// Each call makes a new receiver and overwrites the field; unregisterHeadsetReceiver
		// unregisters only the receiver currently held.
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter headsetPlugFilter = new IntentFilter();
		headsetPlugFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, headsetPlugFilter);
	}

	public class HeadsetPlugReceiver extends BroadcastReceiver{
		private static final String TAG = "HeadsetPlugReceiver";
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_HEADSET_PLUG carries "state": 0 means unplugged, which turns the speaker on,
			// and 1 means plugged, which turns it off. Other values, or a missing extra, change
			// nothing.
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {
					DorrerelInterface.setSpeakerOn(true);
					AudioPlayerManager.getInstance().onHeadsetUnplugged();
				} else if (intent.getIntExtra("state", 0) == 1) {
					DorrerelInterface.setSpeakerOn(false);
					AudioPlayerManager.getInstance().onHeadsetPlugged();
				}
			}
		}
	}

	public DialogToast getAlertDialog(Boolean isSystemToast) {
		// Cached per mode: if the cached dialog was built with isSystemToast false and true is
		// asked for, the old one is reset and replaced, and callers then get the new instance.
		if(alertDialog == null) {
			alertDialog = new DialogToast(this, isSystemToast);
		}else if(alertDialog.isSystemToast() != isSystemToast) {
			alertDialog.reset();
			alertDialog = new DialogToast(this, isSystemToast);
		}

		return alertDialog;
	}

	private PowerManager.WakeLock wakeLock = null;
	private boolean released = false;
	public Boolean wakeLockHeld = false;
	/**
	 * 0 means never acquired, 1 means held, and 2 means released; wakeLockHeld follows the same
	 * held or not-held state for outside readers.
	 */
	private int wakeLockState = 0;

	/**
	 * 获取电源锁
	 */
	public void acquireWakeLock(int wakeLockArg) {
		// Any held lock is released first, so each call leaves a single new lock of type
		// wakeLockArg, tagged with the package name.
		releaseWakeLock();
		if(wakeLockState != 1) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(wakeLockArg, AppHolder.application.getPackageName());
			wakeLock.acquire();
			wakeLockState = 1;
			wakeLockHeld = true;
		}
	}

	/**
	 * 释放设备电源锁
	 */
	public void releaseWakeLock() {
		// Does nothing unless a lock is held, so calling it repeatedly, as onStop and
		// releaseResources do, is harmless.
		if (wakeLockState == 1) {
			if (null != wakeLock) {
				wakeLock.release();
				wakeLockState = 2;
				wakeLock = null;
			}
			wakeLockHeld = false;
		}
	}

	public void finishActivity(boolean needSave) {
		// With needSave true the dialogs, wake lock and callbacks stay until onDestroy; either way
		// the parent's finish is called without this class's transition.
		if(!needSave)
			releaseResources();
		super.finish();
	}

	public void releaseResources() {

		// The released flag is never reset, so this body runs at most once per instance.
		if(released) {
			return;
		}

		releaseWakeLock();

		if (alertDialog != null) {
			alertDialog.reset();
			alertDialog = null;
		}

		if (customizeDialogs != null) {
			customizeDialogs.dismiss();
			customizeDialogs = null;
		}
		if (customProgress != null) {
			customProgress.dismiss();
			customProgress = null;
		}

		if(dialogMenu != null) {
			dialogMenu.dismiss();
			dialogMenu = null;
		}

		// After release, key events and activity results fall through to the default handling.
		activityResultCallback = null;
		keyEventCallback = null;

		released = true;
	}

	DialogMenu dialogMenu = null;
	public void unregisterHeadsetReceiver() {
		// Does nothing if no receiver is registered.
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver = null;
		}

	}
	/**
	 * Overwritten by each gift broadcast; showGiftAnimation reads the value current when the image
	 * finishes loading, not the value from the intent that started that load.
	 */
	private String giftNumber;
	/**
	 * Holds the overlays added by showGiftAnimation; removeGiftViews empties it, but
	 * removeGiftAnimationView only detaches a view and leaves it in the list.
	 */
	private List<View> giftViews = new ArrayList<View>();
	private void handleGiftIntent(Intent intent){
		final String giftImageUrl = intent.getStringExtra("gift_image_url");
		giftNumber = intent.getStringExtra("gift_number");
		// A missing "type" extra defaults to 1, so the flag is true unless another type is sent.
		boolean flag = intent.getIntExtra("type", 1) == 1;

		// An empty image URL shows nothing.
		if(!StringUtils2.isEmptyValue(giftImageUrl)) {
			final ImageView giftImageView = new ImageView(this);
			final boolean finalFlag = flag;
			// The ImageView only gives the loader a target; the animation is built from the bitmap
			// passed to onLoadingComplete.
			ImageLoader.getInstance().displayImage(giftImageUrl, giftImageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					showGiftAnimation(loadedImage, finalFlag);
				}
			});
		}
	}

	private void showGiftAnimation(Bitmap bitmap, boolean flag) {
		// An empty count is treated as one gift; a non-numeric count makes Integer.parseInt throw.
		if (TextUtils.isEmpty(giftNumber)) {
			giftNumber = "1";
		}
		// A count of "1" or less plays the single ChatGiftAnimation; "3" builds a
		// GiftAnimationView that is given the count 3.
		if (Integer.parseInt(giftNumber) <= 1) {
			final ChatGiftAnimation gift = new ChatGiftAnimation(this);
			gift.setGiftResource(bitmap);
			// Progress type 1 with the gift view as its item signals that the animation finished,
			// which removes the overlay.
			gift.callback = new ProgressListener() {
				@Override
				public void onProgress(int type, Object item) {
					if(type == 1) {
						if(item != null && item instanceof ChatGiftAnimation) {
							removeGiftAnimationView((ChatGiftAnimation)item);
						}
					}
				}
			};

			// Posted to the view so that showGift runs after addContentView below has attached it.
			gift.post(new Runnable() {
				@Override
				public void run() {
					gift.showGift(flag);
				}
			});

			giftViews.add(gift);
			// Added as a full-screen overlay above the existing content.
			addContentView(gift, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}else{
			final GiftAnimationView giftView = new GiftAnimationView(this, bitmap,Integer.parseInt(giftNumber),flag);
			giftView.setAnimationListener(new GiftAnimationView.OnAnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					removeGiftAnimationView(giftView);
				}
			});
			giftView.post(new Runnable() {
				@Override
				public void run() {
					giftView.start();
				}
			});
			giftViews.add(giftView);
			addContentView(giftView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}

	}

	private void removeGiftAnimationView(final View giftAnimationView) {
		// The listener is detached first so no further end callback arrives; removal from the
		// parent is posted to run later rather than done inside the view's own callback. Any view
		// that is not a ChatGiftAnimation is cast to GiftAnimationView.
		if(giftAnimationView != null) {
			if(giftAnimationView instanceof ChatGiftAnimation) {
				((ChatGiftAnimation)giftAnimationView).callback = null;
			}else {
				((GiftAnimationView)giftAnimationView).setAnimationListener(null);
			}
			final ViewGroup parent = (ViewGroup)giftAnimationView.getParent();
			if(parent != null) {
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						parent.removeView(giftAnimationView);
					}
				});
			}
		}

	}

	private void removeGiftViews() {
		// Each attached overlay's removal is posted, while the list is cleared at once, so the
		// views stay on screen until the posted removals run.
		for(int i = 0; i < giftViews.size(); i++) {
			final View view = giftViews.get(i);
			final ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null) {
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						parent.removeView(view);
					}
				});
			}
		}

		giftViews.clear();

	}

	/**
	 * Acts only while this activity is on top; it then shows the gift and calls abortBroadcast,
	 * which stops an ordered broadcast from reaching lower-priority receivers. Activities that are
	 * not on top let the broadcast pass.
	 */
	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AppLogs.logWarningWithTag("Tobin", "==mOnTop==" + onTop);
			String action = intent == null ? null : intent.getAction();
			if (BroadcastActions.showGiftAnimation.equals(action)) {
				if (onTop) {
					Logger2.log(TAG, "ACTION_SHOW_GIFT_ANIMATION");
					handleGiftIntent(intent);
					onGiftShown();
					abortBroadcast();
					AppLogs.logWarningWithTag("Vesper",  "z时间2："+System.currentTimeMillis());
				}
			}
		}
	};


    /**
     * 启动Activity并设置切换动画
     *
     * @param intent
     */
    public void startActivityWithAnimation(Intent intent) {
		// Enters with a right-to-left slide while the current screen fades out.
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
	}

    /**
     * 启动Activity（需要返回结果）并设置切换动画
     *
     * @param intent
     */
    public void startActivityForResultWithAnimation(Intent intent, int requestCode) {
    	startActivityForResult(intent, requestCode);
    	overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
	}

    /**
     * 设置上，下滑动画
     */
	public void startViewAnimation(Context context,View view) {
		// Loads a new animation on each call and keeps only the most recent one in the field.
		viewUpToDownAnimation = AnimationUtils.loadAnimation(context, R.anim.view_up_to_down);
		view.startAnimation(viewUpToDownAnimation);

	}

	/**
	 * 描述： 如果可以，为Activity设置背景图.
	 *
	 * @param resid
	 * @param rootView
	 */
	public void setBackgroundRes(int resid, View rootView) {
		// A null view sets the window background instead.
		if (rootView == null) {
			getWindow().setBackgroundDrawableResource(resid);
		} else {
			rootView.setBackgroundResource(resid);
		}
	}

	public void SetActivityBackBound(View rootLayout) {
		setBackgroundRes(R.drawable.activity_list_bg,rootLayout);
	}

	@Override
	public void onMessageEvent(KeyedValue<Object> event) {

	}

	protected void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

	}

	protected void hideView(View view) {
		if (view != null) {
			// INVISIBLE keeps the view's layout space, unlike GONE.
			view.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 描述： 设置设备是否使用扬声器外放.
	 *
	 * @param value the value true or false
	 */
	protected boolean speakerOn;

	public void setSpeakerOutput(boolean value) {

		// A wired headset forces the speaker off whatever value is passed, and speakerOn records
		// the effective state, so setSpeakerOutput(true) with a headset plugged in leaves
		// speakerOn false.
		if(SoundManager.getInstance().isWiredHeadsetOn()) {
			speakerOn = false;
			DorrerelInterface.setSpeakerOn(false);
			MyAudioMng.setSpeakerOn(false);
		}else{
			speakerOn = value;
			if (speakerOn) {
				DorrerelInterface.setSpeakerOn(true);
				MyAudioMng.setSpeakerOn(true);
			} else {
				DorrerelInterface.setSpeakerOn(false);
				MyAudioMng.setSpeakerOn(false);
			}
		}

	}

}
