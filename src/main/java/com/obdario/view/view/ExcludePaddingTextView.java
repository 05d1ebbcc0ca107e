/*
 * Text view that turns off font padding and wraps every non-null text it is given in a
 * FixedLineHeightSpan sized to the current text size.
 */
package com.obdario.view.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 对TextView的修改
 *  1.部分手机上字体上下padding比较大，去除一下让它更好看
 *  2.用FixedLineHeightSpan把行高固定为字号，行高用的是ascent和descent
 */

public class ExcludePaddingTextView extends AppCompatTextView {

    /**
     * Unlike the other constructors, this one skips initPadding, so font padding stays included
     * for views created in code.
     */
    public ExcludePaddingTextView(Context context) {
        super(context);
    }

    public ExcludePaddingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPadding(context, attrs);
    }

    public ExcludePaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPadding(context, attrs);
    }

    private void initPadding(Context context, @Nullable AttributeSet attrs) {
        setIncludeFontPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text is dropped, and the previous text stays shown.
        if (text == null) return;
        // Text size in pixels, truncated: 14.6 becomes 14.
        int lineHeight = (int) getTextSize();
        if (text instanceof SpannableStringBuilder) {
            SpannableStringBuilder stringBuilder = (SpannableStringBuilder) text;
            // The span is set on the caller's own builder, so that object keeps it after this
            // call.
            stringBuilder.setSpan(new FixedLineHeightSpan(lineHeight), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Any other text, such as a plain String, is copied into a new builder before the span
            // is added.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            stringBuilder.setSpan(new FixedLineHeightSpan(lineHeight), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = stringBuilder;
        }
        super.setText(text, type);
    }
}
