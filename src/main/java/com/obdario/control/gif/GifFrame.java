/*
 * Holds one decoded GIF frame and its display delay, as built by GifDecoder.decode.
 */
package com.obdario.control.gif;

import android.graphics.Bitmap;

/**
 * gif 的一帧：位图和延时（毫秒）。
 */
public class GifFrame {
    public Bitmap bitmap;
    public int delay;

    public GifFrame(Bitmap bitmap, int delay) {
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
