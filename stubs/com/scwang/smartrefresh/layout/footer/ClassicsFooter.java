/*
 * Stand-in for SmartRefreshLayout 1.1's ClassicsFooter (com.scwang.smartrefresh), called here
 * under its shrunk names: a footer showing one line of text for the load-more state.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.b.f_2;
import com.scwang.smartrefresh.layout.b.i;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends LinearLayout implements f_2 {

    private final TextView mTitleText;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setText("Pull up to load more");
        addView(mTitleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setMinimumHeight(com.scwang.smartrefresh.layout.d.b.a(60));
    }

    /** setTextSizeTitle, in sp. */
    public ClassicsFooter e(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /** setAccentColor: the text colour. */
    public ClassicsFooter a(int color) {
        mTitleText.setTextColor(color);
        return this;
    }

    /** setFinishDuration is kept at none: the footer closes at once. */
    public ClassicsFooter d(int duration) {
        return this;
    }

    /** setDrawableMarginRight, in dp: space left of the text. */
    public ClassicsFooter d(float dp) {
        mTitleText.setPadding(com.scwang.smartrefresh.layout.d.b.a(dp), 0, 0, 0);
        return this;
    }

    /** setDrawableSize, in dp: the minimum height of the text line. */
    public ClassicsFooter b(float dp) {
        mTitleText.setMinHeight(com.scwang.smartrefresh.layout.d.b.a(dp));
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.constant.b getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.constant.b.b;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
        }
    }

    @Override
    public void a(@NonNull i kernel, int height, int maxDragHeight) {
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void a(@NonNull j layout, int height, int maxDragHeight) {
    }

    @Override
    public void b(@NonNull j layout, int height, int maxDragHeight) {
    }

    @Override
    public int a(@NonNull j layout, boolean success) {
        // Here `success` is ignored and 0 is always returned, so the text never shows a failure
        // and the footer closes at once. The library's ClassicsFooter sets a loaded or failed text
        // and waits its finish duration before closing.
        return 0;
    }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(@NonNull j layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullUpToLoad:
                mTitleText.setText("Pull up to load more");
                break;
            case ReleaseToLoad:
                mTitleText.setText("Release to load");
                break;
            case Loading:
                mTitleText.setText("Loading...");
                break;
            case LoadFinish:
                mTitleText.setText("Loaded");
                break;
            default:
                break;
        }
    }
}
