/*
 * Shows or hides the soft keyboard through InputMethodManager, and fakes a delete-key press on an
 * EditText.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示 / 隐藏，以及模拟删除键。
 */
public class KeyboardUtils {

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // getSystemService can return null, which is checked below, so the call then does nothing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding works through the window token, so any view attached to the keyboard's window
            // can be passed.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The input method serves the focused view, so focus is requested before the keyboard is
        // shown for it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Deletes like the keyboard's delete key: the selection, else the character (or emoji) before
     * the cursor.
     */
    public static void sendDeleteKey(EditText editText) {
        if (editText == null) {
            return;
        }
        // A full key press is a down event followed by an up event; sending both lets the view's
        // own key handling delete exactly as a real press would.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Same as sendDeleteKey, under another name.
     */
    public static void deleteText(EditText editText) {
        sendDeleteKey(editText);
    }
}
