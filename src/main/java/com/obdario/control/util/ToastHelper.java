/*
 * Forwards to the toast helpers: getInstance returns the ToastUtil singleton, while show and
 * showToast both call ToastUtil2.showToast.
 */
package com.obdario.control.util;

/**
 * 提示: 页面内提示用 ToastUtil，全局提示用 ToastUtil2
 */
public class ToastHelper {

    public static ToastUtil getInstance() {
        return ToastUtil.getInstance();
    }

    public static void show(String msg) {
        ToastUtil2.showToast(msg);
    }

    public static void showToast(String msg) {
        ToastUtil2.showToast(msg);
    }
}
