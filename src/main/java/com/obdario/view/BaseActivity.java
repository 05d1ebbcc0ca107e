/*
 * Base for the app's pages. Its onCreate template sets the screen size and runs super.onCreate,
 * then applies an optional layout followed by initViews and initDatas. It also holds lazily
 * created dialogs, a wake lock, audio-routing helpers and a queue that plays gift animations one
 * at a time over the content. Gift intents enter through queueGiftIntent and play only while the
 * page is resumed and the giftReady lock is free; the lock reopens on a load failure or three
 * seconds after a gift starts. onResume drains the queue, onPause removes gift overlays, onStop
 * drops the wake lock, and onDestroy releases dialogs and clears delayed callbacks this page
 * posted.
 */
package com.obdario.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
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

import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.view.RootLayoutView;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.dialogs.DialogMenu;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppHolder;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.util.SoundManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseShareActivity{
	
	
	/**
	 * Set in onResume and cleared in onPause and onStop; gifts are queued and started only while
	 * it is true.
	 */
	public boolean resumed;
	Animation animation;
	protected final String simpleName = getClass().getSimpleName();
	
	/**
	 * Created on first use by the speaker methods and reused afterwards.
	 */
	private AudioManager audioManager = null;
	
	/**
     * @category 跳转页领取礼物动画
     */
    private List<View> addedGiftViews = new ArrayList<View>();
	/**
	 * Written by initActivityState before super.onCreate runs.
	 */
	public Boolean restored = false;
	/**
	 * These dialogs are created lazily by their getters and dropped by releaseDialogs;
	 * loadingProgress is created and discarded only by showLoadingDialog.
	 */
	DialogToast tipDialog = null;
	CustomizeDialogs customDialogs = null;
	CustomizecProgress progressDialog = null;
	CustomizecLoadingProgress loadingProgress = null;
	DialogMenu menuDialog = null;
	/**
	 * False while the user agreement has not been shown yet; pages set it before super.onCreate.
	 */
	protected boolean agreementDialogShown = true;
	/**
	 * False when the page sets its status bar itself; setContentView(int) then leaves it alone.
	 */
	protected boolean statusBarFlag = true;
	/**
	 * Receives every onActivityResult; set through showGiftError or setOnActivityResultListener
	 * and nulled by releaseDialogs.
	 */
	private CompletionListener activityResultListener = null;
	/**
	 * keyListener gets only key presses whose code appears in keyCodes; while keyCodes is null or
	 * empty, no key matches.
	 */
	private CompletionListener keyListener = null;
	private int[] keyCodes = null;
	private RootLayoutView rootLayout;
	
	/**
	 * Intent extra keys: the gift image URL, the count and the type are read by showGiftAnimation
	 * and showGiftBitmap; a type of 1, or a missing type, marks a friend gift.
	 */
	public static final String GIFT_NUMBER_EXTRA = "gift_number";
    public static final String GIFT_ID_EXTRA = "gift_id";
    public static final String USER_ID_EXTRA = "user_id";
    public static final String GIFT_IMAGE_URL_EXTRA = "gift_image_url";
    public static final String EVENT_CHILD_TAG = "EventChildTag";
    public static final String TYPE_EXTRA = "type";
	
	public String statusText = "";
	
	/**
	 * Default delay for postDelayedDefault.
	 */
	public static final long DELAY_MILLIS = 200l;
	/**
	 * Handler() binds to the Looper of the thread that first initializes this class.
	 */
	private static final Handler mainHandler = new Handler();
	
	/**
	 * Routes call audio and local playback on headset plug broadcasts: state 0 (unplugged) sends
	 * both to the speaker, state 1 (plugged) sends both to the earpiece, and any other state
	 * changes nothing.
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver { 
		private  static final String TAG="HeadsetPlugReceiver";
		@Override 
		public void onReceive(Context context, Intent intent) { 
			// Without this check, getIntExtra would return its default 0 and a broadcast with no
			// state would act like an unplug.
			if(intent.hasExtra("state")){ 
				if(intent.getIntExtra("state", 0)==0){
					//微话信令转接扩音
					DorrerelInterface.setSpeakerOn(true);
					//本地音频扩音
					AudioPlayerManager.getInstance().switchToSpeaker();
				} 
				else if(intent.getIntExtra("state", 0)==1){
					//微话信令转接听筒
					DorrerelInterface.setSpeakerOn(false);
					//本地音频听筒
					AudioPlayerManager.getInstance().switchToEarpiece();
				} 
			} 
		} 
	}
	
	
	 /**
	  * Non-null only between registerHeadsetReceiver and unregisterHeadsetReceiver; each register
	  * call overwrites it with a new receiver.
	  */
	 private BaseActivity.HeadsetPlugReceiver headsetReceiver;
	    
	    //# 礼物动画队列项
	    private List<Intent> pendingGiftIntents = new ArrayList<Intent>();
	    //# 礼物动画锁  当第一个礼物被播放时则锁定其他礼物暂缓播放
	    private boolean giftReady = true;
		
	    /**
	     * 处理完毕onDestroy函数置为true否则由系统自适应
	     */
	    private boolean destroyed = false;
		//# 活跃设备唤醒
	    private PowerManager.WakeLock wakeLock = null;
	    public  Boolean wakeLockHeld = false;
	    /**
	     * 0 means never acquired, 1 held, 2 released; wakeLockHeld mirrors state 1 for outside
	     * callers.
	     */
	    private int wakeLockState = 0;
	
	    public BaseActivity() {
			super();
			//# 活跃设备唤醒
		    wakeLockHeld = false;
		    wakeLockState = 0;
		}
	    
	    /**
	     * Detaches every gift overlay still attached. Each removal is posted to a new Handler on
	     * the current thread, so it runs after onPause returns rather than during it. The list is
	     * cleared at once, and views already without a parent are simply forgotten.
	     */
	    private void removeAddedGiftViews() {
	        for (int i = 0; i < addedGiftViews.size(); i++) {
	            final View view = addedGiftViews.get(i);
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
	        addedGiftViews.clear();
	    }
	    
	    /**
	     * Starts the oldest queued gift only when the page is resumed, the queue is non-empty and
	     * giftReady is true. The lock is taken before showGiftAnimation runs, so later calls
	     * return without playing until a failure path or the three-second timer reopens it.
	     */
	    private void playNextGiftAnimation() {
	        if (resumed && pendingGiftIntents.size() > 0 && giftReady) {
	            giftReady = false;
	            showGiftAnimation(pendingGiftIntents.remove(0));
	        }
	    }
	    
	    /**
	     * Called on each path where a gift cannot be shown, so one bad URL does not stall the
	     * queue. If every queued intent lacks a URL, this recurses through playNextGiftAnimation
	     * once per intent until the queue is empty.
	     */
	    private void releaseGiftLock() {
	        giftReady = true;
	        playNextGiftAnimation();
	    }
	    
	    // 避免加载过多资源导致内存泄露，完成动画后讲对象置为空
	    private void removeGiftAnimationView(View view) {
	        // Any non-null view that is not a ChatGiftAnimation is cast to GiftAnimationView, so
	        // only those two types may be passed. The view stays in addedGiftViews until
	        // removeAddedGiftViews clears the list.
	        if (view != null) {
	            if(view instanceof ChatGiftAnimation){
	                ((ChatGiftAnimation)view).callback = null;
	            }else {
	                ((GiftAnimationView)view).setAnimationListener(null);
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
	   
	/**
	 * Linear scan of keyCodes; returns false until setKeyListenerWithCodes has supplied codes.
	 */
	public boolean CheckKeyCodeInEvent(int keyCode){
		boolean flag = false;
		if(keyCodes != null && keyCodes.length > 0){
			for(int i = 0; i < keyCodes.length; i++){
				if(keyCodes[i] == keyCode){
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	
	/**
	 * A null backView sets the window background instead, via applyBackgroundRes.
	 */
	public void SetActivityBackBound(View backView){
		applyBackgroundRes(R.drawable.activity_list_bg, backView);
	}
	
	/**
	 * Runs at most once: the destroyed flag makes later calls return, so finishAndClean followed
	 * by onDestroy releases only the first time. It also drops the wake lock and both listeners,
	 * so no result or key callback reaches a finishing page.
	 */
	public void releaseDialogs(){
		if(destroyed)
			return;
		releaseWakeLock();
		if(tipDialog != null){
			tipDialog.reset();
			tipDialog = null;
		}
		if(customDialogs != null){
			customDialogs.dismiss();
			customDialogs = null;
		}
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(menuDialog != null){
			menuDialog.dismiss();
			menuDialog = null;
		}
		activityResultListener = null;
		keyListener = null;
		destroyed = true;
	}
	
	/**
	 * Returns the same instance as getProgressDialog: created on the first call and reused until
	 * releaseDialogs.
	 */
	public CustomizecProgress getCustomProgress(){
		return getProgressDialog();
	}

	/**
	 * Delegates to getTipDialog, which replaces the dialog when the requested toast kind changes.
	 */
	public DialogToast getAlertDialog(Boolean isUseSystemToast){
		return getTipDialog(isUseSystemToast);
	}

	public CustomizecProgress getProgressDialog(){
		if(progressDialog == null)
			progressDialog = new CustomizecProgress(BaseActivity.this);
		
		return progressDialog;
	}
	
	/**
	 * Turns only the speakerphone off and leaves the audio mode as it is, unlike setCallAudioMode.
	 */
	public void setSpeakerOff(){
		if(audioManager == null)
    		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	audioManager.setSpeakerphoneOn(false);
	}
	
    /**
     * Earpiece routing: speaker off plus communication mode; MODE_IN_CALL is used only below API
     * 11.
     */
    public void setCallAudioMode(){
    	if(audioManager == null)
    		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	audioManager.setSpeakerphoneOn(false);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	{
    		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    	}
    	else
    	{
    		audioManager.setMode(AudioManager.MODE_IN_CALL);
    	}
    }
    
    /**
     * The mode returns to normal before the speaker turns on, which undoes setCallAudioMode.
     */
    public void setSpeakerOn(){
    	if(audioManager == null)
    		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	audioManager.setMode(AudioManager.MODE_NORMAL);
    	audioManager.setSpeakerphoneOn(true); 
    }
    
    /**
     * Shows the earpiece hint only while the "FirstPlay" preference is unset and returns true when
     * it shows. The toast is re-shown five times about one second apart, so it stays up for about
     * five seconds. The flag is written right after the thread starts, so a second call, even
     * during display, returns false.
     */
    public boolean showEarpieceTipOnce(){
		if(!SharePreferenceHelp.getInstance(BaseActivity.this)
				.getBooleanValue("FirstPlay")){
			Toast toast = DialogToast.createToast(BaseActivity.this, 
					"手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			showToastRepeatedly(toast, 5);
			
			SharePreferenceHelp.getInstance(BaseActivity.this)
				.setBooleanValue("FirstPlay", true);
			return true;
		}
		return false;
	} 
    
    /**
     * ORs hardware acceleration into the window's current flags and keeps the flags already set.
     */
    public void addWindowFlags(){
		Window window = this.getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		window.setAttributes(attrs);
	}
    
    /**
     * 把GIF添加到播放队列
     * 
     * @param intent
     */
    public void queueGiftIntent(final Intent intent) {
        // May be called from any thread; the add and the play attempt run on the UI thread, where
        // the queue and lock are read. Intents that arrive while the page is not resumed are
        // dropped, not held.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    pendingGiftIntents.add(intent);
                    playNextGiftAnimation();
                }
            }
        });
    }
    
    /**
     * Anything NetworkUtils does not report as Wi-Fi is labelled "3G".
     */
    public String getNetworkType(){
		String iString = "";
		if (NetworkUtils.isWifi()) {
			iString = "wifi";
		} else {
			iString = "3G";
		}
		return iString;
	}
    
    /**
     * activity跳转动画
     * finish() 需要与该方法一同使用
     * @param intent
     */
    public void startActivitySlide(Intent intent){
    	startActivitySlideLeft(intent);
	}

    /**
     * overridePendingTransition must follow startActivity directly to apply to this transition.
     */
    public void startActivitySlideLeft(Intent intent){
    	this.startActivity(intent);
    	this.overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
	}
    
	/**
	 * 耳机感应
	 */
    public void registerHeadsetReceiver(){
    	// HEADSET_PLUG is a sticky broadcast, so the new receiver gets the current plug state
    	// right after registering and routes audio at once.
    	headsetReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetReceiver, filter);
    }
    /**
     * 
     * activity跳转动画
     * finish() 需要与该方法一同使用
     * @param intent
     */
    public void startActivitySlideUp(Intent intent){
    	this.startActivity(intent);
    	this.overridePendingTransition(R.anim.activity_up_to_down, R.anim.activity_down_to_up);
	}
    /**
     * Acts only in state 1, so calls made before any acquire, or repeated calls, do nothing.
     * Setting state 2 lets acquireWakeLock take a new lock later.
     */
    public void releaseWakeLock(){
		if (wakeLockState == 1) {
		    if (wakeLock != null) {
		        wakeLock.release();
		        wakeLockState = 2;
		        wakeLock = null;
		    }
		    wakeLockHeld = false;
		}
	}
    
    
	/**
	 * With keepDialogs true, dialogs are left for onDestroy's releaseDialogs. Calling super.finish
	 * bypasses the slide-out transition set by this class's finish().
	 */
	public void finishAndClean(boolean keepDialogs){
		if(!keepDialogs)
			releaseDialogs();
		super.finish();
	}
	/**
	 * 耳机感应
	 */
	public void unregisterHeadsetReceiver(){
		// Exceptions from unregisterReceiver, such as for a receiver already unregistered, are
		// swallowed, and the field is cleared either way.
		if(headsetReceiver != null){
			try{
				unregisterReceiver(headsetReceiver);
			}catch(Exception e){}
			headsetReceiver = null;
		}
	}
 	
    /**
     * Each page closed through this method slides out using activity_fade_out and
     * activity_left_to_right.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.activity_fade_out, R.anim.activity_left_to_right);
    }
    /** Same as setSpeakerMode, under the names some pages call. */
    public void toggleBackgroundMusic(boolean status){
    	setSpeakerMode(status);
    }

    public void setPlaybackEnabled(boolean status){
    	setSpeakerMode(status);
    }

    public void setSensorEnabled(boolean status){
    	setSpeakerMode(status);
    }

    /** Same as registerHeadsetReceiver: audio follows the headset while a voice plays. */
    public void requestAudioFocus(){
    	registerHeadsetReceiver();
    }

    public void onVoicePlayStarted(){
    	registerHeadsetReceiver();
    }

    /** Same as unregisterHeadsetReceiver, once the voice has stopped. */
    public void abandonAudioFocus(){
    	unregisterHeadsetReceiver();
    }

    public void onVoicePlayStopped(){
    	unregisterHeadsetReceiver();
    }

    public void resetAudioMode(){
    	unregisterHeadsetReceiver();
    }

    /**
     * A wired headset overrides status: the Dorrerel, MyAudioMng and AudioManager speakers are all
     * turned off. Without a headset, true turns all three on in normal mode, while false only
     * switches AudioManager to call mode with the speaker off. For example, status true with a
     * headset plugged in still leaves the speaker off.
     */
    public void setSpeakerMode(boolean status){
    	boolean hasWiredHeadset = SoundManager.getInstance().isWiredHeadsetOn();
    	if(hasWiredHeadset){
    		DorrerelInterface.setSpeakerOn(false);
    		MyAudioMng.setSpeakerOn(false);
    		setSpeakerOff();
    	}else{
    		if(status){
    			DorrerelInterface.setSpeakerOn(true);
    			MyAudioMng.setSpeakerOn(true);
    			setSpeakerOn();
    		}
    		else{
    			setCallAudioMode();
    		}
    	}
    }

	/**
	 * 隐藏view 占位
	 * 
	 * @param view
	 */
	protected void hideView(View view) {
		if (view != null)
			view.setVisibility(View.INVISIBLE);
	}

	/**
	 * Style 0 creates the dialog or reuses it and shows it; style 1 dismisses and drops it, so the
	 * next show builds a fresh one; other values do nothing.
	 */
	public void showLoadingDialog(int style){
		if(style == 0){
			if(loadingProgress == null)
				loadingProgress = new CustomizecLoadingProgress(BaseActivity.this);
			loadingProgress.showCompact();
			loadingProgress.restartAndShow();
		}
		else if(style == 1){
			if(loadingProgress != null){
				loadingProgress.dismiss();
				loadingProgress = null;
			}
		}
	}

    /**
     * Any lock this page holds is released first, so the check below passes and each call replaces
     * the lock with one using the new levelAndFlags. The lock, tagged with the package name, has
     * no timeout and is held until releaseWakeLock, which onStop calls.
     */
    public void acquireWakeLock(int levelAndFlags){
		releaseWakeLock();
		if(wakeLockState != 1) {
		    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		    wakeLock = pm.newWakeLock(levelAndFlags, AppHolder.application.getPackageName());
		    wakeLock.acquire();
		    wakeLockState = 1;
		    wakeLockHeld = true;
		}
	}
	public void showToastResId(int resId){
		Toast.makeText(BaseActivity.this, resId, Toast.LENGTH_SHORT).show();
	}
	/**
	 * A null or empty info shows nothing.
	 */
	public void showToast(String info){
		if(!TextUtils.isEmpty(info))
			Toast.makeText(BaseActivity.this, info, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * A background thread calls show once a second, cycle times, and then cancels; a cycle of 5
	 * keeps the toast up for about five seconds.
	 */
	private void showToastRepeatedly(final Toast toast, final int cycle){
		new Thread(new Runnable() {
			int index = 0;
			@Override
			public void run() {
				while (index < cycle) {
					toast.show();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					index++;
				}
				toast.cancel();
			}
		}).start();
	}
	/**
	 * The listener is notified before super; data can be null when the finished activity returned
	 * no intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityResultListener != null)
		    activityResultListener.onComplete(new TaskMessage(data, requestCode, resultCode));
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Pages that return 0 from initContentView set their own views after this method returns;
	 * initActivity has already run super.onCreate by then.
	 */
	@Override
	protected void onCreate(Bundle b) {
		initActivity(b, false);
		// Template pages return their layout from initContentView; the others set up their own views.
		int layoutId = initContentView();
		if (layoutId != 0) {
			setContentView(layoutId);
			initViews();
			initDatas();
		}
    }

	/** The page's layout, or 0 when the page calls setContentView itself. */
	protected int initContentView() {
		return 0;
	}

	/** Looks up and sets up the views; called after setContentView(initContentView()). */
	protected void initViews() {
	}

	/** Loads the page's data; called after initViews. */
	protected void initDatas() {
	}

	/** True: a touch outside the focused EditText hides the soft keyboard. */
	protected boolean openCheckSoftInput = false;

	/**
	 * Acts only on ACTION_DOWN when openCheckSoftInput is true and an EditText has focus. The
	 * event then always passes on to super, so the touch still reaches its target.
	 */
	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
		if (openCheckSoftInput && ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof android.widget.EditText) {
				int[] leftTop = {0, 0};
				v.getLocationInWindow(leftTop);
				// Bounds are strict, so a touch exactly on an edge counts as outside. Example: an
				// EditText at (40,300), 200x60: a touch at (100,330) keeps the keyboard; one at
				// (100,400) hides it.
				boolean inside = ev.getX() > leftTop[0] && ev.getX() < leftTop[0] + v.getWidth()
						&& ev.getY() > leftTop[1] && ev.getY() < leftTop[1] + v.getHeight();
				if (!inside) {
					android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If finishAndClean already released, the destroyed flag turns this call into a no-op.
		releaseDialogs();
		// 清空handler的消息队列。
        mainHandler.removeCallbacksAndMessages(this);
	}
	
    /**
     * A matching key is consumed and default handling is skipped. For example, with BACK
     * registered through showGuardError, the listener gets the press and the page does not close.
     * For actions other than ACTION_DOWN, only the volume keys are checked.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(keyListener != null && CheckKeyCodeInEvent(keyCode)){
                keyListener.onComplete(new TaskMessage(keyCode, event));
                return true;
            }
        }else{
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
                if(keyListener != null && CheckKeyCodeInEvent(keyCode)){
                    keyListener.onComplete(new TaskMessage(keyCode, event));
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
	/**
	 * Queued gift intents stay in the queue but are not started until onResume sets resumed again.
	 */
	@Override
	protected void onPause() {
		acceptChangeHandlerStatus = true;
		super.onPause();
		AnalyticsHelper.onPause(this);		
		resumed = false;
        removeAddedGiftViews();
	}
	

	/**
	 * The stored agreement flag selects which PermissionUtils callback runs, before resumed is set
	 * and the gift queue is drained.
	 */
	@Override
	protected void onResume() {
		acceptChangeHandlerStatus = true;
		super.onResume();
        if(PrefsStore.getBoolean("agreement_dialog_show", false)){
			PermissionUtils.onAgreementShown(this);
		}else {
			PermissionUtils.onAgreementNotShown(this);
		}
		AnalyticsHelper.onResume(this);	
		CommonUtils.initLoginOnce(this);
		resumed = true;
        playNextGiftAnimation();
	}
    
	/**
	 * The wake lock is released first, so it is not kept while the page is hidden.
	 */
	@Override
	protected void onStop() {
		//# 活跃设备唤醒
		releaseWakeLock();
		acceptChangeHandlerStatus = true;
		super.onStop();
		// The context broadcast is sent only when the device feature check passes. It also clears
		// the Dorrerel init flag.
		if(DeviceInfoUtils.isFeatureEnabled(this)){
			ApplicationBase.needInitDorrerel = false;
			BroadcastSender.sendContextBroadcast(this);
		}
		resumed = false;
	}

	/**
	 * Immersive setup here depends on the inherited immersiveMode and fitsSystemWindows and on
	 * statusBarFlag; the two View overloads below always apply it.
	 */
	@Override
	public void setContentView(int viewId) {
		wrapContentView = false;
		super.setContentView(viewId);
		initRootView();
		if (immersiveMode && statusBarFlag) {
			setRootViewFitsSystemWindows(fitsSystemWindows);
			applyImmersiveStatusBar();
		}
	}
	
	protected void showView(View view) {
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

    /**
     * The fast path decodes the disk-cache file synchronously. Otherwise ImageLoader fetches into
     * an ImageView that is never attached, and work continues in the listener. A missing URL, a
     * failed or cancelled load, and a null bitmap each release the lock; a cache file that fails
     * to decode falls through to the loader.
     */
    public void showGiftAnimation(Intent intent) {
        final String url = intent.getStringExtra(BaseActivity.GIFT_IMAGE_URL_EXTRA);
        if (!TextUtils.isEmpty(url)) {
            File file = ImageLoaderConfig.imageLoader.getDiskCache().get(url);
            if (file != null && file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    showGiftBitmap(intent, bitmap);
                    return;
                }
            }
        }

        if(!TextUtils.isEmpty(url)){
            ImageView imageView = new ImageView(this);
            ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    releaseGiftLock();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        showGiftBitmap(intent, loadedImage);
                    } else {
                        releaseGiftLock();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    releaseGiftLock();
                }
            });
        } else {
            releaseGiftLock();
        }
    }
    
    /**
     * A missing count becomes "1", and the count must parse as an integer. A count of 1 or less
     * uses ChatGiftAnimation; a larger one, for example 5, uses GiftAnimationView with that count.
     * A missing type defaults to 1, a friend gift. Each view covers the content and starts on its
     * next loop pass through post.
     */
    private void showGiftBitmap(final Intent intent, Bitmap bitmap) {
        String gift_number = intent.getStringExtra(GIFT_NUMBER_EXTRA);
        gift_number = TextUtils.isEmpty(gift_number) ? "1" : gift_number;
        final boolean is_friend = intent.getIntExtra(TYPE_EXTRA, 1) == 1;
        if (Integer.parseInt(gift_number) <= 1) {
            final ChatGiftAnimation chatGift = new ChatGiftAnimation(this);
            chatGift.setGiftResource(bitmap);
            chatGift.callback = new ProgressListener() {
                @Override
                public void onProgress(int progress, Object data) {
                    // Only progress 1 carrying the animation view triggers removal; other progress
                    // reports are ignored.
                    if(progress == 1 && null != data && data instanceof ChatGiftAnimation){
                        //移除添加的播放礼物动画的View
                        removeGiftAnimationView((ChatGiftAnimation)data);
                    }
                }
            };
            chatGift.post(new Runnable() {
                @Override
                public void run() {
                    chatGift.showGift(is_friend);
                }
            });
            addedGiftViews.add(chatGift);
            addContentView(chatGift, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final GiftAnimationView giftAnimation = new GiftAnimationView(this, bitmap, Integer.parseInt(gift_number), is_friend);
            giftAnimation.setAnimationListener(new GiftAnimationView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                	//移除添加的播放礼物动画的View
                    removeGiftAnimationView(giftAnimation);
                }
            });
            giftAnimation.post(new Runnable() {
                @Override
                public void run() {
                    giftAnimation.start();
                }
            });
            addedGiftViews.add(giftAnimation);
            addContentView(giftAnimation, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
		//释放拥有播放礼物动画锁
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                giftReady = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playNextGiftAnimation();
                    }
                });
            }
        }).start();
    }
    
	/**
	 * Stores the listener that onActivityResult notifies; passing null stops the notifications.
	 */
	public void showGiftError(CompletionListener listener){
		this.activityResultListener = listener;
	}

	/**
	 * Unlike setContentView(int), this overload fits system windows and applies the immersive
	 * status bar without checking any flag.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initRootView();
		setRootViewFitsSystemWindows(true);
		applyImmersiveStatusBar();
	}
	public void postDelayedDefault(Runnable r) {
        // postDelayed3 adds its second argument to the current uptime, so a delay of 200 runs r
        // about 200 ms from now, tagged with this page so onDestroy can cancel it.
        postDelayed3(r, DELAY_MILLIS);
    }
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
		initRootView();
		setRootViewFitsSystemWindows(true);
		applyImmersiveStatusBar();
	}
	 
	/**
	 * @param savedInstanceState
	 * @param ignoreInstanceState
	 * @see #onCreate(Bundle)
	 */
	public void initActivity(Bundle savedInstanceState, boolean ignoreInstanceState) {
		initActivityState(savedInstanceState, false, ignoreInstanceState);
	}
	/**
	 * The screen size must be known before super.onCreate. initActivity always passes restored
	 * as false.
	 */
	public void initActivityState(Bundle savedInstanceState, boolean restored, boolean ignoreInstanceState) {
		ScreenUtil.ensureScreenSize();
		this.restored = restored;
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Same as showGiftError: the listener gets every activity result.
	 */
	public void setOnActivityResultListener(CompletionListener listener){
		showGiftError(listener);
	}

	/**
	 * Same as showGuardError: the listener gets the back key.
	 */
	public void setOnBackListener(CompletionListener listener){
		showGuardError(listener);
	}

	/**
	 * One runner per page, created lazily by getTaskRunner.
	 */
	private com.obdario.control.task.TaskRunner taskRunner = null;

	/**
	 * The page's task runner, created on first use; messages enqueued on it reach the listener.
	 */
	public com.obdario.control.task.TaskRunner getTaskRunner(){
		if(taskRunner == null)
			taskRunner = new com.obdario.control.task.TaskRunner();
		return taskRunner;
	}

	/**
	 * Creates the runner if needed, so a listener can be set before the runner is first used.
	 */
	public void registerTaskListener(CompletionListener listener){
		getTaskRunner().setListener(listener);
	}

	/**
	 * Registers the listener for BACK only, replacing any earlier key listener and its codes.
	 */
	public void showGuardError(CompletionListener listener){
		setKeyListenerWithCodes(listener, new int[]{KeyEvent.KEYCODE_BACK});
	}
    
	/**
	 * The array is stored by reference, so later changes to it change which keys match.
	 */
	public void setKeyListenerWithCodes(CompletionListener listener, int[] keyCodes_){
		this.keyListener = listener;
		keyCodes = keyCodes_;
	}
	
	/**
	 * The cached dialog is reused while its kind matches the request; otherwise it is reset and a
	 * new one of the requested kind replaces it.
	 */
	public DialogToast getTipDialog(Boolean isUseSystemToast){
		if(tipDialog == null){
			tipDialog = new DialogToast(BaseActivity.this, isUseSystemToast);
		}
		else if(tipDialog.isSystemToast() != isUseSystemToast){
			tipDialog.reset();
			tipDialog = new DialogToast(BaseActivity.this, isUseSystemToast);
		}
		return tipDialog;
	}
	

	/**
	 * Handler封装方法
	 * @param r
	 * @param uptimeMillis
	 */
	public void postDelayed3(Runnable r, long uptimeMillis) {
		// mainHandler is static and shared by all activities. Callbacks are tagged with this
		// activity, so its onDestroy clears only the callbacks it posted.
		mainHandler.postAtTime(r, this, SystemClock.uptimeMillis() + uptimeMillis);
	}
	
	
	 /**
     * replace Activity.setBackgroundResource() or Window.setBackgroundDrawableResource() with this api
     * @param resid
     * @param v 目标View , 不传值时为设置window的背景
     */
    public void applyBackgroundRes(int resid, View v) {
		// A null view sets the window background instead of a view's.
		if (v == null) {
			getWindow().setBackgroundDrawableResource(resid);
		} else {
			v.setBackgroundResource(resid);
		}
    }
    
    /**
     * Same slide as startActivitySlideLeft; the result later arrives in onActivityResult and goes
     * to the registered listener.
     */
    public void startActivityForResultSlide(Intent intent, int requestCode){
    	this.startActivityForResult(intent, requestCode);
    	this.overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }
	
	
	/**
	 * Loads a fresh animation on each call and keeps the latest one in the animation field.
	 */
	public void startViewAnimation(Context context ,View view) {
		animation = AnimationUtils.loadAnimation(context, R.anim.view_up_to_down);  
		view.startAnimation(animation);
	}

	/** Shows the message of a failed request (same as BaseCommonActivity). */
	public void handleErrorAction(com.rensavio.android.sdk.net.ApiError errorResp) {
		// The numeric code goes to ErrorMapper as a string along with the server message, and the
		// text it returns is shown as a toast using the global app context.
		com.rensavio.android.sdk.status.ToastUtil.show(com.rensavio.obdario.commonlibrary.core.ErrorMapper.getErrorMessage(
				com.rensavio.android.sdk.base.config.GlobalConfig.appContext, String.valueOf(errorResp.getCode()), errorResp.getMessage(), true));
	}
}
