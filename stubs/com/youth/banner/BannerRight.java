/*
 * Stand-in for the Banner carousel library 1.4 (com.youth.banner), not served on Maven Central,
 * called under shrunk names: the carousel whose dots can be placed (d, e.g. 7 for the right) and
 * sized.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Left (5) also centres here; the library puts those dots left.
 */
public class BannerRight extends Banner {

    public BannerRight(Context context) {
        this(context, null);
    }

    public BannerRight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIndicatorWidth(int width) {
        this.indicatorWidth = width;
    }

    public void setIndicatorHeight(int height) {
        this.indicatorHeight = height;
    }

    /** setIndicatorGravity: 7 puts the dots on the right, anything else centres them. */
    public BannerRight d(int type) {
        indicatorGravity = type == 7 ? Gravity.END : Gravity.CENTER;
        return this;
    }
}
