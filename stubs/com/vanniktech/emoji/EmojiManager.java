/*
 * Stand-in for the Emoji library (com.vanniktech.emoji): its served 0.6.0 is built on the old
 * support library and lacks the shrunk names the code calls: holds the emojis of the installed
 * provider and puts their images in place of their code points in text.
 */
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class EmojiManager {

    private static final List<Emoji> EMOJIS = new ArrayList<>();

    private EmojiManager() {
    }

    public static synchronized void install(@NonNull EmojiProvider provider) {
        EMOJIS.clear();
        for (EmojiCategory category : provider.getCategories()) {
            Collections.addAll(EMOJIS, category.a());
        }
        // longest first, so that a sequence wins over its first code point
        Collections.sort(EMOJIS, new Comparator<Emoji>() {
            @Override
            public int compare(Emoji a, Emoji b) {
                return b.getUnicode().length() - a.getUnicode().length();
            }
        });
    }

    /** Puts an image span of the given size over each emoji in the text. */
    static synchronized void replaceWithImages(Context context, Spannable text, int size) {
        // Drops every ImageSpan, even ones not set here; the library tracks its own EmojiSpan type
        // instead.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            text.removeSpan(span);
        }
        String string = text.toString();
        int index = 0;
        while (index < string.length()) {
            Emoji found = null;
            for (Emoji emoji : EMOJIS) {
                String unicode = emoji.getUnicode();
                if (!unicode.isEmpty() && string.startsWith(unicode, index)) {
                    found = emoji;
                    break;
                }
            }
            if (found == null) {
                index++;
                continue;
            }
            int end = index + found.getUnicode().length();
            Drawable drawable = found.getDrawable(context);
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index = end;
        }
    }
}
