/*
 * The colour type is kept in memory after the first getType reads it from PreferenceStore. Later
 * writes to the preference are not seen until setType replaces the cached value.
 * isGrayscaleEnabled compares that value with "1". applyGray greys a view by giving it a hardware
 * layer whose paint removes all saturation.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 页面置灰：服务端下发的配色类型（common_KEY_NEAR_COLOR_TYPE，默认 "6"）为 "1" 时整页置灰。
 */
public class GrayscaleManager {

    public static final String KEY_COLOR_TYPE = "common_KEY_NEAR_COLOR_TYPE";
    public static final String TYPE_DEFAULT = "6";
    public static final String TYPE_GRAY = "1";

    private static volatile GrayscaleManager instance;
    /**
     * null means not loaded yet; setType(null) makes the next getType read the preference again.
     */
    private String type;

    private GrayscaleManager() {
    }

    public static GrayscaleManager getInstance() {
        if (instance == null) {
            synchronized (GrayscaleManager.class) {
                if (instance == null) {
                    instance = new GrayscaleManager();
                }
            }
        }
        return instance;
    }

    public String getType() {
        if (type == null) {
            type = PreferenceStore.getInstance().getStringValue(KEY_COLOR_TYPE, TYPE_DEFAULT);
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isGrayscaleEnabled() {
        // Comparing from the constant side means a null type gives false instead of throwing.
        return TYPE_GRAY.equals(getType());
    }

    /**
     * Draws the view and its children without colour.
     */
    public void allApplication(View view) {
        applyGray(view, true);
    }

    public void applyGray(View view, boolean gray) {
        if (view == null) {
            return;
        }
        if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 reduces each pixel to a grey of matching brightness.
            matrix.setSaturation(0f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            // The layer paint's colour filter is applied when the whole layer is drawn, so the
            // view's children turn grey too; this replaces any layer type the view had before.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            // Removing the layer drops its paint and restores the colours; a layer type the view
            // had before greying is not brought back.
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
