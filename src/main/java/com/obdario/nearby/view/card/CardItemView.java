/*
 * Wraps one card's inflated content so that CardSlidePanel can move, rotate and fade the wrapper
 * while the adapter binds data into the content.
 */
package com.obdario.nearby.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 卡片堆中的一张卡片：包着 CardAdapter 布局生成的卡片内容，由 CardSlidePanel 拖动和移除
 */
public class CardItemView extends FrameLayout {
    private View contentView;

    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(View contentView) {
        // Drops any earlier content so the card always holds a single child.
        removeAllViews();
        this.contentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 卡片内容（绑定数据的 view） */
    public View getContentView() {
        return contentView;
    }

    /** 回到原位 */
    public void reset() {
        // Cancelling first stops a running slide from overwriting the values reset below. Scale is
        // left alone because the panel sets it for each stack position.
        animate().cancel();
        setTranslationX(0);
        setTranslationY(0);
        setRotation(0);
        setAlpha(1f);
    }
}
