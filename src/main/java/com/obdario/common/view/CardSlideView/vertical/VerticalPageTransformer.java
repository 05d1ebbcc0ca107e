/*
 * Moves each page by its own size against its position: at position 1 a page shifts left by its
 * full width and down by its full height, and at position 0 it stays in place.
 */
package com.obdario.common.view.CardSlideView.vertical;

import com.obdario.nearby.view.card.vertical.SlideControlViewPager;
import android.view.View;

/**
 *ViewPager切换动画
 */
public class VerticalPageTransformer implements SlideControlViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }
}
