/*
 * Singleton facade that forwards every call to the GrayscaleManager singleton. The type read here
 * is the one GrayscaleManager caches, including any value set through GrayscaleManager.setType.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.view.View;

/**
 * 列表配色（置灰）的入口，配色类型与置灰都交给 GrayscaleManager。
 */
public class ColorModeManager {

    private static final ColorModeManager INSTANCE = new ColorModeManager();

    public static ColorModeManager getInstance() {
        return INSTANCE;
    }

    public String getType() {
        return GrayscaleManager.getInstance().getType();
    }

    /** 整个应用已置灰 */
    public boolean isGrayscaleEnabled() {
        return GrayscaleManager.getInstance().isGrayscaleEnabled();
    }

    public void applyGray(View view, boolean gray) {
        GrayscaleManager.getInstance().applyGray(view, gray);
    }
}
