/*
 * Stand-in for a Glide 4 class under the shrunk name some callers use (com.bumptech.glide), which
 * the served Glide lacks: the centre crop of the served Glide (the
 * callers crop an avatar with it before its circle, k).
 */
package com.bumptech.glide.load.resource.bitmap;

public class q extends CenterCrop {
}
