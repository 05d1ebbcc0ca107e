/*
 * Callback interface that reports a new scale value to listeners.
 */
package com.obdario.chat.scale;

/**
 * 变换监听
 *
 */
public interface ScaleListener {
    public void onScaleChanged(float scale);
}
