package com.rensavio.android.sdk.util.toast;

/**
 * The toast helpers under the name SdkToast; they come from {@link com.rensavio.android.sdk.status.ToastUtil}.
 */
public class SdkToast extends com.rensavio.android.sdk.status.ToastUtil {
}
