/*
 * Stand-in for the Emoji library (com.vanniktech.emoji): its served 0.6.0 is built on the old
 * support library and lacks the shrunk names the code calls: gives the emoji tabs.
 */
package com.vanniktech.emoji;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.emoji.EmojiCategory;

public interface EmojiProvider {
    @NonNull
    EmojiCategory[] getCategories();
}
