/*
 * Stand-in for a Glide 4 class under the shrunk name some callers use (com.bumptech.glide), which
 * the served Glide lacks: the fit-centre transformation of the
 * served Glide (the callers fit a background image with it).
 */
package com.bumptech.glide.load.resource.bitmap;

public class i extends FitCenter {
}
