/*
 * Shows a message toast, optionally with an icon, in either an inflated custom layout or a
 * standard Toast.makeText view, and keeps it up beyond platform limits by re-showing it every
 * second from a main-thread Handler. showToast turns seconds into durationMs and builds the Toast
 * on first use. It uses LENGTH_SHORT up to 2000 ms, LENGTH_LONG for 2001–2999 ms, and otherwise
 * the repeating runnable. setText2 and setIcon only mark text or icon dirty, and the runnable
 * applies them on its next tick; advanceTimer counts ticks until reset cancels everything. The
 * static helpers make one-off toasts that use none of this state.
 */
package com.obdario.control.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.obdario.common.view.toast.CustomToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.SystemEnum;

public class DialogToast
{
	/**
	 * Null until the first showToast and again after hide or reset; the next showToast then builds
	 * a fresh one.
	 */
	Toast toast = null;
	
	/**
	 * Holds an Integer resource id, Drawable, Bitmap or file path String, the forms applyIcon
	 * accepts.
	 */
	Object icon = null;
	
	Handler handler = null;
	private Runnable updateRunnable;
	
	Animation spinAnimation;
	boolean showing = false;	
	
	/**
	 * Used only for the custom (non-system) toast.
	 */
	int layoutRes = 0;
	
	/** 指定显示时间 - 单位为ms，0表示无限显示 */
	int durationMs = 2;
	
	/**已经显示的时间 - 单位为ms */
	int elapsedMs = 0;
	
	/**
	 * True uses the Toast.makeText view; false inflates layoutRes.
	 */
	boolean systemToast = false;
	
	private String message = null;
	
	private boolean animateIcon = false;
	
	/** 隐藏上半部 */
	boolean hideTop = false;
		
	private ImageView iconView = null;
	
	private boolean customGravity = false;
	
	/** 是否去掉背景 */
	private boolean transparentBg = false;
	
	/**
	 * Setters raise these flags and the repeating runnable clears them. showToast also clears
	 * them, because it builds its views from the current message and icon anyway.
	 */
	private boolean textDirty = false, iconDirty = false;

	Context context;
	
