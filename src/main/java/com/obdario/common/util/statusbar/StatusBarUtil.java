/*
 * Public entry point for status bar styling. Several methods choose an implementation by API
 * level: Lollipop and later go to SystemInfoHolder, KitKat goes to StatusBarHelper, and nothing
 * happens below KitKat. Other methods set window flags and system UI visibility directly, tint
 * through SystemBarTintManager, or switch MIUI and Meizu dark status-bar icons through reflection
 * on vendor-only classes and fields. The package-private vendor, padding and dp helpers are also
 * called by StatusBarHelper. The vendor methods report success as a boolean so callers can fall
 * back from one vendor to the other.
 */
package com.obdario.common.util.statusbar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.view.RootLayoutView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    public static void setupCollapsingToolbar(@NonNull Activity activity,
                                              AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar, Toolbar toolbar, @ColorInt int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SystemInfoHolder.applyCollapsingToolbar(activity, appBarLayout, collapsingToolbar, toolbar, statusBarColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.applyCollapsingToolbar(activity, appBarLayout, collapsingToolbar, toolbar, statusBarColor);
        }
    }

    /**
     * Same dispatch as setupCollapsingToolbar, but with the variant that also flips MIUI or Meizu
     * dark icons as the toolbar collapses. On KitKat, the placeholder is black unless one of those
     * systems is detected.
     */
    public static void setupCollapsingToolbarCompat(Activity activity,
                                                    AppBarLayout appbar, CollapsingToolbarLayout ctl, Toolbar toolbar, int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            SystemInfoHolder.applyCollapsingToolbarWithMiui(activity, appbar, ctl, toolbar, color);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            StatusBarHelper.applyCollapsingToolbarWithMiui(activity, appbar, ctl, toolbar, color);
        }
    }

    private static RootLayoutView createTitleBarView(Activity activity) {
        return new RootLayoutView(activity);
    }

    /**
     * On KitKat the value reaches View.setBackgroundColor, so there it is used as a colour int.
     */
    public static void setStatusBarBackgroundColor(Activity activity, int colorRes){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            SystemInfoHolder.setStatusBarColor(activity, colorRes);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            StatusBarHelper.applyTranslucentStatusBar(activity, colorRes);
        }
    }

    /**
     * On KitKat, darkText is not used; the call only removes the placeholder and margin through
     * applyStatusBarInset.
     */
    public static void setStatusBarDarkText(Activity activity, boolean darkText){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            SystemInfoHolder.setStatusBarDarkText(activity, darkText);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            StatusBarHelper.applyStatusBarInset(activity);
        }
    }

    /**
     * 设置状态栏透明
     * @param activity 需要设置的activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    //设置状态栏颜色为透明
                    window.setStatusBarColor(Color.TRANSPARENT);

        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // KitKat has no API for the status bar colour, so only the translucent flag is set,
            // and the content then lays out under the bar.
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 重置状态栏前景色
     */
    public static void resetStatusBarStyle(Activity activity){
        setStatusBarDarkText(activity,false);
    }

    /**
     * 填补状态栏高度,主要是设置titleView
     * @param view
     */
    public static void setBarHeight(View view) {
        // Adds to the current height on each call, so two calls add the bar height twice. The view
        // needs a fixed pixel height, because MATCH_PARENT (-1) or WRAP_CONTENT (-2) plus 72 would
        // become fixed sizes of 71 or 70 px. Layout params must already be set.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height += DeviceInfoUtils.getStatusBarHeight();
        view.setLayoutParams(layoutParams);
    }

    /**
     * 兼容低版本和Miui、flyme状态栏字体颜色(Mi,Flyme)
     *
     * @param activity
     * @param statusColor
     */
    @SuppressLint("NewApi")
    public static void setStatusBarColor2(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ) {
            return;
        }
        // The || short-circuits, so Meizu is tried only when the MIUI call fails. Either
        // successful call switches to dark icons before the colour is set.
        if (setMiuiStatusBarDarkMode(activity, true)
                || setMeizuStatusBarDarkMode(activity, true)) {
            // MIUI或魅族已切换为深色图标,直接设置状态栏颜色
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(statusColor);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat this reaches StatusBarHelper.applyTranslucentStatusBar, which adds the
                // coloured placeholder.
                setStatusBarBackgroundColor(activity, statusColor);
            }
        } else {
            // No vendor matched. From M onward, the standard light-status-bar flag gives dark
            // icons; below M, nothing is changed. setSystemUiVisibility replaces all earlier
            // visibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|// 黑色
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN// 内容延伸到状态栏
                );
                // 设置状态栏颜色
                window.setStatusBarColor(statusColor);
                ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    // With the layout extended under the bar, fitsSystemWindows plus
                    // requestApplyInsets lets the first child pad itself by the inset instead of
                    // sliding under the bar.
                    mChildView.setFitsSystemWindows(true);
                    ViewCompat.requestApplyInsets(mChildView);
                }

            }
        }
    }

    /**
     * 设置沉浸式状态栏并着色
     * @param activity
     * @param resId
     * @param fitsSystemWindows
     */
    @SuppressLint("NewApi")
    public static void tintStatusBar(Activity activity, int resId, boolean fitsSystemWindows) {
        // The translucent flag is set first for SystemBarTintManager. From M onward,
        // setTransparentStatusBar clears it again and draws a transparent system background, and
        // the tint view shows resId.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentFlag(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setTransparentStatusBar(activity);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            tintManager.setStatusBarTintResource(resId);
        }else {
            // Below M, resId is not used and R.color.title_state_bg is tinted instead.
            tintManager.setStatusBarTintResource(R.color.title_state_bg);
        }
        ViewGroup mContentView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            // The fitsSystemWindows argument decides whether the first child is padded below the
            // bar or drawn under it.
            mChildView.setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /**
     * 判断当前的手机是否是MIUI系统,若是，则修改状态栏字体颜色暗色系
     */
    @RequiresApi(21)
    static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        // On systems without the MIUI class, Class.forName throws, so false is returned before any
        // window flag changes. On MIUI, the window switches to drawing its own bar background and,
        // from M onward, also gets the standard light-status-bar flag.
        try {
            Class<?> clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            Class<? extends Window> windowClass = activity.getWindow().getClass();
            Field field = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(clazz);
            Method method = windowClass.getMethod("setExtraFlags", int.class, int.class);
            method.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Edits the attribute flags directly, and setAttributes then applies them. With on set to
     * false, only this bit is cleared.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 某些魅族机型判断平台的方法
     * @param activity
     * @param darkmode
     * @return
     */
    static boolean setMeizuStatusBarDarkMode(Activity activity, boolean darkmode) {
        // Reads two hidden fields by reflection; on other systems getDeclaredField throws, and
        // false is returned with nothing changed. Otherwise it sets or clears the dark-icon bit in
        // meizuFlags, keeping the other bits, and reapplies the attributes.
        boolean success = false;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            activity.getWindow().setAttributes(lp);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 设置顶部偏移
     * @param activity
     * @param offset
     */
    static void setContentTopPadding(Activity activity, int offset) {
        // Overwrites all four paddings, so left, right and bottom become 0. The offset is in
        // pixels.
        ViewGroup content = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        int top = offset;
        content.setPadding(0, top, 0, 0);
    }

    /**
     * dp转px
     * @param context
     * @param dpValue
     * @return
     */
    static int dpToPx(Context context, float dpValue) {
        // For example, 56 dp at density 3.0 gives 168 px. The int cast truncates, so 2.5 dp at
        // density 1.5, which is 3.75, gives 3.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context
                        .getResources().getDisplayMetrics());
    }

    /** 浅色页面的状态栏：深色文字，同 setStatusBarDarkText(activity, true) */
    public static void setStatusBarStyle(Activity activity) {
        setStatusBarDarkText(activity, true);
    }
}
