/*
 * Stand-in for the Emoji library (com.vanniktech.emoji) under the shrunk name of its manager
 * (e() the instance, a(...) putting emoji images into text).
 */
package com.vanniktech.emoji;

import android.content.Context;
import android.text.Spannable;

public final class h_2 {

    private static final h_2 INSTANCE = new h_2();

    private h_2() {
    }

    public static h_2 e() {
        return INSTANCE;
    }

    /** Puts emoji images of the given size (pixels) over the emojis of the text. */
    public void a(Context context, Spannable text, float emojiSize) {
        EmojiManager.replaceWithImages(context, text, Math.round(emojiSize));
    }
}
