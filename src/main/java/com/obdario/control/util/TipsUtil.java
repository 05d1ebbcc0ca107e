/*
 * Shows a message through ToastUtil2.showToast under the name showTips.
 */
package com.obdario.control.util;

/**
 * 提示（同 ToastUtil2）
 */
public class TipsUtil extends ToastUtil2 {

    public static void showTips(String msg) {
        showToast(msg);
    }
}
