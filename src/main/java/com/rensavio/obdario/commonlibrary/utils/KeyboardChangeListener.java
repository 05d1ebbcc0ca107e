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

    private final View contentView;
    private KeyBoardListener keyBoardListener;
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

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = contentView.getRootView().getHeight();
        int keyboardHeight = rootHeight - visible.bottom;
        boolean show = keyboardHeight > rootHeight / 4;
        int height = show ? keyboardHeight : 0;
        if (show != showing || height != lastHeight) {
            showing = show;
            lastHeight = height;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(show, height);
            }
        }
    }

    public void destroy() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
