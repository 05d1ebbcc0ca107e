/*
 * Colours the status bar at KitKat level. The window is made translucent so content draws under
 * the bar, a coloured View of status-bar height is added at the top of the decor view, and the
 * content's first child is pushed down by a top margin of the same height. View tags mark the
 * placeholder and the margin so they can be found and undone, with removeStatusBarView and
 * removeTopMargin reversing addStatusBarView and addTopMargin. The collapsing-toolbar variants
 * instead grow the Toolbar by the bar height and fade the placeholder in and out from an
 * AppBarLayout offset listener. The MIUI variant also switches vendor dark-icon modes through
 * StatusBarUtil.
 */
package com.obdario.common.util.statusbar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obdario.R;

@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarHelper {

    /**
     * Tag that identifies the placeholder inside the decor view, so it can be found again without
     * keeping a reference.
     */
    private static final String STATUS_BAR_TAG = "statusBarView";
    /**
     * Tag stored on the content's first child while its top margin includes the bar height. It
     * keeps add and remove from applying the offset twice.
     */
    private static final String MARGIN_ADDED_TAG = "marginAdded";

    /**
     * 需要使当前activityContentView 适配 状态栏的
     */
    static void applyTranslucentStatusBar(Activity activity, int statusColor) {
        // Result: the translucent flag is set, one fresh placeholder is drawn in statusColor, the
        // child's margin grows by the bar height, and content padding equals actionBarSize when an
        // action bar view exists. A repeated call replaces the placeholder and, because of the
        // tag, leaves the margin added only once.
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // addTopMargin casts the first child's params to FrameLayout.LayoutParams, so the content
        // parent must hand out that type.
        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        int statusBarHeight = getStatusBarHeight((Context) activity);

        // 移除半透明矩形块，添加不带透明度的状态栏占位View,这样可以改变状态栏的颜色
        removeStatusBarView(activity);
        addStatusBarView(activity, statusColor, statusBarHeight);

        // 预留出系统 View 的空间
        addTopMargin(mChildView, statusBarHeight);

        // 取消fitsSystemWindows
        if (mChildView != null) {
            // Without this, the child would also take the system inset as padding, on top of the
            // margin.
            mChildView.setFitsSystemWindows(false);
        }

        // setContentTopPadding
         int actionBarId = activity.getResources().getIdentifier("action_bar", "id", activity.getPackageName());
        // The action bar is looked up by resource name in the app's package. Only when such a view
        // is present is the content padded by the theme's actionBarSize, converted from the
        // dimension to pixels.
        if (activity.findViewById(actionBarId) != null) {
            // ActionBar
            TypedValue typedValue = new TypedValue();
            boolean result = activity.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
            if (result) {
                // setContentTopPadding replaces the content's whole padding, leaving only this top
                // offset.
                StatusBarUtil.setContentTopPadding(activity, TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * 移除状态栏占位View和顶部预留的Margin
     */
    static void applyStatusBarInset(Activity activity) {
        // Undoes the placeholder and margin of applyTranslucentStatusBar. The translucent flag is
        // still added, and any action-bar padding set earlier stays.
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        int statusBarHeight = getStatusBarHeight((Context) activity);
        // 移除半透明矩形块
        removeStatusBarView(activity);

        // The margin is removed only if its tag is present, so calling this twice, or without an
        // earlier add, leaves the layout unchanged.
        removeTopMargin(mChildView, statusBarHeight);

        if (mChildView != null) {
            mChildView.setFitsSystemWindows(false);
        }
    }

    /**
     * 为CollapsingToolbarLayout添加状态栏占位View,
     * 折叠时切换MIUI/魅族状态栏的深色图标
     */
    static void applyCollapsingToolbarWithMiui(final Activity activity,
                                               final AppBarLayout appbar, final CollapsingToolbarLayout ctl,
                                               final Toolbar toolbar, int statusColor) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        final ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View childr = mContentView.getChildAt(0);
        // Each layer from the content child down to the toolbar drops fitsSystemWindows so that
        // none adds its own inset. The bar height is instead handled once, on the toolbar.
        childr.setFitsSystemWindows(false);

        View parent = (View) appbar.getParent();
        parent.setFitsSystemWindows(false);

        appbar.setFitsSystemWindows(false);
        ctl.setFitsSystemWindows(false);
        // Requires ctl to have at least one child.
        ctl.getChildAt(0).setFitsSystemWindows(false);
        toolbar.setFitsSystemWindows(false);

        // The toolbar tag records that its height and top padding already include the bar height;
        // without it, each call would grow the toolbar again. For example, a 168 px toolbar with a
        // 72 px bar becomes 240 px tall with 72 px more top padding. The toolbar's params must be
        // CollapsingToolbarLayout.LayoutParams with a fixed height.
        if (toolbar.getTag() == null) {
            FrameLayout.LayoutParams laps = (CollapsingToolbarLayout.LayoutParams) toolbar
                    .getLayoutParams();
            int statusBarHeight = getStatusBarHeight((Context) activity);
            laps.height += statusBarHeight;
            // 沉浸式,增加padding
            toolbar.setLayoutParams(laps);
            toolbar.setPadding(toolbar.getPaddingLeft(),
                    toolbar.getPaddingTop() + statusBarHeight, toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom());
            toolbar.setTag(true);
        }

        final int statusBarHeight = getStatusBarHeight((Context) activity);


        // MIUI is detected by the presence of MiuiWindowManager$LayoutParams, and Meizu by a
        // declared field on WindowManager.LayoutParams. A failed lookup is printed and simply
        // leaves its flag false.
        boolean isMIUIV2 = false;
        try {
            Class.forName("android.view.MiuiWindowManager$LayoutParams");
            isMIUIV2 = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        boolean isMeizu = false;
        try {
            WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            isMeizu = true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // 既不是MIUI也不是魅族系统时,状态栏占位View使用黑色
        if (!isMeizu && !isMIUIV2) {
            statusColor = Color.BLACK;
        }
        // The placeholder starts in the caller's colour, or in black, and its alpha is then set
        // from the app bar's current offset.
        final View statusBarView = addStatusBarView(activity, statusColor, statusBarHeight);


        // 初始 alpha
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        // The starting alpha uses app bar height minus the scrim trigger, for example more than
        // 400 px of offset for a height of 600 and a trigger of 200. This differs from the
        // listener's 56 dp threshold below. Without an AppBarLayout.Behavior, the placeholder
        // starts hidden.
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof AppBarLayout.Behavior) {
            int topAndBottomOffset = ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset();
            if (Math.abs(topAndBottomOffset) > appbar.getHeight() - ctl.getScrimVisibleHeightTrigger()) {
                statusBarView.setAlpha(1);
            } else {
                statusBarView.setAlpha(0);
            }
        } else {
            statusBarView.setAlpha(0);
        }

        // The listener keeps its own scrollState so that the vendor dark-mode calls and the inset
        // reset run once per transition, not on every offset callback. The field starts at 0,
        // which is STATE_HIDDEN, so callbacks in the expanded state do nothing until the bar has
        // first collapsed.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private static final int STATE_HIDDEN = 0;
            private static final int STATE_SHOWN = 1;
            private int scrollState;

            @SuppressLint("NewApi")
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapsed means within 56 dp of the full scroll range. For example, a range of
                // 400 px at density 3 gives 400 - 168 = 232, so |offset| >= 232 counts as
                // collapsed.
                if (Math.abs(verticalOffset) >= (appBarLayout.getTotalScrollRange() - StatusBarUtil.dpToPx(activity, 56))) {
                    if (scrollState != STATE_SHOWN) {
                        scrollState = STATE_SHOWN;

                        // MIUI is tried first, and Meizu only when the MIUI call reports failure.
                        // Dark icons are switched on when collapsed and off when expanded.
                        if (!StatusBarUtil.setMiuiStatusBarDarkMode(activity, true)) {
                            StatusBarUtil.setMeizuStatusBarDarkMode(activity, true);
                        }

                        // Alpha is animated only from exactly 0 or 1, so an animation already in
                        // progress is not restarted on each callback.
                        if (statusBarView.getAlpha() == 0) {
                            statusBarView.animate().cancel();
                            statusBarView.animate().alpha(1).setDuration(ctl.getScrimAnimationDuration()).start();
                        }
                    }
                } else {
                    if (scrollState != STATE_HIDDEN) {
                        scrollState = STATE_HIDDEN;

                        // On success, setMiuiStatusBarDarkMode clears FLAG_TRANSLUCENT_STATUS, and
                        // applyStatusBarInset below adds it back.
                        if (!StatusBarUtil.setMiuiStatusBarDarkMode(activity, false)) {
                            StatusBarUtil.setMeizuStatusBarDarkMode(activity, false);
                        }

                        if (statusBarView.getAlpha() == 1) {
                            statusBarView.animate().cancel();
                            statusBarView.animate().alpha(0).setDuration(ctl.getScrimAnimationDuration()).start();
                        }
                        // Each return to the expanded state removes the content margin; the
                        // placeholder view is attached to the decor view again.
                        applyStatusBarInset(activity);
                        // applyStatusBarInset removes this same view from the decor, found by its
                        // tag, which is why its parent is null here.
                        if (statusBarView.getParent() == null) {
                            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView);
                        }
                    }
                }
            }
        });
    }

    /**
     * 为CollapsingToolbarLayout添加状态栏占位View,
     * 并随AppBarLayout的滚动渐变显示或隐藏
     */
    static void applyCollapsingToolbar(final Activity activity,
                                               final AppBarLayout appbar, final CollapsingToolbarLayout ctl,
                                               final Toolbar toolbar, int statusColor) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        final ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View childr = mContentView.getChildAt(0);
        childr.setFitsSystemWindows(false);

        View parent = (View) appbar.getParent();
        parent.setFitsSystemWindows(false);

        appbar.setFitsSystemWindows(false);
        ctl.setFitsSystemWindows(false);
        ctl.getChildAt(0).setFitsSystemWindows(false);
        toolbar.setFitsSystemWindows(false);

        // Same one-time toolbar growth as in the MIUI variant, guarded by the toolbar tag.
        if (toolbar.getTag() == null) {
            FrameLayout.LayoutParams laps = (CollapsingToolbarLayout.LayoutParams) toolbar
                    .getLayoutParams();
            int statusBarHeight = getStatusBarHeight((Context) activity);
            laps.height += statusBarHeight;
            // 沉浸式,增加padding
            toolbar.setLayoutParams(laps);
            toolbar.setPadding(toolbar.getPaddingLeft(),
                    toolbar.getPaddingTop() + statusBarHeight, toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom());
            toolbar.setTag(true);
        }

        // 移除状态栏占位View和顶部Margin
        final int statusBarHeight = getStatusBarHeight((Context) activity);
        // Drops any placeholder and margin left by applyTranslucentStatusBar, since the toolbar's
        // own padding now covers the bar height.
        removeStatusBarView(activity);
        removeTopMargin(childr, statusBarHeight);

        final View statusBarView = addStatusBarView(activity, statusColor, statusBarHeight);

        // 初始 alpha
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        // The starting alpha uses the same rule as the listener: opaque once the offset passes app
        // bar height minus the scrim trigger. Without an AppBarLayout.Behavior, the placeholder
        // starts hidden.
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof AppBarLayout.Behavior) {
            int topAndBottomOffset = ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset();
            if (Math.abs(topAndBottomOffset) > appbar.getHeight() - ctl.getScrimVisibleHeightTrigger()) {
                statusBarView.setAlpha(1);
            } else {
                statusBarView.setAlpha(0);
            }
        } else {
            statusBarView.setAlpha(0);
        }

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // For example, a height of 600 and a trigger of 200 make the placeholder fade in
                // once |offset| exceeds 400. The fade lasts the collapsing toolbar's scrim
                // animation duration.
                if (Math.abs(verticalOffset) > appBarLayout.getHeight() - ctl.getScrimVisibleHeightTrigger()) {
                    if (statusBarView.getAlpha() == 0) {
                        statusBarView.animate().cancel();
                        statusBarView.animate().alpha(1).setDuration(ctl.getScrimAnimationDuration()).start();
                    }
                } else {
                    if (statusBarView.getAlpha() == 1) {
                        statusBarView.animate().cancel();
                        statusBarView.animate().alpha(0).setDuration(ctl.getScrimAnimationDuration()).start();
                    }
                }
            }
        });
    }

    /**
     * Subtracts the height only when MARGIN_ADDED_TAG is set and then clears the tag, so it pairs
     * one-to-one with addTopMargin. Both methods read getStatusBarHeight, so the amount removed
     * matches the amount added.
     */
    private static void removeTopMargin(View mChildView, int statusBarHeight) {
        if (mChildView == null) {
            return;
        }
        if (MARGIN_ADDED_TAG.equals(mChildView.getTag())) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
            lp.topMargin -= (statusBarHeight);
            mChildView.setLayoutParams(lp);
            mChildView.setTag(null);
        }
    }

    /**
     * Remove the translucent status bar view
     */
    private static void removeStatusBarView(Activity activity) {
        ViewGroup mDecorView = (ViewGroup) activity.getWindow().getDecorView();
        // findViewWithTag searches the whole decor tree and returns the first match, so one
        // placeholder is removed per call.
        View statusBarView = mDecorView.findViewWithTag(STATUS_BAR_TAG);
        if (statusBarView != null) {
            mDecorView.removeView(statusBarView);
        }
    }

    /**
     * Adds a full-width view of exactly the bar height with top gravity, as the decor's last
     * child, so it draws over the content. The view is returned so callers can animate its alpha.
     * A bar height of 0 gives an invisible view.
     */
    private static View addStatusBarView(Activity activity, int statusColor, int statusBarHeight) {
        ViewGroup mDecorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(statusColor);
        statusBarView.setTag(STATUS_BAR_TAG);
        mDecorView.addView(statusBarView);
        return statusBarView;
    }

    /**
     * 添加顶部预留状态栏的Margin
     */
    private static void addTopMargin(View mChildView, int statusBarHeight) {
        // Adds the height once and sets the tag, so a second call before removeTopMargin changes
        // nothing. The tag replaces any tag the view already had.
        if (mChildView == null) {
            return;
        }
        if (!MARGIN_ADDED_TAG.equals(mChildView.getTag())) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
            lp.topMargin += (statusBarHeight);
            mChildView.setLayoutParams(lp);
            mChildView.setTag(MARGIN_ADDED_TAG);
        }
    }

    private static int getStatusBarHeight(Context context) {
        // Reads the platform dimen status_bar_height by name. It returns 0 when the resource is
        // absent, which makes every margin, padding and placeholder from this class zero-sized.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelOffset(resourceId);
        }
        return 0;
    }
}
