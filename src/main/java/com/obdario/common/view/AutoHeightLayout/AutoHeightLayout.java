/*
 * RelativeLayout that tracks two pieces of input state for a chat page: the height of a bottom
 * panel view and whether the soft keyboard is showing. The page sets the panel view once, then
 * opens or closes the panel through setAutoViewHeight and its aliases. Keyboard changes arrive
 * through onKeyboardShown and onKeyboardHidden, which forward to the registered OnResizeListener.
 * The last panel height and the last keyboard height live in static fields, so every instance
 * shares them and they outlive any single instance.
 */
package com.obdario.common.view.AutoHeightLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 聊天页根布局：底部面板（表情、加号、语音）的高度由页面设置，软键盘弹出/收起时通知监听者。
 * 面板高度为 0 时面板收起。
 */
public class AutoHeightLayout extends RelativeLayout {

    /** 软键盘与面板的回调，按需覆盖 */
    public static class OnResizeListener {
        /**
         * Empty default bodies let callers override only the callback they need.
         */
        public void onResizeShow(int height) {
        }

        public void onResizeHide(int height) {
        }
    }

    /** 单聊页使用的回调名 */
    public static class ResizeListener extends OnResizeListener {
        public void onSoftKeyboardShown(int height) {
        }

        public void onSoftKeyboardHidden(int height) {
        }

        /**
         * Maps the generic callbacks onto the soft-keyboard names, so a ResizeListener subclass
         * overrides onSoftKeyboardShown and onSoftKeyboardHidden instead.
         */
        @Override
        public void onResizeShow(int height) {
            onSoftKeyboardShown(height);
        }

        @Override
        public void onResizeHide(int height) {
            onSoftKeyboardHidden(height);
        }
    }

    /** 最近一次弹出的软键盘高度（像素），未弹出过时为 0 */
    public static class SoftKeyboardUtil {
        /**
         * Written only by onKeyboardShown, and only with a positive height; the getter's context
         * argument is unused.
         */
        private static int keyboardHeight;

        public static int getKeyboardHeight(Context context) {
            return keyboardHeight;
        }
    }

    private View autoView;
    private OnResizeListener resizeListener;
    private boolean keyboardShowing;
    private int panelHeight;

    public AutoHeightLayout(Context context) {
        super(context);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoHeightLayoutView(View view) {
        autoView = view;
    }

    public void setOnResizeListener2(OnResizeListener listener) {
        resizeListener = listener;
    }

    /** 面板可用高度：最近一次打开的面板高度，未打开过时为 260dp */
    public static class AutoHeightUtil {
        /**
         * Updated only when a panel opens with a positive height, so closing the panel keeps the
         * last value.
         */
        static int lastPanelHeight;

        public static int getUsableHeight(Context context) {
            if (lastPanelHeight > 0) {
                return lastPanelHeight;
            }
            // Falls back to 260 dp, rounded: at density 3 this is 780.
            return (int) (260 * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    /** 面板高度；0 收起面板 */
    public void setAutoViewHeight(int height) {
        // Negative heights clamp to 0; a height of 0 sets the panel GONE, and any positive height
        // sets it VISIBLE at exactly that height.
        panelHeight = Math.max(height, 0);
        if (panelHeight > 0) {
            AutoHeightUtil.lastPanelHeight = panelHeight;
        }
        if (autoView != null) {
            ViewGroup.LayoutParams lp = autoView.getLayoutParams();
            // Without layout params the height cannot be set, but visibility is still updated.
            if (lp != null) {
                lp.height = panelHeight;
                autoView.setLayoutParams(lp);
            }
            autoView.setVisibility(panelHeight > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setPanelHeight(int height) {
        setAutoViewHeight(height);
    }

    public void openAutoView(int height) {
        setAutoViewHeight(height);
    }

    public void openPanel(int height) {
        setAutoViewHeight(height);
    }

    public void hideAutoView() {
        setAutoViewHeight(0);
    }

    public void hideAll() {
        setAutoViewHeight(0);
    }

    public boolean isPanelShowing() {
        return panelHeight > 0;
    }

    public boolean isToolPanelOpen() {
        return isPanelShowing();
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public boolean isSoftInputShowing() {
        return keyboardShowing;
    }

    public boolean isSoftKeyboardShown() {
        return keyboardShowing;
    }

    /** 软键盘弹出：面板让位给键盘 */
    public void onKeyboardShown(int height) {
        keyboardShowing = true;
        // A height of 0 or less still marks the keyboard as showing but keeps the previously
        // stored height.
        if (height > 0) {
            SoftKeyboardUtil.keyboardHeight = height;
        }
        if (resizeListener != null) {
            // This method leaves the panel height as it is; any panel change is up to the listener
            // or the caller.
            resizeListener.onResizeShow(height);
        }
    }

    public void onKeyboardHidden(int height) {
        keyboardShowing = false;
        if (resizeListener != null) {
            resizeListener.onResizeHide(height);
        }
    }

    public void onKeyboardOpen(int height) {
        onKeyboardShown(height);
    }

    public void onKeyboardClose(int height) {
        onKeyboardHidden(height);
    }
}
