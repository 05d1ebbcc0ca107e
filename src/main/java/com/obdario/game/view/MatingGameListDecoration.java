/*
 * Sets item offsets for a grid RecyclerView: horizontal spacing shared across the columns, a fixed
 * top gap for the first row and a bottom gap under every item.
 */
package com.obdario.game.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;

public class MatingGameListDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "GridSpacingItemDecoration";
    private int      spacing;
    private int      spanCount;
    private boolean  isVertical;
    private boolean  includeEdge = true;
    private int bottomSpacing;
    public MatingGameListDecoration(int spanCount, int spacing, boolean isVertical) {
        this(spanCount, spacing, isVertical, true);
    }

    public MatingGameListDecoration(int spanCount, int spacing, boolean isVertical, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.isVertical = isVertical;
        this.includeEdge = includeEdge;
        // Without an explicit value, the bottom gap equals the column spacing.
        bottomSpacing = spacing;
    }
    public MatingGameListDecoration(int spanCount, int spacing,int bottomSpacing, boolean isVertical, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
        this.isVertical = isVertical;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        Logger2.log(TAG,  "position:"+position);

        // item 位于 GridLayoutManager 中的列位置
        int column = position % spanCount;

        // Each column's left plus right offset equals spacing*(spanCount-1)/spanCount. With
        // spanCount 3 and spacing 30, the columns get left/right offsets of 0/20, 10/10 and 20/0,
        // so every gap between items is 30 and the outer edges get none.
        outRect.left = column * spacing / spanCount; // 左边距等于列号乘以间距除以列数
        outRect.right = spacing - (column + 1) * spacing / spanCount; // 右边距等于间距减去(列号+1)乘以间距除以列数
        // Positions below spanCount form the first row and get a 28 dp top gap, whatever the
        // spacing.
        if (position < spanCount) { // 第一行增加top边距
            outRect.top = DensityUtils.dp2px(ApplicationBase.appContext,28);
        }
        outRect.bottom = bottomSpacing; // 每一行都增加bottom边距
    }

}
