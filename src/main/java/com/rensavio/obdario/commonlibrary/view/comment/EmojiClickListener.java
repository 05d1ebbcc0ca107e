/*
 * Callback for a tapped comment emoji, given the emoji name with its brackets removed.
 */
package com.rensavio.obdario.commonlibrary.view.comment;

public interface EmojiClickListener {

    void onEmojiClick(String code);
}
