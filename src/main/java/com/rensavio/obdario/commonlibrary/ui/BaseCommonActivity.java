/*
 * Base for the library's activities. onCreate applies orientation and status-bar styling, and
 * opens the main tab route instead when the app status check fails. It then registers with
 * EventBus when the class carries EventRegister, inflates the layout id from initContentView, and
 * calls initViews then initDatas. The class also offers helpers for translucent or colored status
 * bars, showing and hiding the soft keyboard (including hiding it on a touch outside the focused
 * EditText), a modal loading dialog, adding fragments, error toasts and an app-wide exit
 * broadcast. Subclasses change the protected flags before super.onCreate runs for them to take
 * effect.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.core.ErrorMapper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 基类
 */

public abstract class BaseCommonActivity extends FragmentActivity {

    //TAG 标签
    protected final String TAG = getClass().getSimpleName();

    /**
     * 在setContentView前设置screenOrientation，默认Portrait.
     */
    public int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Read once in onCreate: when true and UserSession.sReady, the solid status bar style is
     * applied, otherwise the translucent status flag is set.
     */
    protected boolean initFullStatusBar = true;

    /**
     * Set by initStatusBar; holds the view that is given the status bar's height.
     */
    private View statusBarTintView;

    /**
     * When true, dispatchTouchEvent hides the keyboard for a touch-down outside the focused
     * EditText.
     */
    protected boolean openCheckSoftInput = false;
    //默认进行App状态检查
    protected boolean needCheckAppStatus = true;

    //是否为MainTabActivity的子Activity
    protected boolean isMainTabChildActivity = false;

    /**
     * 初始化视图，设置ContentView
     *
     * @return contentViewId
     */
    protected abstract int initContentView();


    /**
     * 初始化View控件
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initDatas();

    //页面上global 控件
    private CustomizecLoadingProgress mDialogLoading;

    /**
     * First child of the window's content frame, which is the inflated layout root. It stays null
     * until initRootView runs, and onCreate runs that only when initContentView returns a non-zero
     * id.
     */
    private View mRootView;

    // 关闭所有Activity Receiver

    //退出APP全局广播Action
    public static final String ACTION_EXIT_APP = "com.app.close";
    /**
     * Created and registered by initBaseBoradCastReceiver; onDestroy unregisters it only if it is
     * non-null.
     */
    private BroadcastReceiver baseBroadcastReceiver = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 屏幕方向适配
        ActivityUtils2.applyOrientationPolicy(this);
        // applyOrientationPolicy runs before super.onCreate. The setRequestedOrientation call
        // after it goes through the override below, which does nothing while ActivityUtils2
        // reports the orientation as locked.
        super.onCreate(savedInstanceState);

        // 设置screenOrientation。
        setRequestedOrientation(screenOrientation);
        // When the status check fails, the main tab route is opened and the rest of setup is
        // skipped: no status bar styling, no EventBus registration, no layout, initViews and
        // initDatas. This activity is not finished here.
        if (needRestartApp()) {
            ARouter.getInstance().build("/app/MainTabActivity").navigation();
            return;
        }
        //设置状态栏样式，默认设置系统自定义样式
        if (UserSession.sReady && initFullStatusBar) {
            setInitStatusBar();
        } else {
            enableTranslucentStatusBarEffects();
        }

        // Registration depends on the EventRegister annotation of the runtime class, and onDestroy
        // uses the same check to unregister.
        if (getClass().isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }

