/*
 * Tints the status bar area by placing this view at the top of the activity's decor view, sized to
 * the status bar height. Three flags drive it: immersive follows setTranslucentStatus, enabled
 * becomes true on the first setStatusBarTintResource, and attached keeps the view from being added
 * to the decor twice. setTranslucentStatus should be called before setStatusBarTintResource,
 * because the tint reads the immersive flag when deciding visibility. Every other setter forwards
 * to setVisible or setTranslucentStatus, and every getter reads one of the two flags.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdario.common.util.DeviceInfoUtils;

/**
 * 沉浸式状态栏的着色层：半透明状态栏时在 decor 顶部放一块状态栏高度的着色 view。
 */
public class RootLayoutView extends View {

    private final Activity activity;
    private boolean immersive;
    private boolean enabled;
    private boolean attached;

    public RootLayoutView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Starts hidden and only shows after tinting has been set up.
        setVisibility(GONE);
    }

    /** 页面标题栏（布局中 id 为 titleBar 的 CommonTitleView）的返回按钮 */
    public android.widget.ImageView getIv_left() {
        View bar = activity.findViewById(com.obdario.R.id.titleBar);
        // Falls back to looking up iv_left directly when no CommonTitleView with id titleBar is
        // found. The result is null if neither view exists.
        if (bar instanceof CommonTitleView) {
            return ((CommonTitleView) bar).getIv_left();
        }
        return activity.findViewById(com.obdario.R.id.iv_left);
    }

    /** 半透明状态栏（内容延伸到状态栏下） */
    public void setTranslucentStatus(boolean translucent) {
        immersive = translucent;
        // Changing the flag does not change this view's visibility; visibility is decided on the
        // next tint or setVisible call.
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 状态栏着色 */
    public void setStatusBarTintResource(int colorRes) {
        setBackgroundColor(activity.getResources().getColor(colorRes));
        enabled = true;
        // A view can have only one parent, so the attached guard limits later tint calls to the
        // color change.
        if (!attached) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, DeviceInfoUtils.getStatusBarHeight());
            decor.addView(this, lp);
            attached = true;
        }
        // Example: tinting while immersive is false leaves the view gone until setVisible(true) is
        // called.
        setVisibility(immersive ? VISIBLE : GONE);
    }

    public void setVisible(boolean visible) {
        // Visible only when tinted, so setVisible(true) before any setStatusBarTintResource keeps
        // the view gone.
        setVisibility(visible && enabled ? VISIBLE : GONE);
    }

    /** 是否已着色 */
    @Override
    public boolean isEnabled() {
        // Overrides View.isEnabled to report the tint flag instead of the view's enabled state.
        return enabled;
    }

    /** 是否半透明状态栏 */
    public boolean isImmersive() {
        return immersive;
    }

    /** 显示或隐藏着色层（同setVisible） */
    public void setTintEnabled(boolean enabled) {
        setVisible(enabled);
    }

    public void setStatusBarEnabled(boolean enabled) {
        setVisible(enabled);
    }

    /**
     * Also updates View's own enabled state, then treats the value as a visibility request in the
     * same way setVisible does.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setVisible(enabled);
    }

    /** 同setTranslucentStatus */
    public void setImmersive(boolean immersive) {
        setTranslucentStatus(immersive);
    }

    /** 是否已着色（同isEnabled） */
    public boolean isStatusBarTinted() {
        return enabled;
    }

    public boolean hasStatusBar() {
        return enabled;
    }

    /** 是否半透明状态栏（同isImmersive） */
    public boolean isTranslucentStatus() {
        return immersive;
    }

    public boolean isTranslucent() {
        return immersive;
    }
}