	/**
	 * Nothing is built here; the Toast is created lazily in showToast.
	 */
	public DialogToast(Context context, boolean system)
	{
		this.context = context;
		layoutRes = R.layout.control_mytoast_default;
		this.systemToast = system;
	}
	/**
	 * 设置Toast显示样式
	 * @param view
	 */
	void updateToastShowState(View view){
		if(hideTop){
			view.findViewById(R.id.control_customize_mytoast_view_top).setVisibility(View.GONE);
			view.findViewById(R.id.control_customize_mytoast_view_down).setBackgroundResource(0);
		}else{
			view.findViewById(R.id.control_customize_mytoast_view_top).setVisibility(View.VISIBLE);
			view.findViewById(R.id.control_customize_mytoast_view_down).setBackgroundResource(R.drawable.control_customize_dialog_view_content_bg);
			view.findViewById(R.id.Control_MyTotali_Image).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.Control_MyTotali_Text)).setTextSize(18);
		}
	}
	
	/**
	 * Created once and shared: a 0–350 degree turn about the view's center, 1500 ms per turn,
	 * repeated forever at constant speed.
	 */
	private void initAnimation() {
		if (spinAnimation == null) {
			spinAnimation = new RotateAnimation(0, 350, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			spinAnimation.setDuration(1500);
			spinAnimation.setRepeatCount(Animation.INFINITE);
			spinAnimation.setInterpolator(new LinearInterpolator());
		}
	}
	
	/**
	 * 显示时间计时
	 * @return 返回false表示时间已到
	 */
	private boolean advanceTimer(){
		
		// Each tick adds 1000 to elapsedMs, matching the 1000 ms tick interval. For example, 4000
		// allows 4 re-shows before reset.
		if(durationMs == 0) return true;	// 无限显示
		
		// Returning false also cancels the toast through reset. For example, 3500 ms passes at
		// elapsed 0, 1000 and 2000, reaching 3000; at 3000, 4000 > 3500 ends it.
		if(elapsedMs + 1000 > durationMs){
			reset();
			return false;
		}
		
		elapsedMs += 1000;
				
		return true;
		
	}
	
	public boolean isShowing(){
		return this.showing;
	}
	
	/**
	 * 设置显示持续时间，单位为秒
	 * @param duration
	 */
	public void  setDuration(int duration)	{
		// Converts seconds to ms, but takes effect only while the current duration is 0 (infinite)
		// and the new value is positive; otherwise it is ignored.
		setDurationInternal(duration);
	}
	
	public boolean isSystemToast(){
		return this.systemToast;
	}
	
	
	/**
	 * Same as showToast with a whole number of seconds.
	 */
	public void showFor(int duration){
		showToast(duration);
	}
	
	/**
	 * Pending ticks are removed before the toast is cancelled, so a queued tick cannot re-show it.
	 * Exceptions such as a null toast are swallowed, and elapsedMs and the animation are left as
	 * they are.
	 */
	public void hide(){
		this.showing = false;
		try{
			/* 停止循环 */
			if(this.handler != null && this.updateRunnable != null)
				this.handler.removeCallbacks(this.updateRunnable);

			this.toast.cancel();
			this.toast = null;
		}catch(Exception e){
			
		}
	}

	
	public DialogToast setLayout(int res){
		this.layoutRes = res;
		return this;
	}
	
	/**
	 * A positive id resolves a string resource; zero or a negative value sets empty text.
	 */
	public DialogToast setTextRes(int resId){
		if(resId > 0)
			setText2(AndroidUtils.getString5(resId));
		else
			setText2("");
	
		return this;
	}
	
	/**
	 * 设置显示文字
	 * @param txt
	 */
	public DialogToast setText2(String txt ){
		this.message = txt;
		this.textDirty = true;
		return this;
	}

	/**
	 * 是否自定义Toast显示位置
	 * @param enabled
	 */
	public void setCustomGravity(boolean enabled){
		this.customGravity = enabled;
	}
	
	/**
	 * 设置Toast样式
	 * @param ico
	 */
	public DialogToast setIcon(SystemEnum.DialogsIco ico){
		
		// 设置图标
		switch(ico){
			case LoadIng:
			case Error:
			case Warning:
			case General:
				icon = R.drawable.load_process_rotate;
				break;
			default:
				icon = null;
				break;
		}
		
		if(ico == SystemEnum.DialogsIco.LoadIng && icon != null) {
			this.animateIcon = true;
			initAnimation();
		}
		else
			this.animateIcon = false;
		
		iconDirty = true;
		return this;
	}

	/**
	 * 设置Icon图标对象（obj可为）
	 * @param obj Integer（资源id）,Bitmap,String（文件名）,Drawable
	 */
	public void setIconObject(Object obj){
		// The previous icon is recycled only when its class is exactly Bitmap. iconDirty is not
		// set, so the new icon appears when showToast next builds the toast.
		if(this.icon != null && this.icon.getClass() == Bitmap.class){
			ImageUtils.recycleBitmap((Bitmap) this.icon);
			this.icon = null;
		}
		
		this.icon = obj;
	}
	
	/**
	 * 是否去掉Toast的背景
	 * @param enabled
	 */
	public void setTransparentBg(boolean enabled){
		transparentBg = enabled;
	}
	/**
	 * 是否隐藏顶部内容
	 * @param isHidd
	 * @return
	 */
	public DialogToast setTopHidden(Boolean isHidd){
		// A custom toast that is already built is restyled at once; otherwise the setting applies
		// when the toast is built.
		hideTop = isHidd;
		if(toast != null && !systemToast){
			View toastView = toast.getView();
			updateToastShowState(toastView);
		}
		return this;
	}
	
	/**
	 * 显示反馈信息
	 * @param duration
	 *            显示时间（秒），0表示无限显示，负数按1秒计
	 */
	public void showToast(final double duration) 
	{
		// Only a repeat request for infinite display while an infinite toast is already showing is
		// ignored, so it is not restarted; every other call rebuilds and restarts.
		if (this.showing && duration == 0 &&
				this.durationMs == duration)
		{
			return;
		}
		else
		{
			this.textDirty = this.iconDirty = false;
			// For example, 1.5 s becomes 1500 ms, -2 becomes 1000 ms, and 0 stays 0, meaning
			// infinite.
			this.durationMs = duration == 0 ? 0 : duration < 0 ? 1000 : (int)(duration * 1000);
			this.elapsedMs = 0;
		}

		// reset cancels and nulls the old toast, so the block below builds a new one with the
		// current text and icon.
		if (this.showing)
			reset();
		
		this.showing = true;

		LinearLayout layout = null;
		
		if (this.toast == null) {
			if (!this.systemToast) {
				this.toast = new Toast(this.context);
				
				View localView = inflateLayout(this.layoutRes);
				
				if(this.icon != null) {	// 需要显示图标
					iconView = (ImageView) localView
							.findViewById(R.id.Control_MyTotali_Image);
					// When the icon form is not accepted, iconView is cleared so the animation
					// steps below skip it.
					if(!applyIcon(iconView, this.icon))
					{
						iconView = null;
					}
				}
				else
					iconView = null;
				
				((TextView) localView.findViewById(R.id.Control_MyTotali_Text)).setText(this.message);
				
				if (transparentBg) {
					localView.setBackgroundDrawable(null);
					((TextView) localView.findViewById(R.id.Control_MyTotali_Text)).setTextColor(AndroidUtils.getColor3(R.color.white));
				}
				this.toast.setView(localView);
				// 设置Toast样式
				updateToastShowState(localView);
			} 
			else 
			{
				this.toast = createToast(this.context, message, 0);
				
				// The cast relies on the makeText view being a LinearLayout; the icon is then
				// placed before the text.
				layout = (LinearLayout) this.toast.getView();
				if (transparentBg) {
					layout.setBackgroundDrawable(null);
				}
				if (this.icon != null) {
					layout.setOrientation(LinearLayout.HORIZONTAL);
					iconView = new ImageView(this.context);
					if(applyIcon(iconView, this.icon))
					{
						layout.addView(iconView, 0);
					}
					else
					{
						iconView = null;
					}
				}
			} 
			
			if (!this.customGravity) {
				
				// Unless customGravity is set, the toast is vertically centered with a 2 px offset
				// on each axis.
				this.toast.setGravity(Gravity.CENTER_VERTICAL, 2, 2);
				
			}
		}

		
		// 显示Toast，并设定定时器定期更新UI
		if(this.durationMs != 0 && this.durationMs <= 2000)	// 不超过2s，使用系统自带定时
		{	
				this.toast.setDuration(Toast.LENGTH_SHORT);
		}
		else if (this.durationMs != 0	// 2s~3s，使用系统自带定时
				&& this.durationMs > 2000 && this.durationMs < 3000)
		{
				this.toast.setDuration(Toast.LENGTH_LONG);
		}
		else	// 使用Handler定时重复显示
		{
			// Both 0 (infinite) and 3000 ms or more land here: a short toast that the runnable
			// re-shows every second.
			this.toast.setDuration(Toast.LENGTH_SHORT);
		
			if (this.handler == null) {
				
				this.handler = new Handler(Looper.getMainLooper());
			}
			
			// The runnable is created once and reused by later showToast calls; it reads the
			// fields at run time, so it always uses the current toast, message and icon.
			if(this.updateRunnable == null)
				this.updateRunnable = new Runnable() {
				public void run() {
					if (DialogToast.this.showing) {
						if (textDirty) {
							textDirty = false;
							if (systemToast)
								toast.setText(message);
							else {
								((TextView) toast.getView().findViewById(R.id.Control_MyTotali_Text)).setText(message);
							}
						}	
						
						if (iconDirty) {
							iconDirty = false;
							
							// 动画
							if (icon != null) {
								// A system toast has no image slot, so an ImageView is inserted
								// before the text; a custom toast uses the image view in its
								// layout.
								if (iconView == null && systemToast) {
									iconView = new ImageView(context);
									((LinearLayout) toast.getView()).setOrientation(LinearLayout.HORIZONTAL);
									((LinearLayout) toast.getView()).addView(iconView, 0);
								}
								else if (iconView == null)
									iconView = (ImageView) toast.getView().findViewById(
											R.id.Control_MyTotali_Image);
								else
									iconView.setAnimation(null);
								
								if(!applyIcon(iconView, icon)){
									iconView = null;
								}
								
								if (iconView != null && animateIcon) {
									if(spinAnimation != null)
									{
										iconView.setAnimation(spinAnimation);
										spinAnimation.start();
									}
								}
								else if (iconView != null)
									iconView.setAnimation(null);
							}
							else if(iconView != null){
								iconView.setAnimation(null);	// 清除动画
								iconView.setImageResource(0);
							}
						}
							
						toast.show();
						
						// The tick is rescheduled only while advanceTimer allows it; infinite
						// display always does.
						if(advanceTimer()){ // 检查Toast显示时间
							handler.postDelayed(updateRunnable, 1000L);
						}
					}
				}
			};
		
			// The first re-show is queued 1000 ms after the initial show below.
			handler.postDelayed(this.updateRunnable, 1000L);
		}

		
		
		// 设置动画
		if(iconView != null){
			if (animateIcon) {
				if(spinAnimation != null)
				{
					iconView.setAnimation(spinAnimation);
					spinAnimation.start();
				}
			}
			else
				iconView.setAnimation(null);
		}
		
		this.toast.show();
		
	}

	/**
	 * The duration < 0 branch cannot be reached, because the guard already requires a positive
	 * duration.
	 */
	public void setDurationInternal(double duration){
		
		if(this.durationMs == 0 && duration > 0){
			this.durationMs = duration < 0 ? 1000 : (int)(duration * 1000);
		}
	}
	
	public View inflateLayout(int paramInt) {
		LayoutInflater localLayoutInflater = (LayoutInflater) this.context
				.getSystemService("layout_inflater");
		if (localLayoutInflater != null)
			return localLayoutInflater.inflate(paramInt, null);
		return null;
	}

	/**
	 * 显示提示信息
	 * @param context
	 * @param message
	 * @param timeGap
	 */
	public static void makeToast(Context context, String message, int timeGap){
		// When ApplicationBase.hasStatusBar is set, CustomToast is used; otherwise a centered
		// plain toast is shown without an icon. timeGap is passed on as the toast duration
		// argument.
		if(ApplicationBase.hasStatusBar){

			CustomToast mToast = CustomToast.make(context, message, timeGap);
			if (mToast == null) return;
			mToast.show();

		}else{
			showIconToast(context, null, message, timeGap);
		}
	}

	/**
	 * Integer, Bitmap and String are matched by exact class and Drawable by instanceof. A String
	 * must name a file that FileUtils.getFile finds. icon must be non-null (callers check first),
	 * and false leaves the view unchanged.
	 */
	public static boolean applyIcon(ImageView iconView, Object icon){
		
		if(icon.getClass() == Integer.class){
			iconView.setImageResource((Integer)icon);
		}
		else if(icon instanceof Drawable){
			iconView.setImageDrawable((Drawable)icon);
		}
		else if(icon.getClass() == Bitmap.class){
			iconView.setImageBitmap((Bitmap)icon);
		}
		else if(icon.getClass() == String.class){
			if(FileUtils.getFile((String)icon) != null) iconView.setImageBitmap(BitmapFactory.decodeFile((String)icon));
			else return false;
		}
		else
			return false;

		return true;
	}
	
	/**
	 * The icon goes before the text with 10 px padding on three sides; when applyIcon rejects the
	 * icon, the toast shows text only.
	 */
	public static void showIconToast(Context paramContext, Object icon,
			String paramString, int ms) {
		Toast toast = createToast(paramContext, paramString, ms);
		if(icon != null)
		{
			ImageView iconView = new ImageView(paramContext);
			if(applyIcon(iconView, icon)){
				LinearLayout layout = (LinearLayout) toast.getView();
				iconView.setPadding(10, 10, 10, 0);
				layout.addView(iconView, 0);
			}
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		
		toast.show();
	}

	public static Toast createToast(Context paramContext, String paramString,
			int paramInt) {
		return Toast.makeText(paramContext, paramString, paramInt);
	}
	


	/**
	 * Stops the ticks, cancels and drops the toast, and rewinds the animation, so the next
	 * showToast starts from a clean state.
	 */
	public void reset() {
		
		this.showing = false;
		this.elapsedMs = 0;
		
		if(this.handler != null && this.updateRunnable != null)
			this.handler.removeCallbacks(this.updateRunnable);
		
		if(this.toast != null){
			this.toast.cancel();
			this.toast = null;
		}
		
		if(this.spinAnimation != null) 
			this.spinAnimation.reset();
	}

	/** 同 makeToast */
	public static void showToast(Context context, String message, int timeGap) {
		makeToast(context, message, timeGap);
	}
}
