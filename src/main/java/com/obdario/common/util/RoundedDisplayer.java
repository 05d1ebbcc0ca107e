/*
 * Passes the pixel radius straight to RoundedBitmapDisplayer and changes none of its drawing.
 */
package com.obdario.common.util;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * ImageLoader 圆角显示，半径为像素
 */
public class RoundedDisplayer extends RoundedBitmapDisplayer {

    public RoundedDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
