/*
 * Connects CardSlidePanel to data: subclasses supply the card layout and bind data into a card by
 * position. getViewCount fixes the panel's stack at three cards unless a subclass overrides it.
 */
package com.obdario.nearby.view.card;

import android.view.View;

/**
 * CardSlidePanel 的数据适配器：卡片布局、数据条数与按位置绑定卡片
 */
public abstract class CardAdapter extends CardPagerAdapter {

    public abstract int getLayoutId();

    public abstract void bindView(View cardView, int index);

    /** 同时显示在卡片堆里的卡片数 */
    @Override
    public int getViewCount() {
        return 3;
    }

    @Override
    public void bindItem(View view, int position) {
        bindView(view, position);
    }
}
