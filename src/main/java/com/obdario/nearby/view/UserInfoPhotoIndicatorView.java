/*
 * Draws one rounded bar per photo in a row, with all bars sharing the width equally, and paints
 * the selected bar solid white and the rest translucent white. createIndicators must run first
 * because it builds the bars and the GradientDrawable backgrounds that refresh recolours;
 * setSelect then moves the highlight.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 用户详情页头部相册的页码指示条：每张照片一段横条，当前页高亮。
 */
public class UserInfoPhotoIndicatorView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.WHITE;
    /**
     * White with alpha 0x66, roughly 40% opaque.
     */
    private static final int COLOR_NORMAL = 0x66FFFFFF;

    private int selected = 0;

    public UserInfoPhotoIndicatorView(Context context) {
        this(context, null);
    }

    public UserInfoPhotoIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** 按照片数重建指示段，选中第一段 */
    public void createIndicators(int count) {
        removeAllViews();
        int height = dp(3);
        int margin = dp(2);
        for (int i = 0; i < count; i++) {
            View item = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            // A radius of half the 3dp height rounds both ends into a pill shape.
            shape.setCornerRadius(height / 2f);
            item.setBackground(shape);
            // Zero width with weight 1 splits the row evenly, so five photos give five equal bars.
            LayoutParams params = new LayoutParams(0, height, 1f);
            params.setMargins(margin, 0, margin, 0);
            addView(item, params);
        }
        selected = 0;
        refresh();
    }

    /** 选中第 index 段（超出范围时不变） */
    public void setSelect(int index) {
        // An index outside the bars leaves the highlight where it is; when there are no bars,
        // every index is outside.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        selected = index;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
