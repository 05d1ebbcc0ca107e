/*
 * Window-level status bar handling for API 21 and above. setStatusBarColor tints the bar and makes
 * the page root fit below it. The collapsing-toolbar methods instead let content draw under a
 * transparent bar and pad the Toolbar by the status bar height. Icon color goes through
 * setStatusBarDarkText, which tries the vendor helpers in StatusBarUtil before the platform flag.
 */
package com.obdario.common.util.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * 状态栏处理（API 21 及以上）：直接设置 Window 的状态栏颜色，StatusBarHelper 负责 API 19~20。
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class SystemInfoHolder {

    /**
     * Bit that setStatusBarDarkText toggles in the decor view's system UI visibility; all other
     * bits are kept.
     */
    private static final int LIGHT_STATUS_BAR = 0x00002000;

    static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, and the window
        // only draws the bar background with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        ViewGroup content = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            // The first child of the content frame fits system windows, so page content starts
            // below the colored bar; requestApplyInsets re-dispatches insets to a view that is
            // already laid out.
            child.setFitsSystemWindows(true);
            child.requestApplyInsets();
        }
    }

    /** 深色图标：MIUI、魅族用各自的接口，其余在 API 23 及以上用 LIGHT_STATUS_BAR */
    static void setStatusBarDarkText(Activity activity, boolean darkText) {
        // When either vendor helper reports success the platform flag is left alone; otherwise the
        // flag is used only on API 23 and above, and below that nothing changes.
        if (StatusBarUtil.setMiuiStatusBarDarkMode(activity, darkText)
                || StatusBarUtil.setMeizuStatusBarDarkMode(activity, darkText)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkText ? flags | LIGHT_STATUS_BAR : flags & ~LIGHT_STATUS_BAR);
        }
    }

    /** 内容延伸到透明状态栏下，折叠后由 CollapsingToolbarLayout 的 scrim 着色 */
    static void applyCollapsingToolbar(Activity activity, AppBarLayout appBarLayout,
                                       CollapsingToolbarLayout collapsingToolbar, Toolbar toolbar, int statusColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Layout-fullscreen lets content draw under the transparent bar; this call replaces all
        // earlier system UI visibility bits.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ViewGroup content = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View child = content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(false);
        }
        appBarLayout.setFitsSystemWindows(true);
        collapsingToolbar.setFitsSystemWindows(true);
        collapsingToolbar.setStatusBarScrimColor(statusColor);
        toolbar.setFitsSystemWindows(false);
        // The tag marks a Toolbar that was already enlarged, so repeated calls add the status bar
        // height only once, e.g. a 56 px toolbar with a 24 px bar becomes 80 px.
        if (toolbar.getTag() == null) {
            int statusBarHeight = getStatusBarHeight(activity);
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height += statusBarHeight;
            toolbar.setLayoutParams(params);
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.setTag(true);
        }
        collapsingToolbar.requestApplyInsets();
    }

    /** 同上，并在折叠时切换为深色图标、展开时恢复浅色 */
    static void applyCollapsingToolbarWithMiui(final Activity activity, AppBarLayout appBarLayout,
                                               final CollapsingToolbarLayout collapsingToolbar, Toolbar toolbar, int statusColor) {
        applyCollapsingToolbar(activity, appBarLayout, collapsingToolbar, toolbar, statusColor);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private Boolean collapsed;

            @Override
            public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
                // Collapsed means scrolled past the point where the scrim appears: with an AppBar
                // 600 tall and a trigger of 200, any offset beyond -400 counts as collapsed.
                boolean nowCollapsed = Math.abs(verticalOffset)
                        > appBar.getHeight() - collapsingToolbar.getScrimVisibleHeightTrigger();
                // The cached state is null until the first callback, and the icon color changes
                // only when the collapsed state flips, not on every offset.
                if (collapsed == null || collapsed != nowCollapsed) {
                    collapsed = nowCollapsed;
                    setStatusBarDarkText(activity, nowCollapsed);
                }
            }
        });
    }

    private static int getStatusBarHeight(Activity activity) {
        // Reads the platform status_bar_height dimension, or 0 when it is not found.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
