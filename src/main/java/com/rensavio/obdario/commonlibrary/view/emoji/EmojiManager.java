package com.rensavio.obdario.commonlibrary.view.emoji;

/**
 * The emoji manager under the name EmojiManager; getInstance, init and the emoji lookups come from
 * {@link RensaVioEmojiManager}.
 */
public class EmojiManager extends RensaVioEmojiManager {

    /**
     * Private, so no code outside this class can create an EmojiManager.
     */
    private EmojiManager() {
    }
}
