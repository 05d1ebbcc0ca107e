/*
 * Stand-in for the Emoji library (com.vanniktech.emoji): its served 0.6.0 is built on the old
 * support library and lacks the shrunk names the code calls: an emoji tab under its shrunk name,
 * with its name's string resource (b).
 */
package com.vanniktech.emoji.emoji;

import androidx.annotation.StringRes;

public interface b extends EmojiCategory {
    @StringRes
    int b();
}
