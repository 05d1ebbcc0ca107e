/*
 * Detects whether the soft keyboard is shown and how tall it is, and tells the registered
 * listeners. The constructor registers the object for global layout events on the page's content
 * view. Each layout pass compares the window's visible frame with the root view's height. The
 * stored state fires the listeners only when visibility or height really changes. Up to three
 * listener slots are served in turn, and destroy must be called to take the object off the view
 * tree again.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：比较页面内容区的可见高度与根视图高度，差值超过屏幕高度的 1/4 视为键盘弹出，
 * 每次状态或高度变化时回调 KeyBoardListener（收起时高度为 0）。
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    /** Screens take the change under one of these names; each is called on every change. */
    public interface PermissionCallback {
        /**
         * Every method has an empty default, so an implementer overrides only the one it listens
         * under; all three receive the same values on each change.
         */
        default void onKeyboardChange(boolean isShow, int keyboardHeight) {
        }

        /** 底部面板收起 */
        default void onPanelHidden() {
        }

        default void onKeyboardVisibility(boolean isShow, int keyboardHeight) {
        }

        default void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        }
    }

    public interface KeyboardCallback extends PermissionCallback {
    }

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    /**
     * setCallback and setPermissionCallback both write this one slot, so whichever was called last
     * is the one notified.
     */
    private PermissionCallback callback;
    private KeyboardListener keyboardListener;
    /**
     * Last reported state; it starts as hidden with height 0, so a first layout with no keyboard
     * reports nothing.
     */
    private boolean showing;
    private int lastHeight;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        // getWindowVisibleDisplayFrame gives the part of the window not covered by the keyboard;
        // its bottom edge moves up when the keyboard opens.
        contentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = contentView.getRootView().getHeight();
        int keyboardHeight = rootHeight - visible.bottom;
        // Example: root 2400, visible bottom 1500, so keyboardHeight is 900, above 600, which
        // counts as shown; a gap of 120 stays under the threshold and reports hidden with height
        // 0.
        boolean show = keyboardHeight > rootHeight / 4;
        int height = show ? keyboardHeight : 0;
        // A height change while the keyboard stays shown also fires, for example when the user
        // switches to a taller keyboard.
        if (show != showing || height != lastHeight) {
            showing = show;
            lastHeight = height;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(show, height);
            }
            if (callback != null) {
                callback.onKeyboardChange(show, height);
                callback.onKeyboardVisibility(show, height);
                callback.onKeyboardChanged(show, height);
            }
            if (keyboardListener != null) {
                keyboardListener.onKeyboardVisibilityChanged(show, height);
            }
        }
    }

    /**
     * Removes the layout listener; without this call the view tree keeps this object and its
     * listeners alive and calling back.
     */
    public void destroy() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
