/*
 * Mutable pair that GifDecoder2.decode fills and GifView reads to build its animation frames.
 */
package com.obdario.chat.view.gif;

import android.graphics.Bitmap;

/**
 * gif 的一帧：图像和这一帧显示的毫秒数。
 */
public class GifFrame {
    public Bitmap image;
    public int delay;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
