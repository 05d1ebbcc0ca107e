package com.rensavio.android.sdk.util.toast;

/**
 * The toast helpers under the name Toaster; they come from {@link com.rensavio.android.sdk.status.ToastUtil}.
 */
public class Toaster extends com.rensavio.android.sdk.status.ToastUtil {
}
