/*
 * Converts the emoji tags in a text into emoji by forwarding to
 * EmojiCategoryUtils.convertTagsToEmoji and returning its result unchanged.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

/**
 * 表情标签转表情文本（同 EmojiCategoryUtils.convertTagsToEmoji）。
 */
public class EmojiCategoryUtil {

    public static String parse(String text) {
        return EmojiCategoryUtils.convertTagsToEmoji(text);
    }
}
