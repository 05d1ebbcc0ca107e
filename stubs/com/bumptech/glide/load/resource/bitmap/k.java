/*
 * Stand-in for a Glide 4 class under the shrunk name some callers use (com.bumptech.glide), which
 * the served Glide lacks: the circle crop of the served Glide (the
 * callers use it for an avatar, after the centre crop q).
 */
package com.bumptech.glide.load.resource.bitmap;

public class k extends CircleCrop {
}
