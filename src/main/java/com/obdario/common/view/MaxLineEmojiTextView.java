/*
 * Cuts text that reaches the line limit at the end of the last allowed line, just before drawing,
 * and adds "..." so the ellipsis sits inside the visible lines.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;

public class MaxLineEmojiTextView extends RensaVioEmojiTextView {
    private static final String                ELLIPSIS        = "...";
    private static final int                   ELLIPSIS_LENGTH = ELLIPSIS.length();
    private              SpannableStringBuilder ellipsizedText;

    public MaxLineEmojiTextView(Context context) {
        this(context, null);
    }

    public MaxLineEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout.getLineCount() >= getMaxLines()) {
            CharSequence text = getText();
            int          end  = layout.getLineVisibleEnd(getMaxLines() - 1);
            // For example, when the last line ends at 40, the first 37 characters are kept and
            // "..." is appended. Because the new text then has length end, the next draw finds
            // nothing more to cut and does not cut it again.
            if (end >= ELLIPSIS_LENGTH && text.length() > end) {
                if (ellipsizedText == null) {
                    // One builder is reused across draws and cleared each time.
                    ellipsizedText = new SpannableStringBuilder();
                } else {
                    ellipsizedText.clear();
                }
                ellipsizedText.append(text.subSequence(0, end - ELLIPSIS_LENGTH)).append(ELLIPSIS);
                setText(ellipsizedText);
            }
        }
        super.onDraw(canvas);
    }
}
