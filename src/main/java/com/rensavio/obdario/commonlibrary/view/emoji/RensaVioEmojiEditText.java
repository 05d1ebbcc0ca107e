/*
 * An EmojiEditText subclass that only forwards two constructors and adds no behaviour.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.vanniktech.emoji.EmojiEditText;

public class RensaVioEmojiEditText extends EmojiEditText {
    public RensaVioEmojiEditText(Context context) {
        super(context);
    }

    public RensaVioEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
