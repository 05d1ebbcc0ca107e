/*
 * A horizontal row of dot views. setCount rebuilds one view per page and setCurrent paints them.
 * New dots have no background, so setCurrent must be called after setCount.
 */
package com.obdario.chat.view.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 翻页面板的圆点指示器：一页一个圆点，当前页的圆点高亮。
 */
public class CircleFlowsIndicator extends LinearLayout {
    public CircleFlowsIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CircleFlowsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        removeAllViews();
        // 6 dp in pixels, for example 18 px at density 3, with half of that as the margin on each
        // side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        // With zero or one page the row is hidden, but INVISIBLE still keeps its space in the
        // layout.
        setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCurrent(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // An index outside the children leaves every dot light gray.
            shape.setColor(i == index ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(shape);
        }
    }
}
