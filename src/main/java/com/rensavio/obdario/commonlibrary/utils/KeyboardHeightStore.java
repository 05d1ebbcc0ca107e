/*
 * Process-wide static holder of one int that any code can write and read back, with no checks on
 * the value.
 */
package com.rensavio.obdario.commonlibrary.utils;

/**
 * 最近一次测得的软键盘高度（像素），供表情面板在键盘弹出前按同样高度展开；0 表示还没有测到。
 */
public final class KeyboardHeightStore {

    private static int keyboardHeight;

    private KeyboardHeightStore() {
    }

    public static int getKeyboardHeight() {
        return keyboardHeight;
    }

    public static void setKeyboardHeight(int height) {
        keyboardHeight = height;
    }
}
