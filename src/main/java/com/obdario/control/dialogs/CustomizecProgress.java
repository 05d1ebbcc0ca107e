/*
 * Shows a centred, slightly transparent progress dialog whose icon spins continuously above a text
 * line. The constructor inflates the layout and builds a linear rotation from 0 to 350 degrees
 * that repeats every 1500 ms. show() starts the rotation on the icon, and cancel, dismiss and hide
 * reset it. Grayscale is applied to the window's decor view when GrayscaleManager reports it
 * enabled. A caller can attach any object as a tag.
 */
package com.obdario.control.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;
import com.obdario.control.util.AndroidUtils;
import com.obdario.view.ScreenUtil;

/**
 * 定制进度对话框
 */
public class CustomizecProgress extends Dialog {

	private Window window			= null;    //弹窗
	private ImageView iconView		= null;   //进度条
	//弹窗的tag
	private Object tag				= null;

	private TextView textView		= null;
	private LinearLayout rootView	= null;  //最外层的布局view

	private Context context;
	private Animation rotateAnimation;

	public CustomizecProgress(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		this.window = getWindow();

		if (rootView == null) {
			if (this.context != null) {
				rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.control_progress_dialog, null);

				textView = (TextView) rootView.findViewById(R.id.control_progress_dialog_Text);

				// The pivot is at half the icon's own width and height, so it turns about its
				// centre.
				rotateAnimation=new RotateAnimation(0, 350, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//旋转动画
				rotateAnimation.setDuration(1500);
				rotateAnimation.setRepeatCount(Animation.INFINITE);

				LinearInterpolator interpolator=new LinearInterpolator();//线性效果
				rotateAnimation.setInterpolator(interpolator);

				iconView = (ImageView) rootView.findViewById(R.id.control_progress_dialog_icon);
			}
		}

		applyWindowAttributes();

		if(GrayscaleManager.getInstance().isGrayscaleEnabled()) {
			if (window != null) {
				GrayscaleManager.getInstance().allApplication(window.getDecorView());
			}
		}
	}

	/**
	 * 关联指定对象
	 * @param tag
	 */
	public void setTag(Object tag){
		this.tag=tag;
	}

	/**
	 * 调整窗体属性
	 */
	public void applyWindowAttributes(){
		WindowManager.LayoutParams lp = this.window.getAttributes();
		// Alpha 0.9 makes the whole window slightly transparent.
		lp.alpha = 0.9f;
		lp.gravity = Gravity.CENTER;
		setWindowAttributes(lp);
	}

	@Override
	public void cancel() {
		// Restores cancelability, so the next show starts cancelable even if a caller turned it
		// off.
		setCancelable(true);
		if(rotateAnimation!=null)rotateAnimation.reset();
		super.cancel();
	}

	@Override
	public void dismiss(){
		if(rotateAnimation!=null)rotateAnimation.reset();
		super.dismiss();
	}

	@Override
	public void hide() {
		if(rotateAnimation!=null)rotateAnimation.reset();
		super.hide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView on the next line, because the platform rejects window
		// features requested after content is set.
		requestWindowFeature( Window.FEATURE_NO_TITLE );//为窗口设置 Feature，这里将其设置为无标题
		this.setContentView(rootView, ScreenUtil.fillParams);
	}

	//设置标题
	@Override
	public void setTitle(CharSequence title) {
		if (rootView == null) return;
		if (title != null) this.textView.setText(title.toString());
		else this.textView.setText("");
	}


	@Override
	public void show() {
		try {
			// Restarting the animation on each show begins the spin from zero; any exception here
			// is ignored so the dialog still shows.
			if(iconView!=null)if(rotateAnimation!=null)iconView.startAnimation(rotateAnimation);
		} catch (Exception e) {}

		super.show();
	}

	public Object getTag() {
		return tag;
	}

	public void setWindowAttributes(android.view.WindowManager.LayoutParams layoutParams) {
		this.window.setAttributes(layoutParams);
	}

	/**
	 * 设置标题
	 * @param titleResId
	 */
	@Override
	public void setTitle(int titleResId) {
		if(rootView==null)return;
		super.setTitle(AndroidUtils.getString5(titleResId));
	}
}