        //初始化视图
        if (0 != initContentView()) {
            //获取视图
            setContentView(initContentView());
            // Must follow setContentView, because it reads the first child of android.R.id.content
            // that setContentView has just added.
            initRootView();
            //初始化控件
            initViews();
            //初始化数据
            initDatas();
        }
    }

    /**
     * Broadcasts ACTION_EXIT_APP so each activity whose base receiver is registered finishes
     * itself, then finishes this one.
     */
    public void close() {
        Intent intent = new Intent();
        intent.setAction(ACTION_EXIT_APP);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a gesture that starts inside the field never dismisses
        // the keyboard partway through.
        if (openCheckSoftInput && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                // isShouldHideKeyBord already returns false for a null or non-EditText focus, so
                // the token is normally non-null here.
                hideSoftInput(v != null ? v.getWindowToken() : null);
            }
        }
        // The event is always passed on, so hiding the keyboard does not consume the tap.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRestartApp()) {
            return;
        }
    }

    /**
     * 空实现，子类重写此方法接收事件
     */
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baseBroadcastReceiver != null) {
            // Skipped when the receiver was never created, since unregistering a receiver that was
            // never registered throws IllegalArgumentException.
            unregisterReceiver(baseBroadcastReceiver);
        }
        if (getClass().isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化状态栏
     */
    protected void setInitStatusBar() {
        // From Lollipop on, the window draws the status bar background itself in the common status
        // bar color. The translucent flag is cleared so it does not override that color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.common_statusbar_bg));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // m对6.0进行适配
            // From Marshmallow on, the icons are drawn dark and the layout extends under the bar.
            // setSystemUiVisibility replaces any earlier flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Marshmallow, dark status icons are unavailable, so this overrides the color
            // set above with black.
            getWindow().setStatusBarColor(getResources().getColor(R.color.common_black));
        }
    }

    /**
     * 正常状态下
     *
     * @param barHexColor
     */
    protected void setStatusBar(@ColorInt int barHexColor) {
        // Does nothing below Marshmallow, so the color is ignored on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(barHexColor);

            // A 0.5 luminance threshold picks dark icons for light bars. White (1.0) gets
            // LIGHT_STATUS_BAR, while black (0.0) or a red such as #CC0000 (about 0.13) keeps
            // light icons.
            boolean statime = ColorUtils.calculateLuminance(barHexColor) >= 0.5;
            if (statime) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every earlier flag, including
                // LAYOUT_FULLSCREEN set by setInitStatusBar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 初始化状态样式
     */
    protected void initStatusBar(int vId) {
        statusBarTintView = findViewById(vId);
        // vId must name a view in the current layout, so this is called after setContentView.
        StatusBarUtils.setBarHeight(statusBarTintView);
    }

    public void enableTranslucentStatusBarEffects() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // ORs the flag into the existing window flags instead of replacing them.
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
    }

    @TargetApi(19)
    public void disableTranslucentStatusBarEffects() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reverses enableTranslucentStatusBarEffects by clearing only the translucent status
            // flag.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 是否需要检查app 状态
     *
     * @return
     */
    private boolean needRestartApp() {
        // A tab index of -1 from AppStatusManager means the check fails. Activities that set
        // needCheckAppStatus to false never redirect.
        return needCheckAppStatus && AppStatusManager.getInstance().getTabIndex() == -1;
    }

    /**
     * 收起输入法
     *
     * @param context
     * @param v
     */
    public void hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only while the input method is active; v must be non-null because its window token
        // is read.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 展开输入法
     */
    public void showInputMethod(Context context, View v) {
        // The view is given focus before the keyboard is requested for it.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Show common loading progress
     *
     * @param message
     */
    protected void showCommonLoadingProgress(String message) {
        // Each call replaces mDialogLoading with a new dialog, so hideCommonLoadingProgress
        // dismisses only the most recent one; show and hide calls should be paired.
        mDialogLoading = new CustomizecLoadingProgress(this);
        mDialogLoading.setTitle(message);
        mDialogLoading.setCompactLayout();
        // Neither the back key nor an outside touch closes the dialog; it stays until
        // hideCommonLoadingProgress.
        mDialogLoading.setCancelable(false);
        mDialogLoading.setCanceledOnTouchOutside(false);
        mDialogLoading.showCancelable(message, false);
    }

    /**
     * 隐藏加载进度条
     */
    protected void hideCommonLoadingProgress() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
            // Clearing the field makes repeated hide calls do nothing.
            mDialogLoading = null;
        }
    }

    /**
     * 添加fragment
     *
     * @param fragment
     * @param resId
     */
    protected void addFragmentByResId(Fragment fragment, int resId) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.add(resId, fragment);
        ft.show(fragment);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the add can then
        // be lost if the state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // While ActivityUtils2 reports a lock, every request is ignored, including the one made in
        // onCreate.
        if (ActivityUtils2.isOrientationLocked(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 初始化跟节点，设置getRootViewID
     */
    public void initRootView() {
        // Child 0 of the content frame is the view set by setContentView; with no content set,
        // getChildAt returns null.
        mRootView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 返回当前Activity的Root View
     *
     * @return Root View
     */
    public View getRootView() {
        return mRootView;
    }

    /**
     * 设置根节点的SystemFit 属性
     *
     * @param systemFit
     */
    public void setRootViewFitsSystemWindows(boolean systemFit) {
        View view = mRootView;
        if (view != null) {
            view.setFitsSystemWindows(systemFit);
        } else {
            // Reached when this is called before initRootView has found a root, for example when
            // initContentView returned 0.
            Logger2.debug(TAG, "NULL...");
        }
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard that was explicitly forced open visible.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    // 判断触摸点是否在当前输入框之外
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // Bounds are in window coordinates, matching the event as the activity receives it.
            // For a field at (40, 300) sized 600x120, a tap at (100, 350) keeps the keyboard and a
            // tap at (100, 450) hides it.
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * Registers for ACTION_EXIT_APP. The receiver object is created only once, but every call
     * registers it again.
     */
    private void initBaseBoradCastReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_EXIT_APP);
        if (null == baseBroadcastReceiver) {
            baseBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    /*
                     * 收到关闭页面的广播时，移除Fragment并关闭该Activity
					 */
                    Logger2.debug(TAG, "", "onReceive 要关闭的Activity:" + arg0.getClass().getSimpleName());
                    // Removes every fragment except the one tagged com.bumptech.glide.manager in a
                    // single commit, then finishes the activity.
                    int size = getSupportFragmentManager().getFragments().size();
                    if (size > 0) {
                        Logger2.debug(TAG, "", "fragment size" + size);
                        FragmentTransaction ft = getSupportFragmentManager()
                                .beginTransaction();
                        for (Fragment fmt : getSupportFragmentManager().getFragments()) {
                            Logger2.debug(TAG, "", "tag:" + fmt.getTag());
                            if (!"com.bumptech.glide.manager".equals(fmt.getTag())) {
                                ft.remove(fmt);
                            }
                        }
                        ft.commitAllowingStateLoss();
                        Logger2.debug(TAG, "", " onReceive remove fragment size" + getSupportFragmentManager().getFragments().size());
                    }

                    Activity activity = (Activity) arg0;
                    activity.finish();
                }
            };
        }
        registerReceiver(baseBroadcastReceiver, mIntentFilter);
    }

    public void handleErrorAction(ApiError errorResp) {
        // Reads the code and message directly, so errorResp must be non-null here, unlike the
        // fragment version, which ignores null.
        ToastUtil.show(ErrorMapper.getErrorMessage(GlobalConfig.appContext, String.valueOf(errorResp.getCode()), errorResp.getMessage(), true));
    }

}
