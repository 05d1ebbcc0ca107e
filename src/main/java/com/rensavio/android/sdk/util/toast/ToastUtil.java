package com.rensavio.android.sdk.util.toast;

/**
 * The toast helpers under the name ToastUtil; they come from {@link com.rensavio.android.sdk.status.ToastUtil}.
 */
public class ToastUtil extends com.rensavio.android.sdk.status.ToastUtil {
}
