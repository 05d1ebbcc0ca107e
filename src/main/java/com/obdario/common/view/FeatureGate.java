/*
 * Static checks that compare the running SDK_INT with three fixed API levels; each returns true on
 * that level and on every later one.
 */
package com.obdario.common.view;

import android.os.Build;

/**
 * 按系统版本判断窗口特性是否可用
 */
public class FeatureGate {

    /** 硬件加速（3.0 起） */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** setFitsSystemWindows（4.0 起） */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** 半透明状态栏（4.4 起） */
    public static boolean isTranslucentStatusEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
