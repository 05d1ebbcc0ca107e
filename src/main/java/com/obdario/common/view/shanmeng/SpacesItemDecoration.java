/*
 * Adds spacing between grid cells: every item gets a 3dp top gap, and items past the first two
 * adapter positions get left and right insets chosen by column in a four-column cycle, so the
 * outer columns sit flush with the edges.
 */
package com.obdario.common.view.shanmeng;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.media.utils.ScreenUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = DensityUtils.dp2px(GlobalConfig.appContext, 3);
    private int halfSpacing = spacing / 2;
    /**
     * With a 1080px screen and 6px spacing: 1080/4 = 270 and (1080-18)/4 = 265 after integer
     * division, so leftOffset is 5 and rightOffset is 1.
     */
    private int leftOffset = ScreenUtils.getScreenWidth(GlobalConfig.appContext) / 4 - (ScreenUtils.getScreenWidth(GlobalConfig.appContext) - spacing * 3) / 4;
    private int rightOffset = spacing - leftOffset;

    public SpacesItemDecoration() {

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // 避开 热词 搜索框占得header
        position = position - 2;
        outRect.top = spacing;
        // Positions 0 and 1 get only the top gap.
        if (position >= 0) {
            // The column comes from the shifted position modulo 4, regardless of the layout
            // manager's span count.
            int column = position % 4;
            if (column == 0) {
                outRect.left = 0;
                outRect.right = leftOffset;
            } else if (column == 1) {
                outRect.left = rightOffset;
                outRect.right = halfSpacing;
            } else if (column == 2) {
                outRect.left = halfSpacing;
                outRect.right = rightOffset;
            } else if (column == 3) {
                outRect.left = leftOffset;
                outRect.right = 0;
            }
        }
    }
}
