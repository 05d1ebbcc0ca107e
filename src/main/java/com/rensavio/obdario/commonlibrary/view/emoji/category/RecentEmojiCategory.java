/*
 * Emoji category whose content is the local default list from DefaultEmojis, exposed through the
 * library interface b with its own tab icon.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;
import com.vanniktech.emoji.emoji.b;

/**
 * 最近使用
 */

public final class RecentEmojiCategory implements b {
    /**
     * Built once when the class loads, so every instance returns this same shared array.
     */
    private static final RensaVioEmoji[] recentEmojis = DefaultEmojis.defaultEmojis();

    @DrawableRes
    @Override
    public int getIcon() {
        return R.drawable.emoji_recent;
    }

    @NonNull
    @Override
    public RensaVioEmoji[] a() {
        return recentEmojis;
    }

    @Override
    public int b() {
        // Returns 0, whereas ServerEmojiCategory returns 1.
        return 0;
    }
}
