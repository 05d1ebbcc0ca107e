/*
 * Shows or hides the soft keyboard through InputMethodManager. Both direct calls return quietly on
 * a null context or view, and showSoftInput2 defers showSoftInput through view.post for views that
 * have just been created.
 */
package com.obdario.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class SoftInputUtils {

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding is keyed by the view's window token, with no flags.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * view 获取焦点并弹出软键盘
     */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view is made focusable first so requestFocus can take focus; the keyboard is then
        // asked for as an implicit request.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 等 view 布局完成后再弹出软键盘（页面刚打开时使用）
     */
    public static void showSoftInput2(final Context context, final View view) {
        if (view != null) {
            view.post(() -> showSoftInput(context, view));
        }
    }
}
