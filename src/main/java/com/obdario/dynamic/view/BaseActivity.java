/*
 * Base activity that overlays gift animations on its content, drives screen wake locks, speaker
 * routing and dialogs, and wraps activity starts and finishes in transition animations. A gift
 * request arrives as a broadcast registered in onCreate; it is acted on only between onResume and
 * onPause, and the overlay views it adds are removed when their animation ends or when the
 * activity pauses. Dialogs, progress views and the wake lock are created lazily and torn down once
 * by applyAgreementSettings, which both finishActivity and onDestroy call. Delayed work goes
 * through one static handler, tagged with the activity as its token so onDestroy can cancel it.
 */
package com.obdario.dynamic.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.dialog.CustomizeDialogs;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.view.FeatureGate;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.dialogs.DialogMenu;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppHolder;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.util.SoundManager;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseFragmentActivity{

	/**
	 * 清除所有礼物效果View
	 */
	private void removeGiftViews() {
		// Removal is posted rather than done inline, so it runs after the current call returns;
		// the list is cleared at once, so the posted removals are its only remaining link to the
		// views.
		for (int i = 0; i < giftViews2.size(); i++) {
			View view = giftViews2.get(i);
			final ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						parent.removeView(view);
					}
				});
			}
		}
		giftViews2.clear();
	}

	/**
	 * Intent extra keys read by showGiftAnimation from the gift broadcast.
	 */
	public static final String EXTRA_GIFT_IMAGE_URL = "gift_image_url";
	public static final String EXTRA_GIFT_NUMBER = "gift_number";
	public static final String EXTRA_SHOW_TYPE = "type";
	private static final Handler MAIN_HANDLER = new Handler();

	private boolean isResumed;
	private List<View>giftViews2 = new ArrayList<View>();

	 DialogToast statusDialog=null;

	@Override
	public DialogToast getAlertDialog(Boolean systemToast) {
		// One toast dialog is cached and reused; if the requested system-toast mode differs from
		// the cached one, the old one is reset and replaced.
		if (statusDialog==null) {
			statusDialog=new DialogToast(this, systemToast);
		}else if (statusDialog.isSystemToast()!=systemToast) {
			statusDialog.reset();
			statusDialog=new DialogToast(this, systemToast);
		}
		return statusDialog;
	}

	CustomizeDialogs customizeDialogs2=null;

	CustomizecProgress progressDialog=null;
	@Override
	public CustomizecProgress getCustomProgress() {
		if (progressDialog==null) {
			progressDialog=new CustomizecProgress(this);
		}
		return progressDialog;
	}

	Animation animation;
	/**
	 * 开始view的动画
	 */
	@Override
	public void startViewAnimation(Context activity,View view){
		// 加载动画
		animation= AnimationUtils.loadAnimation(activity,
				R.anim.view_up_to_down);
		view.startAnimation(animation);
	}

	/**
	 * 系统返回后置回调
	 */
	private CompletionListener backListener = null;

	DialogMenu dialogMenu2=null;

	private CompletionListener keyEventListener = null;
	private int[] keyCodes2 = null;

	@Override
	public boolean CheckKeyCodeInEvent(int keyCode)
	{
		// Returns true only when keyCode is in the array set through setKeyEventCallback; a null
		// or empty array matches nothing.
		if(keyCodes2 != null && keyCodes2.length > 0)
		{
			for(int k : keyCodes2)
			{
				if(k == keyCode) return true;
			}
		}

		return false;
	}

	/**
	 * 设置页面背景
	 */
	@Override
	public void SetActivityBackBound(View view) {
		setBackgroundRes(R.drawable.activity_list_bg, view);
	}

	// 礼物动画广播
	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent == null ? null : intent.getAction();
			// Gift requests are ignored while the activity is not resumed; abortBroadcast stops an
			// ordered broadcast from reaching lower-priority receivers once this activity has
			// handled it.
			if (BroadcastActions.showGiftAnimation.equals(action)
					&& isResumed) {
				Logger2.debug(TAG, "ACTION_SHOW_GIFT_ANIMATION");
				showGiftAnimation(intent);
				abortBroadcast();
			}

		}
	};

	// 显示礼物动画
	private void showGiftAnimation(Intent intent) {
		String url = intent.getStringExtra(EXTRA_GIFT_IMAGE_URL);
		// The image must already be in the image loader's disk cache and decode to a bitmap;
		// otherwise nothing is shown.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		File file = ImageLoaderConfig.imageLoader
				.getDiskCache().get(url);
        if (file == null || !file.exists())
            return;

        Bitmap imageObj = BitmapFactory.decodeFile(file.getPath());
        if (imageObj == null)
        	return;

		// A missing count means one gift, and a missing show type defaults to 1, which counts as
		// the user's own gift.
		String num = intent.getStringExtra(EXTRA_GIFT_NUMBER);
		if (TextUtils.isEmpty(num)) {
			num = "1";
		}
		boolean isMySelfShow = (intent.getIntExtra(EXTRA_SHOW_TYPE, 1) == 1);
		// Counts above one use the multi-gift view, for example "3" builds a GiftAnimationView
		// drawing the bitmap three times; a count of one uses the single ChatGiftAnimation. Both
		// are added as full-screen overlays on the content.
		if (Integer.parseInt(num) > 1) {
			final GiftAnimationView animationView = new GiftAnimationView(
					this, imageObj, Integer.parseInt(num), isMySelfShow);
			animationView.setAnimationListener(new GiftAnimationView.OnAnimationEndListener() {
				@Override
				public void onAnimationEnd() {
					removeGiftAnimationView(animationView);
				}
			});
			animationView.start();
			giftViews2.add(animationView);
			this.addContentView(animationView,
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT));
		} else {
			final ChatGiftAnimation animationView = new ChatGiftAnimation(this);
			animationView.setGiftResource(imageObj);
			animationView.callback = new ProgressListener() {
				@Override
				public void onProgress(int progress, Object data) {
					// Progress value 1 is treated as the end of the animation, with the finished
					// view passed as data.
					if (progress == 1) {
						if (data != null && data instanceof ChatGiftAnimation) {
							removeGiftAnimationView((ChatGiftAnimation) data);
						}
					}
				}
			};
			animationView.showGift(isMySelfShow);
			giftViews2.add(animationView);
			this.addContentView(animationView,
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT));
		}

	}

	// 删除礼物动画view
	private void removeGiftAnimationView(final View view) {
		if (view != null) {
			// The end callback is detached first so it cannot fire again for a view already being
			// removed; any view other than ChatGiftAnimation is cast to GiftAnimationView, the
			// only other type added here.
			if (view instanceof ChatGiftAnimation) {
				((ChatGiftAnimation) view).callback = null;
			} else {
				((GiftAnimationView) view).setAnimationListener(null);
			}
			final ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						parent.removeView(view);
					}
				});
			}
		}
	}

	@Override
	public void setBackKeyCallback(CompletionListener callback) {
		// Replaces any earlier listener and key list with a listener for the back key only.
		setKeyEventCallback(callback, new int[]{KeyEvent.KEYCODE_BACK});
	}

	@Override
	public void setKeyEventCallback(CompletionListener callback, int[] keyCodes) {
		keyEventListener = callback;
		keyCodes2 = keyCodes;
	}

	private boolean isFinishing = false;
	public void applyAgreementSettings()
	{
		// The isFinishing flag makes this cleanup run at most once, even though both
		// finishActivity and onDestroy call it.
		if(isFinishing) return;
		// 窗口停止后清空窗口的设置
		releaseWakeLock();
		if (statusDialog!=null) {
			statusDialog.reset();
			statusDialog=null;
		}

		if (customizeDialogs2!=null) {
			customizeDialogs2.dismiss();
			customizeDialogs2=null;
		}

		if (progressDialog!=null) {
			progressDialog.dismiss();
			progressDialog=null;
		}

		if (dialogMenu2!=null) {
			dialogMenu2.dismiss();
			dialogMenu2=null;
		}

		backListener = null;
		keyEventListener = null;

		isFinishing = true;
	}

	@Override
	public boolean showSpeakerTipIfFirst() {
		// The FirstPlay preference makes the tip show only on the first call; the method returns
		// true only when it showed it.
		if (!SharePreferenceHelp.getInstance(this).getBooleanValue("FirstPlay")) {
			Toast toast = DialogToast
					.createToast(this,"手机贴近耳朵，声音会自动内放",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			showToastRepeatedly(toast, 5);
			SharePreferenceHelp.getInstance(this).setBooleanValue("FirstPlay",true);
			return true;
		}
		return false;
	}

	public class HeadsetPlugReceiver extends BroadcastReceiver {
		private static final String TAG = "HeadsetPlugReceiver";
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without a state extra are ignored; state 0 means unplugged and routes audio
			// to the speaker, state 1 means plugged in and turns the speaker off.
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

	@Override
	public void finishActivity(boolean isOverride)
	{
		// Passing true skips the cleanup. super.finish() bypasses this class's finish override, so
		// no exit transition runs here.
		if(!isOverride)
		{
			applyAgreementSettings();
		}
		super.finish();
	}

	@Override
	public String getNetworkType()
	{
		// Any case where Wi-Fi is not connected reports "3G".
		if(NetworkUtils.isWifiConnected())
		{
			return "wifi";
		}
		else
		{
			return "3G";
		}
	}

	@Override
	public void setSpeakerOutput(boolean isOpen){
		// A wired headset forces the speaker off whatever isOpen says; both audio layers are
		// always set to the same value.
		if( SoundManager.getInstance().isWiredHeadsetOn()){
			DorrerelInterface.setSpeakerOn(false);
			MyAudioMng.setSpeakerOn(false);
		}else if (isOpen) {
			DorrerelInterface.setSpeakerOn(true);
			MyAudioMng.setSpeakerOn(true);
		} else {
			DorrerelInterface.setSpeakerOn(false);
			MyAudioMng.setSpeakerOn(false);
		}
	}
	private HeadsetPlugReceiver headsetReceiver;
	@Override
	public void registerHeadsetReceiver(){
		// Each call creates and registers a new receiver; unregisterHeadsetReceiver clears the
		// field, so a second unregister does nothing.
		headsetReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver,filter);
	}
	@Override
	public void unregisterHeadsetReceiver(){
		if(headsetReceiver!=null){
			unregisterReceiver(headsetReceiver);
			headsetReceiver = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity, while isResumed decides whether it acts.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.showGiftAnimation);
		registerReceiver(giftReceiver, filter);
	}

	CustomizecLoadingProgress loadingProgress5=null;

	/**
	 * 0 means never acquired, 1 means held, and 2 means released.
	 */
	private int wakeLockState2 = 0;
	private PowerManager.WakeLock wakeLock2 = null;
	public Boolean isWakeLockHeld = false;

	/**
	 * 锁住屏幕
	 */
	@Override
	public void acquireWakeLock(int flags)
	{
		// Any held lock is released first, which moves the state from 1 to 2. The early return
		// below triggers only when the state is still 1 with no lock object.
		releaseWakeLock();

		if(wakeLockState2 == 1) return;

		// 注意：PARTIAL_WAKE_LOCK锁CPU，剩下两个锁屏幕
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// The flags choose what stays awake, for example PARTIAL_WAKE_LOCK keeps only the CPU on.
		// The package name serves as the lock tag.
		wakeLock2 = pm.newWakeLock(flags,AppHolder.application.getPackageName());
		wakeLock2.acquire();
		wakeLockState2 = 1;
		isWakeLockHeld = true;
	}


	@Override
	public void releaseWakeLock()
	{
		// Does nothing unless a lock is currently marked held.
		if(wakeLockState2 != 1) return;

		if(wakeLock2 != null)
		{
			wakeLock2.release();
			wakeLockState2 = 2;
			wakeLock2 = null;
		}
		isWakeLockHeld = false;
	}


	public void showLoadingProgress(int isShow) {
		// 0 shows the loading view, creating it if needed; 1 dismisses and drops it; any other
		// value is ignored.
		if (isShow==0) {
			if (loadingProgress5==null) {
				loadingProgress5=new CustomizecLoadingProgress(this);
			}
			loadingProgress5.showCompact();
			loadingProgress5.restartAndShow();
		}else if (isShow==1) {
			if (loadingProgress5!=null) {
				loadingProgress5.dismiss();
				loadingProgress5=null;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.onPause(this);
		// Cleared here so gift broadcasts received while paused are ignored, and overlays still on
		// screen are removed.
		isResumed = false;
		// 清除礼物特效view
		removeGiftViews();
	}

	private void showToastRepeatedly(final Toast toast, final int count) {
		// Runs on a background thread that shows the toast once a second, count times, then
		// cancels it; a count of 5 keeps it up for about five seconds. An interrupted sleep is
		// ignored and the loop goes on.
		new Thread(new Runnable() {
			int i = 0;

			@Override
			public void run() {
				while (i < count) {
					toast.show();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					i++;
				}
				toast.cancel();
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.onResume(this);
		CommonUtils.initLoginOnce((Context) this);
		isResumed = true;
	}

	@Override
	protected void onStop() {
		// The wake lock is released before the superclass stop. When the device feature check
		// passes, the init flag is cleared and a context broadcast is sent.
		releaseWakeLock();
		super.onStop();
		if (DeviceInfoUtils.isFeatureEnabled(this))
        {
			ApplicationBase.needInitDorrerel = false;
			BroadcastSender.sendContextBroadcast(this);
        }
		isResumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogs.logWarningWithTag(getClass().getSimpleName(), "onDestroy");
		applyAgreementSettings();
		// 取消主线程回调
		MAIN_HANDLER.removeCallbacksAndMessages(this);
		unregisterReceiver(giftReceiver);
	}

	@Override
	public void finish() {
		super.finish();
		// Every plain finish() gets this exit transition.
		overridePendingTransition(R.anim.activity_fade_out, R.anim.activity_left_to_right);
	}

	/**
	 * 隐藏view
	 */
	@Override
	protected void hideView(View v) {
		if (v == null) return;
		// INVISIBLE keeps the view's layout space, unlike GONE.
		v.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示view
	 */
	@Override
	protected void showView(View v) {
		if (v == null) return;
		v.setVisibility(View.VISIBLE);
	}

	@Override
	@TargetApi(19)
	public void disableTranslucentStatusBarEffects()
	{
		if(FeatureGate.isTranslucentStatusEnabled())
		{
			// The flag is cleared only when the feature gate reports translucent status enabled.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void startActivityWithAnimation(Intent intent)
	{
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
	}

	@Override
	public void startActivityForResultWithAnimation(Intent intent,int requestCode)
	{
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
	}

	public void handleGiftIntent(Intent intent)
	{
		startActivity(intent);
		// Gift screens open with a vertical transition instead of the horizontal one used by the
		// other start methods.
		overridePendingTransition(R.anim.activity_up_to_down, R.anim.activity_down_to_up);
	}

	@Override
	public void postToMainHandler(Runnable runnable, long delay) {
		// The time is absolute uptime, so a delay of 200 gives a run time 200 ms from now; the
		// activity is the token cancelled in onDestroy.
		MAIN_HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delay);
	}

	@Override
	public void postToMainHandler(Runnable runnable) {
		// Default delay of 200 ms.
		postToMainHandler(runnable, 200L);
	}

	@Override
	public int getStatusBarHeight(Context context)
	{
		Resources resources = context.getResources();
		int statusBarHeight = 0;
		// get status bar height
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId > 0)
		{
			statusBarHeight = resources.getDimensionPixelSize(resourceId);
		}

		return statusBarHeight;
	}

	@Override
	public void showToast3(int resourceid) {
		Toast.makeText(this, resourceid, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void showToast2(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setBackgroundRes(int resourceId, View layout) {
		// With no layout the resource becomes the window background; otherwise it is applied to
		// the given view.
		if (layout == null) {
			getWindow().setBackgroundDrawableResource(resourceId);
		} else {
			layout.setBackgroundResource(resourceId);
		}
	}

}
