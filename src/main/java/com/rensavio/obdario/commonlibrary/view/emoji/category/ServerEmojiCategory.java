/*
 * Emoji category backed by the server-provided emoji list, which ServerEmojiLoader reads from
 * locally stored preferences.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;
import com.vanniktech.emoji.emoji.b;

/**
 * 服务端类别
 */

public class ServerEmojiCategory implements b {
    
    /**
     * Loaded once at class initialisation, then loaded again by the instance initializer below.
     */
    public static RensaVioEmoji[] emojis = ServerEmojiLoader.loadServerEmojis();

    {
        // Runs on every construction and replaces the static array. Creating any instance
        // therefore refreshes what all instances and static readers of emojis see; for example,
        // another user's stored config is picked up only after such a construction.
        emojis = ServerEmojiLoader.loadServerEmojis();
    }

    @DrawableRes
    @Override
    public int getIcon() {
        return R.drawable.emoji_backspace;
    }

    @NonNull
    @Override
    public RensaVioEmoji[] a() {
        return emojis;
    }

    @Override
    public int b() {
        return 1;
    }
}
