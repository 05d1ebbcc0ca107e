/*
 * Compound LinearLayout that inflates a content text and an underlined tip text, and shows the tip
 * only when the content needs more than maxLines lines. After setContent sets the text, it waits
 * for the next global layout to read the rendered line count. It then limits the content to
 * maxLines and shows the tip, or hides the tip when the text fits. Clicking the tip sends event
 * code 1001 to the EventCallback passed to setContent.
 */
package com.obdario.control.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;

/**
 * 显示可收缩的文本
 */
public class MyLinearTextView extends LinearLayout {

    private static final String TAG = "MyLinearTextView";

    private TextView contentTextView = null;
    private TextView tipTextView = null;
    private EventCallback listener = null;

    /**
     * 显示文本的最大行数
     */
    private int maxLines = 2;
    /**
     * 控件本身是否可展开，与展开与否没有关系
     */
    private boolean expandable = true;
    /**
     * 是否显示提示，与提示的显示与否没有关系
     */
    private boolean showTip = false;
    /**
     * 是否已显示提示
     */
    private boolean tipShown = showTip;
    /**
     * 文本行数
     */
    private int lineCount;

    public MyLinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View linearLayout = inflater.inflate(R.layout.view_my_linear_text_view, this);

        contentTextView = linearLayout.findViewById(R.id.contentTextView);
        tipTextView = linearLayout.findViewById(R.id.tipTextView);

        // setFlags replaces every existing paint flag with underline alone, which is why
        // anti-aliasing is switched back on right after.
        tipTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipTextView.getPaint().setAntiAlias(true);
        tipTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener stays null until setContent runs, so tip clicks before that are
                // ignored.
                if (listener != null) {
                    listener.onEvent(1001, null);
                }
            }
        });
    }

    /**
     * 布局完成后获取行数
     */
    private void getLineNum() {
        // getLineCount is only meaningful after layout, so the read is deferred to the next global
        // layout pass.
        contentTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger2.debug(TAG, "==onGlobalLayout==");
                // Removing the listener on its first callback makes each setContent call measure
                // exactly once.
                contentTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                lineCount = contentTextView.getLineCount();
                updateTipVisibility();
            }
        });
    }

    public TextView getContentTextView() {
        return contentTextView;
    }

    public TextView getTipTextView() {
        return tipTextView;
    }

    public void setContentTextViewOnClickListener(View.OnClickListener listener) {
        contentTextView.setOnClickListener(listener);
    }

    private void tipTextViewOnClick() {
    }

    /**
     * 更新文本提示的可见性
     */
    private void updateTipVisibility() {
        // With maxLines 2 and a five-line text, the tip becomes visible and the content is clipped
        // to two lines; three lines or fewer than 2 leave the text alone and hide the tip.
        if (lineCount > maxLines) {
            if (tipTextView.getVisibility() != VISIBLE) {
                tipTextView.setVisibility(VISIBLE);
            }
            contentTextView.setMaxLines(maxLines);
        } else if (lineCount <= maxLines) {
            if (tipTextView.getVisibility() != GONE) {
                tipTextView.setVisibility(GONE);
            }
        }
    }

    public void setContent(String info, EventCallback listener) {
        // Blank or null info keeps the previous text, but a new line count is still taken.
        if (contentTextView != null && StringUtils2.isNotBlankOrNull(info)) {
            contentTextView.setText(info);
        }
        getLineNum();
        this.listener = listener;
    }

}
