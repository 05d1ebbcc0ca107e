/*
 * Sets grid offsets so that spanCount columns are separated by spacing pixels and every row after
 * the first has spacing above it. Items in the first and last columns take only a width correction
 * on their inner side, and middle items share the rest of each gap. A flag carried between calls
 * records whether the previous item was in the first column, so the results depend on items being
 * measured in position order.
 */
package com.obdario.common.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} that aims to offer equal spacing between grid items.
 */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    /**
     * Set by first-column items and cleared by every other branch, so the next call can tell
     * whether it follows a first-column item.
     */
    private boolean lastWasLeft = false;

    public ItemDecorationAlbumColumns(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: width 1000, spacing 10, span 3 gives a target width of (1000 - 20) / 3 = 326.67
        // and a correction of 333 - 326 = 7.
        final float targetItemWidth = ((float)parent.getWidth() - (float)spacing *
                (float)(spanCount - 1)) / (float)spanCount;

        final int correction = parent.getWidth() / spanCount - (int)targetItemWidth;
        final int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition();

        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }


        // With those numbers the columns get offsets of 0/7, 3/3 and 7/0, so each gap is 7 + 3 =
        // 10 pixels.
        if (position % spanCount == 0) {
            outRect.left = 0;
            outRect.right = correction;
            lastWasLeft = true;
        } else if ((position + 1) % spanCount == 0) {
            lastWasLeft = false;
            outRect.right = 0;
            outRect.left = correction;
        } else if (lastWasLeft) {
            outRect.left = spacing - correction;
            lastWasLeft = false;
            if ((position + 2) % spanCount == 0) {
                outRect.right = spacing - correction;
            } else {
                outRect.right = spacing / 2;
            }
        } else if ((position + 2) % spanCount == 0) {
            outRect.left = spacing / 2;
            lastWasLeft = false;
            outRect.right = spacing - correction;
        } else {
            outRect.left = spacing / 2;
            lastWasLeft = false;
            outRect.right = spacing / 2;
        }
        outRect.bottom = 0;
    }


}
