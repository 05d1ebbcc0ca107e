/*
 * Target width and height used by ImageUtils.decodeSampled and ImageUtils.scaleToSize.
 */
package com.obdario.control.util;

/**
 * 图片压缩的目标尺寸（像素）
 */
public class CompressOptions {
    public int width;
    public int height;

    public CompressOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
