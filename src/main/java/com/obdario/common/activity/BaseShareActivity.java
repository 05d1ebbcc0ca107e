/*
 * Base FragmentActivity with protected switches that subclasses set before the matching super
 * calls, plus helpers that act on them. The root view is found lazily as the first child of the
 * window's content frame. applyImmersiveStatusBar honours initFullStatusBar, transparentStatusBar
 * and enableDefaultStyle. The four helper getters all return one lazily created RootLayoutView.
 * setStatusBar instead colours the bar directly, on API 23 and up only.
 */
package com.obdario.common.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.RootLayoutView;
import com.obdario.R;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;

/**
 * 页面基类：管理内容根布局与沉浸式状态栏。
 * immersiveMode 为 true 时内容延伸到状态栏下，根布局通过 fitsSystemWindows 让出状态栏高度。
 */
public class BaseShareActivity extends FragmentActivity {

    /** 是否沉浸式状态栏 */
    protected boolean immersiveMode = true;
    /** setContentView 时是否由基类包一层根布局 */
    protected boolean wrapContentView = true;

    /** 子类在 onPause/onResume/onStop 前置位，表示接受处理器状态切换 */
    protected boolean acceptChangeHandlerStatus;

    /** 为false时基类不设置状态栏，由页面自己处理（在super.onCreate前置位） */
    protected boolean initFullStatusBar = true;
    /** 沉浸式页面根布局是否留出状态栏（setRootViewFitsSystemWindows 的取值） */
    protected boolean fitsSystemWindows = true;
    /** 是否透明状态栏 */
    protected boolean transparentStatusBar = true;
    /** 是否深色状态栏文字 */
    protected boolean enableDefaultStyle = true;
    /** 状态栏着色层是否着色 */
    protected boolean statusBarTintEnabled = true;
    /** 是否允许右滑返回；页面在onCreate里关掉 */
    protected boolean swipeBackEnabled = true;

    private View rootView;
    private RootLayoutView titleBar;

    /** 取 setContentView 设置的根 view */
    public void initRootView() {
        ViewGroup content = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // rootView is null when there is no content frame or setContentView has not added a child
        // yet, so call this after setContentView.
        rootView = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    public View getRootView() {
        return rootView;
    }

    /** 根布局是否让出状态栏高度 */
    public void setRootViewFitsSystemWindows(boolean fits) {
        // The lookup is retried on each call while rootView is null, so calling this before
        // setContentView does nothing rather than failing.
        if (rootView == null) {
            initRootView();
        }
        if (rootView != null) {
            rootView.setFitsSystemWindows(fits);
            // requestApplyInsets makes the new fitsSystemWindows value take effect without waiting
            // for another insets pass.
            rootView.requestApplyInsets();
        }
    }

    /** 透明状态栏、深色文字 */
    public void applyImmersiveStatusBar() {
        if (!initFullStatusBar) {
            return;
        }
        if (transparentStatusBar) {
            StatusBarUtil.setTransparentStatusBar(this);
        }
        if (enableDefaultStyle) {
            StatusBarUtil.setStatusBarDarkText(this, true);
        }
    }

    /** 半透明状态栏（内容延伸到状态栏下） */
    public void enableTranslucentStatusBarEffects() {
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** 状态栏着色层，首次调用时创建 */
    public RootLayoutView getTitleBar() {
        if (titleBar == null) {
            titleBar = new RootLayoutView(this);
            // The translucent setting is copied from immersiveMode only when the bar is first
            // created. Changing immersiveMode later does not update an existing bar.
            titleBar.setTranslucentStatus(immersiveMode);
            if (statusBarTintEnabled) {
                titleBar.setStatusBarTintResource(R.color.title_state_bg);
            }
        }
        return titleBar;
    }

    /** 状态栏着色层（同getTitleBar） */
    public RootLayoutView getStatusBarHelper() {
        return getTitleBar();
    }

    public RootLayoutView getActivityHelper() {
        return getTitleBar();
    }

    public RootLayoutView getImmersiveHelper() {
        return getTitleBar();
    }

    /**
     * The context argument is not used; the height comes from DeviceInfoUtils.
     */
    public int getStatusBarHeight(android.content.Context context) {
        return DeviceInfoUtils.getStatusBarHeight();
    }

    /**
     * 空实现，子类重写此方法接收事件
     */
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
    }

    /**
     * Colours the status bar; a light colour gets dark status bar icons.
     */
    protected void setStatusBar(int barColor) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Translucent status is cleared so the solid colour set next is drawn as is.
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(barColor);
            // Luminance of 0.5 or more counts as light. White gives 1.0 and dark icons; black
            // gives 0 and the default icons. This call also replaces every other system UI
            // visibility flag on the decor view.
            boolean light = androidx.core.graphics.ColorUtils.calculateLuminance(barColor) >= 0.5;
            window.getDecorView().setSystemUiVisibility(light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }
}
