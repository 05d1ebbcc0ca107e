/*
 * Children are scanned from last to first because later children draw on top. A group's children
 * are searched before the group itself, so the deepest clickable view under the point wins.
 */
package com.garlaren.dsp.internal.slidehint;

import android.view.View;
import android.view.ViewGroup;

/**
 * 按坐标查找点击落在的可点击视图 (最上层、最深层优先)
 */
public class ViewHitTester {

    public static View findViewAt(ViewGroup parent, int x, int y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Moves the point into child coordinates: x 120 on a child whose left is 100 gives cx
            // 20.
            int cx = x - child.getLeft();
            int cy = y - child.getTop();
            if (cx < 0 || cy < 0 || cx >= child.getWidth() || cy >= child.getHeight()) {
                continue;
            }
            if (child instanceof ViewGroup && !(child instanceof BaseSlideGuideView)) {
                View found = findViewAt((ViewGroup) child, cx + child.getScrollX(), cy + child.getScrollY());
                if (found != null) {
                    return found;
                }
            }
            // Guide and touch overlay views are never returned, so a hit on them falls through to
            // the children beneath.
            if (child.isClickable() && !(child instanceof BaseSlideGuideView) && !(child instanceof SlideTouchView)) {
                return child;
            }
        }
        return null;
    }
}
