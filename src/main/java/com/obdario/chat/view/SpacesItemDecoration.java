/*
 * Adds spacing pixels above every item except the first, with no left, right or bottom offset.
 */
package com.obdario.chat.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        // Layout position is used, so with spacing 10 the items at positions 1, 2 and 3 each get
        // 10 px above them, while position 0 gets none.
        if (parent.getChildLayoutPosition(view) > 0){
            outRect.top = spacing;
        }
    }
}
