/*
 * Stand-in for the Emoji library (com.vanniktech.emoji): its served 0.6.0 is built on the old
 * support library and lacks the shrunk names the code calls: a tab of emojis.
 */
package com.vanniktech.emoji.emoji;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public interface EmojiCategory {
    /** Its emojis. */
    @NonNull
    Emoji[] a();

    @DrawableRes
    int getIcon();
}
