/*
 * Shows text content capped at a set number of lines, with an expand/collapse toggle that appears
 * only when the text needs more lines than the cap. setContent puts the same text into a hidden
 * measuring TextView and, after layout, compares its line count with maxLine to decide whether the
 * toggle is needed. Tapping the toggle switches the content between the cap and an effectively
 * unlimited line count, and reports the new state through the callback.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;

/**
 * 只有文字内容的 View
 * 拥有固定最大行数，超过最大行数显示"展开"/"收起"按钮
 *
 */
public class BlogContentTextView extends FrameLayout implements View.OnClickListener {

    /**
     * measureView holds a copy of the text only so its line count can be read; it is never shown.
     */
    private TextView contentView,moreView,measureView;

    private int maxLine;
    private int lineCount;

    private boolean expanded = false;

    private EventCallback callBack;

    public BlogContentTextView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        // The current state is read from the button label: "展开" (expand) means the text is
        // collapsed. Event 0 is sent with true after expanding and false after collapsing.
        if (v.getId() == R.id.more_tv) {
            if ("展开".equals(moreView.getText().toString())) {
                // 1000 lines works as "no limit" here and elsewhere in this class.
                contentView.setMaxLines(1000);
                moreView.setText("收起");
                if (callBack != null) callBack.onEvent(0, true);
            } else {
                contentView.setMaxLines(maxLine);
                moreView.setText("展开");
                if (callBack != null) callBack.onEvent(0, false);
            }
        }
    }

    public void setCallBack(EventCallback callBack) {
        this.callBack = callBack;
    }

    public BlogContentTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置最大行数
     * @param maxLine 最大行数
     */
    public void setMaxLine(int maxLine) {
        // The value is always stored, but the content view is changed only when it is positive; a
        // value of 0 or below makes setContent show the full text with no toggle.
        this.maxLine = maxLine;
        if (maxLine > 0) {
            contentView.setMaxLines(maxLine);
        }
    }

    public BlogContentTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_blog_content_text, this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlogContentTextView);
            maxLine = typedArray.getInt(0, 0);
            typedArray.recycle();
        }

        initViews();
    }

    private void initViews() {
        contentView = findViewById(R.id.content_tv);
        moreView = findViewById(R.id.more_tv);
        moreView.setOnClickListener(this);
        measureView = findViewById(R.id.measure_content_tv);
        if (maxLine > 0) {
            contentView.setMaxLines(maxLine);
        }
        moreView.setVisibility(View.GONE);
    }

    public void setContent(String content, boolean isExpand) {
        if (StringUtils2.isBlank(content)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        // Visibility is still set for blank content, and the text below is still applied even when
        // the whole view is hidden.
        if (contentView == null || measureView == null) {
            return;
        }

        // The toggle is reset first so a reused view does not keep the toggle from earlier
        // content.
        moreView.setVisibility(GONE);

        if (maxLine <= 0) {
            contentView.setText(content);
            contentView.setMaxLines(1000);
            measureView.setVisibility(GONE);
            return;
        }

        // INVISIBLE instead of GONE keeps the measuring view in layout, so it gets a real line
        // count.
        measureView.setVisibility(INVISIBLE);
        measureView.setText(content);
        contentView.setText(content);
        // The line count is valid only after layout, so it is read in a posted task. Example: with
        // maxLine 3 and text that measures 5 lines, the toggle appears; it reads "收起" with all
        // lines shown when isExpand is true, and "展开" with 3 lines otherwise. Text of 3 lines or
        // fewer leaves the toggle hidden.
        measureView.post(new Runnable() {
            @Override
            public void run() {
                lineCount = measureView.getLineCount();
                if (lineCount > maxLine) {
                    moreView.setVisibility(VISIBLE);
                    if (isExpand) {
                        moreView.setText("收起");
                        contentView.setMaxLines(1000);
                    } else {
                        moreView.setText("展开");
                        contentView.setMaxLines(maxLine);
                    }
                }
            }
        });
    }
}
