/*
 * Holds a top and left offset for one View relative to a saved layout position, and moves the View
 * so it sits at that position plus the offset. saveLayoutPosition records the base. The two
 * setters then shift the View by whatever distance is still missing. Until saveLayoutPosition
 * runs, the base is 0.
 */
package com.obdario.me.view.view.coordinator;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * 用于处理对 View 的偏移
 */
public class ViewOffsetHelper {

    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int topOffset;
    private int leftOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    //将偏移量应用到View得实际偏移中
    private void applyOffsets() {
        // Only the missing distance is passed, because offsetTopAndBottom moves relative to the
        // current top. Example: layoutTop 100, current top 110, topOffset 30 gives a move of 20,
        // so the top ends at 130.
        ViewCompat.offsetTopAndBottom(view, topOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftOffset - (view.getLeft() - layoutLeft));
    }

    //设置left和right的偏移量
    public boolean setLeftAndRightOffset(int offset) {
        this.leftOffset = offset;
        // Unlike the top setter, this always reapplies and returns true, even when the offset is
        // unchanged.
        applyOffsets();
        return true;
    }

    //设置top和bottom的偏移量
    public boolean setTopAndBottomOffset(int offset) {
        // An equal offset skips the move and returns false.
        if (topOffset != offset) {
            this.topOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    //左右偏移量
    public int getLeftAndRightOffset() {
        return leftOffset;
    }

    //上下偏移量
    public int getTopAndBottomOffset() {
        return topOffset;
    }

    //保存View的布局位置
    public void saveLayoutPosition() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
        // The current position becomes the new base, so the stored offsets are applied again on
        // top of it.
        applyOffsets();
    }

    //获取保存的View布局left位置
    public int getLayoutLeft() {
        return layoutLeft;
    }

    //获取保存的View布局top位置
    public int getLayoutTop() {
        return layoutTop;
    }
}
