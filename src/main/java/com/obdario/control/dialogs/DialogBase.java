/*
 * Base dialog that stores the context, the window, an attached data object and a tag; setData and
 * setTag return the dialog so calls can be chained. Both constructors take the window right after
 * the platform creates it. They apply grayscale to its decor view when GrayscaleManager reports it
 * enabled. setWindowAttributes writes layout params straight to that window.
 */
package com.obdario.control.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;

/**
 * 定制对话框基类
 *
 */
public class DialogBase extends Dialog{
	protected Window	window		= null;		//窗体对向
	/** 附带的数据 */
	protected Object	data = null;

	protected Context context;

	public DialogBase setData(Object data){
		this.data=data;
		return this;
	}

	public Object getData(){
		return data;
	}

	/** tag：标记使用（此标记没有其他要特殊作用，按使用者自行约默） */
	protected Object tag;

	public DialogBase(Context context){
		// Uses the mydialog style; the other constructor takes any theme.
		super(context, R.style.mydialog);
		this.context=context;

		this.window = getWindow();

		// The window is checked first, so grayscale is applied only when getWindow() returned one.
		if(window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()){
			GrayscaleManager.getInstance().allApplication(window.getDecorView());
		}
	}

	public DialogBase(Context context,
								int theme){
		super(context, theme);

		this.context=context;

		this.window = getWindow();

		if(window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()){
			GrayscaleManager.getInstance().allApplication(window.getDecorView());
		}
	}

	/**
	 * 获取标记对象
	 * @return
	 */
	public Object getTag() {
		return tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public Context getDialogContext(){
		return context;
	}

	public DialogBase setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public void setWindowAttributes(WindowManager.LayoutParams layoutParams) {
		// Subclasses read the current params from window, change them and pass them here to apply
		// them.
		this.window.setAttributes(layoutParams);
	}
}
