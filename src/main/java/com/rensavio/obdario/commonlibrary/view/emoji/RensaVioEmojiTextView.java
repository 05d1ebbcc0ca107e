/*
 * An emoji text view whose setRensaVioText methods pass the text through
 * EmojiCategoryUtils.convertTagsToEmoji before setText.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.vanniktech.emoji.EmojiTextView;

public class RensaVioEmojiTextView extends EmojiTextView {
    public RensaVioEmojiTextView(Context context) {
        super(context);
    }

    public RensaVioEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRensaVioText(CharSequence text) {
        // A null CharSequence leaves the current text unchanged. A String argument always selects
        // the String overload instead.
        if (text == null){
            return;
        }
        setText(EmojiCategoryUtils.convertTagsToEmoji(text.toString()));
    }

    /**
     * Unlike the CharSequence overload, this one passes null straight on to convertTagsToEmoji.
     */
    public void setRensaVioText(String text) {
        setText(EmojiCategoryUtils.convertTagsToEmoji(text));
    }
}
