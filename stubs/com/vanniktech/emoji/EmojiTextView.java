/*
 * Stand-in for the Emoji library (com.vanniktech.emoji): its served 0.6.0 is built on the old
 * support library and lacks the shrunk names the code calls: a TextView that shows the installed
 * emojis as images, as large as its text unless set.
 */
package com.vanniktech.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiTextView extends AppCompatTextView {

    private int emojiSize;

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        // Ignores the library's XML emojiSize attribute; size follows text until setEmojiSize.
        super(context, attrs);
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        EmojiManager.replaceWithImages(getContext(), spannable, emojiSize > 0 ? emojiSize : (int) getTextSize());
        super.setText(spannable, type);
    }

    /** Emoji size in pixels. */
    public void setEmojiSize(int pixels) {
        emojiSize = pixels;
        setText(getText());
    }
}
