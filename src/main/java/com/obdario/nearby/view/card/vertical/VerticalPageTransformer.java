/*
 * Installed by VerticalViewPager: a page at position 1 ends one full height below, and at -1 one
 * full height above.
 */
package com.obdario.nearby.view.card.vertical;

import android.view.View;

public class VerticalPageTransformer implements SlideControlViewPager.PageTransformer {
    // 抵消默认的横向位移，改为纵向位移
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(view.getWidth() * -position);
        float translationY = view.getHeight() * position;
        view.setTranslationY(translationY);
    }
}
