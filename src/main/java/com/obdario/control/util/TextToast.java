/*
 * Shows a message through ToastUtil2.showToast under the name setTextAndShow.
 */
package com.obdario.control.util;

/**
 * 提示（同 ToastUtil2）
 */
public class TextToast extends ToastUtil2 {

    public static void setTextAndShow(String msg) {
        showToast(msg);
    }
}
