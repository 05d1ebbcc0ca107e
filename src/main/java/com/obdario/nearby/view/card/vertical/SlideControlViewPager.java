/*
 * Adds switchToItem, which forwards to setCurrentItem so that callers can choose between an
 * animated move and an instant jump to a page.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 可控制切换动画的ViewPager
 */
public class SlideControlViewPager extends ViewPager {

    public SlideControlViewPager(Context context) {
        super(context);
    }

    public SlideControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 切换到指定页，smoothScroll为false时无滑动动画
     */
    public void switchToItem(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
