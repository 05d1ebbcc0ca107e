/*
 * Static loadImage that takes an ImageView and an image source of any type.
 */
package com.garlaren.dsp.internal.util;

public class ImageLoader {
    public static void loadImage(android.widget.ImageView p0, java.lang.Object p1) {}

}
