/*
 * Stand-in for the Emoji library (com.vanniktech.emoji): its served 0.6.0 is built on the old
 * support library and lacks the shrunk names the code calls: one emoji, its code points and its
 * image.
 */
package com.vanniktech.emoji.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class Emoji {

    private final String unicode;
    @DrawableRes
    private final int resource;

    public Emoji(int codePoint, String[] shortcodes, @DrawableRes int resource, boolean isDuplicate) {
        this(new int[]{codePoint}, shortcodes, resource, isDuplicate);
    }

    public Emoji(@NonNull int[] codePoints, String[] shortcodes, @DrawableRes int resource, boolean isDuplicate) {
        // Drops shortcodes and isDuplicate, which the library's Emoji keeps.
        this.unicode = new String(codePoints, 0, codePoints.length);
        this.resource = resource;
    }

    /** The emoji as text. */
    @NonNull
    public String getUnicode() {
        return unicode;
    }

    /** Its image, or null when it has none. */
    public Drawable getDrawable(Context context) {
        return resource > 0 ? context.getResources().getDrawable(resource) : null;
    }

    /** Lets go of cached images. */
    public void destroy() {
    }
}
