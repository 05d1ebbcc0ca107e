/*
 * Tab-host base activity over BaseCommonTabActivity that can make the status bar transparent at
 * creation, runs permission handling on resume unless the tab index is -1, lets the content root
 * fit system windows, and routes toasts to a bottom toast when ApplicationBase.hasStatusBar is
 * set.
 */
package com.obdario.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonTabActivity;
import com.obdario.R;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.view.FeatureGate;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;

 /**
 * 描述：无标题铺满全屏的tabActivity类.
 */
 
public class BaseTabActivity extends BaseCommonTabActivity{
	
	private void findContentRootView() {
		// The first child of android.R.id.content is the root view of the layout passed to
		// setContentView.
		contentView = (((ViewGroup) getWindow().findViewById(android.R.id.content))
			    .getChildAt(0)); 
	}

	/**
	 * Read in onCreate right after super, so a subclass must set it before then, for example in
	 * its field initializer.
	 */
	protected boolean fullStatusBarEnabled = false;

	private void setTransparentStatusBar() {
		// From Lollipop on, the window draws a transparent status bar itself; from M on, content
		// lays out behind it and the status icons switch to dark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UserSession.sReady && fullStatusBarEnabled) {
			setTransparentStatusBar();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onResume() {
		super.onResume();
		// A tab index of -1 skips permission handling for this resume.
		if (AppStatusManager.getInstance().getTabIndex() == -1) {
			return;
		}else{
			PermissionUtils.onActivityResumed(this);
		}
	}
	
	/**
	 * 给contentView设置android:fitsSystemWindows.
	 *
	 * @param isFits the is fits
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setContentFitsSystemWindows(boolean isFits) {
		if(FeatureGate.isSupported()){
			// Requires contentView to be set already; nothing changes when FeatureGate reports no
			// support.
			contentView.setFitsSystemWindows(isFits);
		} 
	}
	public void showToast(int msgId) {
		// With a status bar the message goes to a bottom toast; otherwise it is a short system
		// toast.
		if(ApplicationBase.hasStatusBar){
			ToastUtil.getInstance().showBottomToast(this,msgId);
		}else{
			Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void showToast(String msg) {
		if(ApplicationBase.hasStatusBar){
			ToastUtil.getInstance().showBottomToast(this,msg);
		}else{
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
