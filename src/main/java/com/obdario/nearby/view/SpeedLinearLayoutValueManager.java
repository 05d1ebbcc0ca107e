/*
 * Overrides smoothScrollToPosition to use a LinearSmoothScroller whose time per pixel comes from
 * scrollSpeed. The value is read when a scroll runs, so setScrollSpeed affects the next smooth
 * scroll.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 平滑滚动速度可调的LinearLayoutManager：scrollSpeed为滚过1000像素所用的毫秒数
 */
public class SpeedLinearLayoutValueManager extends LinearLayoutManager {

    private float scrollSpeed = 25f;

    public SpeedLinearLayoutValueManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollSpeed(float millisPerThousandPixels) {
        this.scrollSpeed = millisPerThousandPixels;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, with the screen density ignored. The default 25 gives
                // 0.025 ms per pixel, so 1000 pixels take 25 ms.
                return scrollSpeed / 1000f;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
