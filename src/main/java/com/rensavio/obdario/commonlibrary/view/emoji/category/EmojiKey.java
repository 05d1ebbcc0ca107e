/*
 * Value key made of an integer code and a name, with equals and hashCode both derived from those
 * two fields so it can serve as a hash-map key.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Objects;

public class EmojiKey {
    private final int emojiCode;
    private final String emojiName;

    public EmojiKey(int code, String name) {
        this.emojiCode = code;
        this.emojiName = name;
    }

    @Override
    public boolean equals(Object emoji) {
        if (emoji instanceof EmojiKey) {
            EmojiKey key = (EmojiKey) emoji;
            // If this instance's name is null, this call throws NullPointerException.
            return emojiCode == key.emojiCode && emojiName.equals(key.emojiName);
        }

        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        // java.util.Objects exists only from API 19, hence the annotation. This hashes the same
        // two fields that equals compares, so equal keys always produce equal hashes.
        return Objects.hash(emojiName, emojiCode);
    }
}
