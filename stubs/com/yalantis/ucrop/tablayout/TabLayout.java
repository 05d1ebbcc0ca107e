/*
 * Stand-in for the tab bar inside PictureSelector 2.x's uCrop build (com.yalantis.ucrop.tablayout),
 * not served on Maven Central: material's TabLayout, whose indicator can be drawn in a gradient.
 */
package com.yalantis.ucrop.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the selected-tab indicator as a left-to-right gradient of the given colours. */
    public void setGradientColor(int[] colors) {
        if (colors == null || colors.length == 0) {
            return;
        }
        int[] gradient = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        setSelectedTabIndicator(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient));
    }
}
