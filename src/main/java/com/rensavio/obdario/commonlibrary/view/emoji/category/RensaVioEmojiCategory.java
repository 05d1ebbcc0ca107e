/*
 * Serves the built-in emoji table through the b interface: a() returns the shared EMOJIS array and
 * b() always returns 1.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;
import com.vanniktech.emoji.emoji.b;

/**
 * This category supplies the built-in RensaVio emoji set, whose tab icon is emoji_backspace.
 */
public final class RensaVioEmojiCategory implements b {

    /**
     * Built once when the class loads. Callers get this same array, so writing into it changes it
     * for all of them.
     */
    public static final RensaVioEmoji[] EMOJIS = RensaVioDefaultEmojis.createDefaultEmojis();

    @DrawableRes
    @Override
    public int getIcon() {
        return R.drawable.emoji_backspace;
    }

    @NonNull
    @Override
    public RensaVioEmoji[] a() {
        return EMOJIS;
    }

    @Override
    public int b(){
        return 1 ;
    }

}
