package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.EditText;

/**
 * Sizes the emoji images (ImageSpans) in an input box.
 */
public class EmojiTextUtil {

    /** Every emoji image in the text is drawn size x size pixels. */
    public static void setEmojiTextSize(EditText editText, float size) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if (text == null) {
            return;
        }
        // Rounded once so every emoji gets the same whole-pixel square, e.g. 20.6 gives 21.
        int px = Math.round(size);
        // Only spans already in the text are resized; emojis inserted later keep their own bounds.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            Drawable drawable = span.getDrawable();
            if (drawable != null) {
                drawable.setBounds(0, 0, px, px);
            }
        }
    }
}
