/*
 * Supplies the emoji library, once RensaVioEmojiManager.init installs it, with three categories in
 * order: recently used, bundled, then server-loaded emojis.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.category.RensaVioEmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.RecentEmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiCategory;
import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.EmojiCategory;

/**
 * 黄脸表情提供者
 *
 */
public final class RensaVioEmojiProvider implements EmojiProvider {


    @Override
    @NonNull
    public EmojiCategory[] getCategories() {
        // Each call builds a new array of new category objects rather than reusing earlier ones.
        return new EmojiCategory[]{
                new RecentEmojiCategory(),
                new RensaVioEmojiCategory(),
                new ServerEmojiCategory()
        };
    }


}
