/*
 * Adds a gap under the last adapter item of a RecyclerView and fills it with one fixed colour.
 * getItemOffsets gives a bottom offset only to the item at the last position. onDraw paints the
 * gap when the last attached child is that item. Both methods read the public bottomSpace, so
 * changing it affects the layout and drawing passes that follow.
 */
package com.obdario.common.view.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;

public class CommonBottomColorDecoration extends RecyclerView.ItemDecoration {
    /**
     * 51 dp is converted to pixels through the application instance when the field is initialised,
     * so that instance must exist before construction.
     */
    public int bottomSpace = DensityUtils.dp2px(ApplicationBase.instance, 51);
    private Paint paint;

    public CommonBottomColorDecoration() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#f5f5f5"));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // Uses the state's item count; for example, with 10 items only position 9 gets the gap.
        int count = state.getItemCount();
        if (itemPosition == count - 1) {
            outRect.bottom = bottomSpace;
        } else {
            //其他视图的布局
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = state.getItemCount();
        if (count > 0) {
            // Only the last attached child is checked, so the fill appears once the final item is
            // laid out, running from x 0 to parent.getRight().
            View lastView = parent.getChildAt(parent.getChildCount() - 1);
            int position = parent.getChildAdapterPosition(lastView);
            //最后一页视图
            if (position == count - 1) {
                c.drawRect(0, lastView.getBottom(), parent.getRight(), lastView.getBottom() + bottomSpace, paint);
            }
        }
    }
}
