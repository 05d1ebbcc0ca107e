/*
 * Abstract view base over HelperBaseView that is tied to a Container_Activity, and through it
 * shows message dialogs and a progress dialog using the activity's shared alert and progress
 * objects. Subclasses implement onDataReceived and onDataChanged and may override the empty
 * lifecycle hooks. The title can be held as text or as a resource id, resolved when it is read,
 * and the Intent comes from the container first, with a locally set one as the fallback.
 */
package com.obdario.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.SystemEnum;

/**
 * BaseView操作类
 *
 */
public abstract class BaseView extends HelperBaseView {
	/**
	 * 对应的的Activity类
	 */
	private Container_Activity containerActivity = null;

	/**
	 * 标题文字及其资源id
	 */
	private String titleText = null;
	private int titleResId = 0;


	public BaseView(Context context) {
		super(context);
	}


	/**
	 * @param container
	 * @param context
	 */
	public BaseView(Context context, Container_Activity container) {
		super(context, container);
		// Only this constructor links a container; views made with the other constructors must
		// call setBaseActivity before showProgress, cancelProgress or any show method, because
		// those call getBaseActivity and dereference the result.
		setBaseActivity(container);
	}

	/**
	 * 可重写此方法以处理传入的Intent
	 * @param intent
	 */
	public void onIntentReceived(Intent intent){}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 当接收到任何信号的时候执行此方法.
	 * 
	 * @param data : 指定数据
	 */
	public abstract void onDataReceived(Object data);

	/**
	 * 当数据改变的时候执行此方法
	 * 
	 * @param data : 指定数据
	 */
	public abstract void onDataChanged(Object data);


	/**
	 * 方法描述：在view刚创建的时候执行
	 */
	public void onViewCreated(){}

	/**
	 * 方法描述：在view被销毁的时候执行
	 */
	public void onViewDestroyed(){}

	/**
	 * 方法描述：在view被激活的时候执行
	 */
	public void onResumeView(){}

	/**
	 * 方法描述：在view被暂停的时候执行
	 */
	public void onPauseView(){}


	/**
	 * 取得该View当前对应的Activity
	 * 
	 * @return 返回Activity容器
	 */
	public Container_Activity getBaseActivity() {
		// Returns the field either way, so the result is null when no container is linked.
		if (containerActivity != null)
			return containerActivity;
		return null;
	}

	public void showGeneralMessage(String message) {
		showDialog(SystemEnum.DialogsIco.General, message,1);
	}
	public void showErrorMessage(String message) {
		showDialog(SystemEnum.DialogsIco.Error, message,1);
	}

	public void showMessageRes(int id) {
		// Uses a duration of 1.
		showGeneralMessage(id,1);
	}

	public void showErrorRes(int id) {
		showDialog(SystemEnum.DialogsIco.Error, AndroidUtils.getString5(id),1);
	}

	public void showGeneralMessage(int id,int dur) {
		showDialog(SystemEnum.DialogsIco.General,AndroidUtils.getString5(id),dur);
	}


	public void showProgress(String string) {
		getBaseActivity().getCustomProgress().setTitle(string);
		getBaseActivity().getCustomProgress().show();
	}

	public void cancelProgress() {
		getBaseActivity().getCustomProgress().cancel();
	}

	public void showDialog(SystemEnum.DialogsIco dialogsIco, String textid, int duration) {
		// The same cached dialog is fetched four times, since the mode stays false; it is reset,
		// given the icon and text, and then shown for the given duration.
		getBaseActivity().getAlertDialog(false).reset();
		getBaseActivity().getAlertDialog(false).setIcon(dialogsIco);
		getBaseActivity().getAlertDialog(false).setText2(textid);
		getBaseActivity().getAlertDialog(false).showFor(duration);
	}


	// 关联当前的Activity容器
    public void setBaseActivity(Container_Activity container) {
        containerActivity = container;
    }
    
	/**
	 * 描述：根据id查找子View.
	 *
	 * @param id the id
	 */
	public View findChildView(int id)
	{
		// contentView comes from the parent; before it is set, every lookup returns null.
		if (contentView != null)
			return contentView.findViewById(id);
		return null;
	}

	public String getTitleString() {
		if(titleText != null && !titleText.equals(""))
			return this.titleText;
		// An empty title with a stored resource id is resolved again from that id, so with
		// titleText "" and titleResId 5 the string for id 5 is loaded and returned.
		if(titleResId > 0) {
			setTitleId(this.titleResId);
		}
		return this.titleText;
	}

	public void setTitleId(String titleId) {
      titleText = titleId;
			// A null title falls back to "提示".
			if (titleText == null)
				titleText = "提示";
	}

	public void setTitleId(int titleId) {
		titleResId = titleId;
		// The id is stored before resolving so getTitleString can resolve it again later.
		setTitleId(AndroidUtils.getString5(titleResId));
	}

	/**
	 * 描述：该View对应的Intent.
	 *
	 * @param intent the new intent
	 */
	private Intent intentOverride = null;

	public void setIntent(Intent intent) {
		intentOverride = intent;
	}


	/**
	 * 获取Intent.
	 *
	 * @return Intent
	 */
	public Intent getIntent() {
		// A linked container's Intent always wins, and one passed to setIntent is used only when
		// no container is set.
		if (containerActivity != null)
			return containerActivity.getIntent();
		else
			return intentOverride;
	}

}
