/*
 * Converts text to and from its stored form: encode only turns it into a String, and decode turns
 * emoji tags back into emoji through RensaVioEmojiManager.
 */
package com.obdario.common.util.text;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;

/**
 * 发送前的文本：表情已转为字符串的内容，转成 String（null 为空串）。
 * decode 把保存的文本（如草稿）中的表情标签转回 emoji 以便放回输入框。
 */
public class TextEncodeUtil {

    public static String encode(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    public static String encodeText(String text) {
        return encode(text);
    }

    public static String decode(Context context, String text) {
        // context is not used, and null text gives the empty string.
        return text == null ? "" : RensaVioEmojiManager.getInstance().convertToEmoji(text);
    }
}
