/*
 * Abstract base activity over BaseCommonActivity that runs shared lifecycle work: agreement-aware
 * permission handling, analytics and one-time login setup on resume, analytics on pause, and a
 * context broadcast on stop. Subclasses set skipLifecycleCheck to take that work over themselves.
 * fitsSystemWindows and autoInitRootView control what setContentView sets up. It also builds the
 * status-bar tint view lazily and keeps at most one loading dialog, replacing any earlier one when
 * a new dialog is shown.
 */
package com.obdario.view;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.obdario.R;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.view.RootLayoutView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;

/**
 * 描述：Activity基类
 */
public abstract class BaseObdaRioActivity extends BaseCommonActivity{

	/**
	 * True between onResume and onPause.
	 */
	protected boolean resumed;

	/**
	 * 标题栏
	 */
	private RootLayoutView titleBar;

	/**
	 * 是否应用沉浸式状态栏
	 */
	protected boolean fitsSystemWindows = true;

	/**
	 * 是否自动初始化根布局
	 */
	protected boolean autoInitRootView = true;

	/**
	 * 是否跳过基类生命周期中的公共处理
	 */
	protected boolean skipLifecycleCheck = false;

	/**
	 * 加载对话框
	 */
	protected CustomizecLoadingProgress loadingProgress;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Activity Resume时执行此方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A subclass that sets this flag must do the agreement, analytics and login work itself.
		if (!skipLifecycleCheck) {
			applyAgreementSettings();
		}
		resumed = true;
	}

	private void applyAgreementSettings(){
		// Until the "agreement_dialog_show" preference is true (default false), permissions use
		// the without-agreement path.
		boolean kInstalled = PrefsStore.getBoolean("agreement_dialog_show", false);
		if (kInstalled) {
			PermissionUtils.onActivityResumed(this);
		} else {
			PermissionUtils.onActivityResumedWithoutAgreement(this);
		}
		AnalyticsHelper.onResume(this);
		CommonUtils.initLoginOnce((Context) this);
	}


	/**
	 * Activity Pause时执行此方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!skipLifecycleCheck) {
			AnalyticsHelper.onPause(this);
		}
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed directly here, since dismissLoadingProgress returns
		// early while finishing.
		if(loadingProgress != null && loadingProgress.isShowing()) {
			try {
				loadingProgress.dismiss();
			} catch (Exception e) {
			}
			loadingProgress = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!skipLifecycleCheck) {
			// Skipped when skipLifecycleCheck is set; in that case the subclass sends this
			// broadcast itself.
			if (DeviceInfoUtils.isFeatureEnabled(ApplicationBase.instance)) {
				ApplicationBase.needInitDorrerel = false;
				BroadcastSender.sendContextBroadcast(this);
			}
		}
	}

	/**
	 * 设置布局，并按需初始化根布局
	 * @param layoutResID
	 */
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// A subclass that clears autoInitRootView before calling this must set up the root view
		// itself.
		if (autoInitRootView) {
			initRootView();
			setRootViewFitsSystemWindows(true);
		}
	}

	@Override
	protected int initContentView() {
		return 0;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initDatas() {

	}

	/**
	 * 状态栏着色层，同getTitleBar
	 */
	public RootLayoutView getStatusBarHelper(){
		return getTitleBar();
	}

	public RootLayoutView getTitleBar(){
		// Built on first use; each createTitleBar call replaces the instance, so callers that hold
		// an earlier reference keep a view that is no longer returned.
		if (titleBar == null) {
			createTitleBar();
		} 
		return titleBar;
	}

	protected void initStatusBar() {
		// The full status bar is used only when the session is ready and initFullStatusBar is set;
		// otherwise translucent effects are applied.
		if (UserSession.sReady && initFullStatusBar) {
			setInitStatusBar();
		}else{
			enableTranslucentStatusBarEffects();
		}
	}

	/**
	 * 创建标题栏
	 */
	public void createTitleBar() {
		titleBar = new RootLayoutView(this);
		titleBar.setTranslucentStatus(true);

		titleBar.setStatusBarTintResource(R.color.title_state_bg);
	}

	/**
	 * 显示加载框 可取消
	 */
	public void showLoadingProgress() {
		// Any current dialog is dismissed first, so the field always refers to the one on screen.
		dismissLoadingProgress();

		loadingProgress = new CustomizecLoadingProgress(this);
		loadingProgress.showCompact();
		loadingProgress.restartAndShow();
	}

	/**
	 * 显示带页面自己文案的加载框（子类可定制），默认同 showLoadingProgress
	 */
	public void showCustomizeDialog() {
		showLoadingProgress();
	}

	/**
	 * 显示加载框 不可取消
	 */
	public void showLoadingProgressNotCancelable() {
		dismissLoadingProgress();

		loadingProgress = new CustomizecLoadingProgress(this);
		loadingProgress.setCanceledOnTouchOutside(false);
		loadingProgress.showCompact();
		loadingProgress.restartAndShow();
	}

	/**
	 * 取消加载框
	 */
	protected void dismissLoadingProgress() {
		// Returns early while finishing, so dismissal during teardown is left to onDestroy;
		// exceptions from dismiss are swallowed and leave the field set.
		if (isFinishing()) {
			return;
		}
		try {
			if(loadingProgress != null) {
				loadingProgress.dismiss();
				loadingProgress = null;
			}
		}catch (Exception e) {
		}
	}

	public int getStatusBarHeight(Context context){
		int result=0;
		// Looks up the platform's "status_bar_height" dimension; if the resource is not found the
		// id is 0 and the method returns 0.
		int resourceId=context.getResources().getIdentifier("status_bar_height","dimen","android");
		if(resourceId>0){
			result=context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/** 短提示（字符串），子类可按需改为其他样式 */
	public void showToast2(String text) {
		android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	/** 短提示（字符串资源） */
	public void showToast3(int resId) {
		android.widget.Toast.makeText(this, resId, android.widget.Toast.LENGTH_SHORT).show();
	}

}
