/*
 * Measures the status and navigation bars and changes how the status bar is drawn. Heights come
 * either from the framework's own dimension resources or from comparing the window's position and
 * size with the real display. The window helpers change window flags and system UI visibility
 * flags. setTransparentStatusBar lets content draw under the status bar, and setBarHeight sizes a
 * placeholder view to make room for it.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏 / 导航栏：高度、沉浸式透明状态栏、浅色状态栏图标。
 */
public class StatusBarUtils {

    /**
     * Looks up a dimension the Android framework defines by name; when it is not defined,
     * getIdentifier returns 0 and so does this method.
     */
    private static int dimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    /**
     * Gives a placeholder view the height of the status bar.
     */
    public static void setBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only views that already have layout params are resized; otherwise nothing changes.
            params.height = getStatusBarHeight();
            view.setLayoutParams(params);
        }
    }

    /**
     * True when the screen is taller (or wider) than the area the app window gets, that is a
     * navigation bar takes part of it.
     */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point size = new Point();
        display.getRealSize(real);
        display.getSize(size);
        // Example: real 1080x2400 against an app area of 1080x2280 gives true; equal sizes give
        // false.
        return real.y > size.y || real.x > size.x;
    }

    public static int getNavigationBarHeight(View view) {
        // Same framework lookup as getStatusBarHeight, by the navigation bar's dimension name.
        return dimen("navigation_bar_height");
    }

    /**
     * Height of the navigation bar part below the view's window, 0 when there is none.
     */
    public static int getViewNavigationBarHeight(View view) {
        if (view == null) {
            return 0;
        }
        View root = view.getRootView();
        int[] loc = new int[2];
        // The root view's top on screen plus its height gives the bottom edge of the window.
        root.getLocationOnScreen(loc);
        // Display metrics are the fallback when the view has no display, for example before it is
        // attached.
        int screen = view.getResources().getDisplayMetrics().heightPixels;
        Display display = view.getDisplay();
        if (display != null) {
            Point real = new Point();
            display.getRealSize(real);
            screen = real.y;
        }
        // Example: screen 2400, window top 0, root height 2280 gives 120. The result is clamped so
        // a window reaching past the screen gives 0, not a negative value.
        return Math.max(0, screen - (loc[1] + root.getHeight()));
    }

    /** 页面状态栏的初始设置，同 StatusBarHelper.initStatusBar */
    public static void initStatusBar(Activity activity) {
        com.obdario.common.util.StatusBarHelper.initStatusBar(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Without the translucent flag and with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the window
        // paints the bar itself, which setStatusBarColor needs.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // These flags let the layout extend under the status bar while keeping the existing
        // visibility flags; content then needs its own top spacing.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons on a light background when light is true.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older versions are left
        // unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // OR sets and AND-NOT clears only this bit, leaving the other system UI flags as they
        // were.
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
