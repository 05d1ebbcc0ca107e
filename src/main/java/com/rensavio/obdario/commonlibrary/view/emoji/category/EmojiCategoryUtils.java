/*
 * Turns inline angle-bracket image tags into emoji characters, or removes them, using the tag
 * table in EmojiImageConstants. It hands bracketed [name] text to RensaVioEmojiManager for
 * conversion. Both text methods return blank input unchanged and skip the work when no marker
 * character is present. concatEmojis is package-private, so only this package can join emoji
 * arrays with it.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;

import java.util.Arrays;
import java.util.Map;

public final class EmojiCategoryUtils {
    private static final String LOG_TAG = "CategoryUtils";

    private EmojiCategoryUtils() {
    }

    /**
     * Sums every length first, then copies emojis1 and appends each further array in order. For
     * lengths 2 and 3 the result has 5 slots, and the second array starts at index 2. A null array
     * throws NullPointerException.
     */
    static RensaVioEmoji[] concatEmojis(RensaVioEmoji[] emojis1, RensaVioEmoji[]... emojis) {
        int length = emojis1.length;
        for (RensaVioEmoji[] emoji : emojis) {
            length += emoji.length;
        }
        RensaVioEmoji[] concatedEmojis = Arrays.copyOf(emojis1, length);
        int position = emojis1.length;
        for (RensaVioEmoji[] emoji : emojis) {
            System.arraycopy(emoji, 0, concatedEmojis, position, emoji.length);
            position += emoji.length;
        }
        return concatedEmojis;
    }

    /**
     * 去掉文本中的图片标签
     */
    public static String stripTags(String text) {
        if (StringUtils2.isBlank(text)) {
            return text;
        }

        if (!text.contains("<")) {
            return text;
        }

        // Each matching tag is removed along with all its repeats. Every tag starts with '<' and
        // ends with '>', so no tag sits inside another and map order cannot change the result;
        // "hi<img_gold>" becomes "hi".
        if (text.contains("<") && ObjectChecks.isNotEmpty(EmojiImageConstants.getTagToCodePoint())) {
            for (Map.Entry<String, String> item : EmojiImageConstants.getTagToCodePoint().entrySet()) {
                if (text.contains(item.getKey())) {
                    text = text.replace(item.getKey(), "");
                }
            }
        }
        return text;
    }

    /**
     * 把文本中的图片标签和[表情]转换成对应的表情字符
     */
    public static String convertTagsToEmoji(String text) {
        if (StringUtils2.isBlank(text)) {
            return text;
        }

        if (!text.contains("<") && !text.contains("[")) {
            return text;
        }

        // A tag whose lookup fails maps to "", so it is deleted rather than kept.
        if (text.contains("<") && ObjectChecks.isNotEmpty(EmojiImageConstants.getTagToCodePoint())) {
            for (Map.Entry<String, String> item : EmojiImageConstants.getTagToCodePoint().entrySet()) {
                if (text.contains(item.getKey())) {
                    String codeString = EmojiImageConstants.toEmojiString(item.getKey());
                    text = text.replace(item.getKey(), codeString);
                    if (GlobalConfig.debugEnabled) {
                        Logger2.debug(LOG_TAG, "匹配key:" + item.getKey() + ",codeString:" + codeString);
                    }
                }
            }
        }

        // Runs after tag replacement, so [name] forms are converted in text that no longer holds
        // known tags.
        if (text.contains("[")) {
            text = RensaVioEmojiManager.getInstance().convertToEmoji(text);
        }
        return text;
    }

    /** Same as {@link #convertTagsToEmoji(String)}. */
    public static String parseEmoji(String text) {
        return convertTagsToEmoji(text);
    }

    public static String convertEmoji(String text) {
        return convertTagsToEmoji(text);
    }
}
