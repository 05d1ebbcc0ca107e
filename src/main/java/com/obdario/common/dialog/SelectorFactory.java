/*
 * Builds a StateListDrawable that shows one drawable while pressed or selected and another
 * drawable otherwise.
 */
package com.obdario.common.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 生成按压态背景选择器
 */
public class SelectorFactory {

    /**
     * @param normal  普通状态
     * @param pressed 按下（或选中）状态
     */
    public static StateListDrawable newSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{android.R.attr.state_selected}, pressed);
        // StateListDrawable uses the first entry that matches, so this empty catch-all must come
        // last or it would hide the pressed and selected states.
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
