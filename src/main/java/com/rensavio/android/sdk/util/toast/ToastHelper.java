package com.rensavio.android.sdk.util.toast;

/**
 * The toast helpers under the name ToastHelper; they come from {@link com.rensavio.android.sdk.status.ToastUtil}.
 */
public class ToastHelper extends com.rensavio.android.sdk.status.ToastUtil {

    public static void showTipToast(String text) {
        // Calls the inherited show(String), so it uses the context from init.
        show(text);
    }
}
