/*
 * Reserves empty space under the last adapter item of a RecyclerView: 51 dp by default, or a pixel
 * amount the caller passes in. Every other item gets no bottom offset.
 */
package com.obdario.common.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;

public class CommonBottomDecoration extends RecyclerView.ItemDecoration {
    public int bottomSpace;

    /**
     * 默认为RecyclerView的最后一个item预留出51dp的空间
     */
    public CommonBottomDecoration() {
        // dp is converted to pixels through the application instance, which must already exist.
        this.bottomSpace = DensityUtils.dp2px(ApplicationBase.instance, 51);
    }

    /**
     * @param bottomSpace RecyclerView的最后一个item预留的空间
     */
    public CommonBottomDecoration(int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // The position is compared with the state's item count; for example, with 8 items only
        // position 7 gets bottomSpace.
        if (itemPosition == count - 1) {
            outRect.bottom = bottomSpace;
        } else {
            //其他视图的布局
            outRect.bottom = 0;
        }
    }
}
