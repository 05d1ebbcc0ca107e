/*
 * The check tests two things: the device runs API level 26, and the activity's theme marks its
 * window translucent or floating. Every check name returns that same result. The fix reaches the
 * activity's private ActivityInfo by reflection and sets its orientation to unspecified, so a
 * later orientation request does not come from the manifest. Each fix name only calls
 * fixOrientation, which does nothing when the check is false.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 上透明或浮动窗口的 Activity 设置固定方向会崩溃
 * ("Only fullscreen opaque activities can request orientation")。
 * The check names (isOrientationLocked, shouldSkipOrientation, ...) tell whether an orientation
 * request must be dropped; the fix names (fixOrientation, applyOrientationPolicy, ...) are called
 * before super.onCreate and clear the orientation from the manifest for such activities.
 */
public class ActivityUtils2 {

    public static boolean isTranslucentOrFloating(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Reads the activity's theme; index 0 is windowIsTranslucent and index 1 is
        // windowIsFloating, in array order.
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false);
        } finally {
            // recycle sits in finally so the TypedArray is returned even if a read throws.
            ta.recycle();
        }
    }

    public static boolean isOrientationLocked(Activity activity) {
        // Only API 26 (VERSION_CODES.O) matches; every other version returns false, whatever the
        // theme.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity);
    }

    public static void fixOrientation(Activity activity) {
        if (!isOrientationLocked(activity)) {
            return;
        }
        try {
            // If the private field is missing or cannot be read, the exception is swallowed and
            // the manifest orientation stays in place.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                // Unspecified lets the system choose, so this activity requests no fixed
                // orientation.
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * This and the other boolean names below return isOrientationLocked unchanged.
     */
    public static boolean shouldSkipOrientation(Activity activity) {
        return isOrientationLocked(activity);
    }

    public static boolean shouldBlockOrientation(Activity activity) {
        return isOrientationLocked(activity);
    }

    public static boolean shouldIgnoreOrientation(Activity activity) {
        return isOrientationLocked(activity);
    }

    public static boolean isFixedOrientation(Activity activity) {
        return isOrientationLocked(activity);
    }

    public static boolean isFullScreenLocked(Activity activity) {
        return isOrientationLocked(activity);
    }

    /**
     * This and every void name below only call fixOrientation.
     */
    public static void applyOrientationPolicy(Activity activity) {
        fixOrientation(activity);
    }

    public static void prepareWindow(Activity activity) {
        fixOrientation(activity);
    }

    public static void applyActivityStyle(Activity activity) {
        fixOrientation(activity);
    }

    public static void initActivity(Activity activity) {
        fixOrientation(activity);
    }

    public static void setupActivity(Activity activity) {
        fixOrientation(activity);
    }

    public static void prepareOrientation(Activity activity) {
        fixOrientation(activity);
    }

    public static void initOrientation(Activity activity) {
        fixOrientation(activity);
    }

    public static void prepareActivity(Activity activity) {
        fixOrientation(activity);
    }

    public static void setStatusBarTransparent(Activity activity) {
        fixOrientation(activity);
    }

    public static void init(Activity activity) {
        fixOrientation(activity);
    }

    public static void prepare(Activity activity) {
        fixOrientation(activity);
    }
}
