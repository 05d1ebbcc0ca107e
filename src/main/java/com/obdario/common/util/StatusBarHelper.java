/*
 * Static entry point for page status-bar styling that forwards every call to StatusBarUtil. Color
 * tint goes through setStatusBarColor, the content-under-bar look through setTransparentStatusBar,
 * and the default page style through applyStatusBar, which adds dark icons after the transparent
 * setup. The remaining methods are alternate names that each delegate to one of these three, so
 * changing a core method changes all of its aliases. The four public instances are one object,
 * letting instance-style calls reach these static methods.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.view.View;

import com.obdario.common.util.statusbar.StatusBarUtil;

/**
 * 页面状态栏设置的统一入口，具体实现见 StatusBarUtil。
 * Companion / INSTANCE / helper / Compat 供按实例写法调用的页面使用。
 */
public class StatusBarHelper {

    /**
     * One shared instance with no state, so calls made through it behave exactly like the static
     * calls.
     */
    public static final StatusBarHelper Companion = new StatusBarHelper();
    public static final StatusBarHelper INSTANCE = Companion;
    public static final StatusBarHelper helper = Companion;
    public static final StatusBarHelper Compat = Companion;

    /**
     * 状态栏着色
     *
     * @param colorRes          颜色资源
     * @param fitsSystemWindows 内容是否让出状态栏高度
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean fitsSystemWindows) {
        // colorRes is handed on unchanged as a resource id, and StatusBarUtil resolves it to a
        // color.
        StatusBarUtil.tintStatusBar(activity, colorRes, fitsSystemWindows);
    }

    public static void setColor(Activity activity, int colorRes, boolean fitsSystemWindows) {
        setStatusBarColor(activity, colorRes, fitsSystemWindows);
    }

    public static void setStatusBar(Activity activity, int colorRes, boolean fitsSystemWindows) {
        setStatusBarColor(activity, colorRes, fitsSystemWindows);
    }

    /**
     * 状态栏占位 view 加上状态栏高度
     */
    public static void setBarHeight(View view) {
        StatusBarUtil.setBarHeight(view);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setTransparentStatusBar(Activity activity) {
        StatusBarUtil.setTransparentStatusBar(activity);
    }

    public static void setTransparent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTranslucent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void applyTranslucentStatus(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void applyImmersive(Activity activity) {
        setTransparentStatusBar(activity);
    }

    /**
     * 页面默认样式：透明状态栏、深色文字
     */
    public static void applyStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
        // Dark text runs after the transparent setup, so it is the last change this method makes
        // to the bar; true selects dark icons.
        StatusBarUtil.setStatusBarDarkText(activity, true);
    }

    public static void setStatusBar(Activity activity) {
        applyStatusBar(activity);
    }

    public static void setup(Activity activity) {
        applyStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        applyStatusBar(activity);
    }

    public static void init(Activity activity) {
        applyStatusBar(activity);
    }

    public static void initStatusBar(Activity activity) {
        applyStatusBar(activity);
    }

    public static void applyStyle(Activity activity) {
        applyStatusBar(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        applyStatusBar(activity);
    }

    public static void setStatusBarMode(Activity activity) {
        applyStatusBar(activity);
    }
}
