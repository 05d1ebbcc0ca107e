/*
 * Rescales the density values in the Application's and an activity's DisplayMetrics so that 360 dp
 * spans the full screen width, and can put back the values seen before the first rescale. The
 * first adapt call records the starting densities and registers a configuration callback that
 * follows changes to the system font scale. restore does nothing until adapt has recorded the
 * originals. Both methods write the shared Application metrics, so whichever call ran last sets
 * what every later reader of those metrics sees.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

class ScreenAdapter {
    private static final int DESIGN_WIDTH = 1080;

    private static float initialDensity;
    private static float initialScaledDensity;

    private static float originalDensity;
    private static float originalScaledDensity;
    private static int originalDensityDpi;

    static void adapt(Activity activity) {
        Application application = activity.getApplication();

        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // Zero means adapt has never run; this block runs once per process and registers the
        // callback once.
        if (initialDensity == 0) {
            initialDensity = displayMetrics.density;
            initialScaledDensity = displayMetrics.scaledDensity;

            // 监听字体变化并动态更新
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                    if (newConfig.fontScale > 0) {
                        // Only the scaled density is refreshed, so a change in the system font
                        // size carries through to later adapt and restore calls.
                        initialScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                        originalScaledDensity = initialScaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        // 适配公式：参考宽度的基准值（360dp），根据实时宽度计算缩放
        float targetDensity = (float) displayMetrics.widthPixels / 360;

        // 更新字体缩放比例，保持字体大小比例
        float targetScaledDensity = initialScaledDensity / initialDensity * targetDensity;

        // densityDpi = 160 * density
        int targetDensityDpi = (int) (160 * targetDensity);

        // Each original is captured only while it is still zero, so later adapt calls never
        // overwrite it with an already scaled value.
        if (originalDensity == 0)
            originalDensity = displayMetrics.density;

        if (originalScaledDensity == 0)
            originalScaledDensity = displayMetrics.scaledDensity;
        if (originalDensityDpi == 0)
            originalDensityDpi = displayMetrics.densityDpi;

        // 应用缩放比例到 Application 的 DisplayMetrics
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        // 应用到当前 Activity 的 DisplayMetrics
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    static void restore(Activity activity){
        // All three originals must be non-zero, which holds only after at least one adapt call.
        if(originalDensity != 0
                && originalScaledDensity != 0
                && originalDensityDpi != 0){
            Application application = activity.getApplication();
            DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
            // 还原 Application 的 DisplayMetrics
            displayMetrics.density = originalDensity;
            displayMetrics.scaledDensity = originalScaledDensity;
            displayMetrics.densityDpi = originalDensityDpi;

            // 还原当前 Activity 的 DisplayMetrics
            DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
            activityDisplayMetrics.density = originalDensity;
            activityDisplayMetrics.scaledDensity = originalScaledDensity;
            activityDisplayMetrics.densityDpi = originalDensityDpi;
        }
    }
}
