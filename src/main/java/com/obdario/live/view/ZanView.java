/*
 * Holds the floating items in a list and draws them each frame. addFrame starts the redraw loop,
 * and onDraw keeps requesting the next frame until every item has reported it is done.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 点赞飘心区域：addFrame 加入的图片各自飘起，全部飘完后停止重绘。销毁后不再接收新的图片。
 */
public class ZanView extends View {

    private final List<FrameAnimItem> items = new ArrayList<>();
    /**
     * Set by release or by setDestroyed; calling setDestroyed(false) lets addFrame accept items
     * again.
     */
    private boolean destroyed;

    public ZanView(Context context) {
        super(context);
    }

    public ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFrame(FrameAnimItem item) {
        if (destroyed || item == null) {
            return;
        }
        items.add(item);
        invalidate();
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /** 清空正在飘的图片并停止接收 */
    public void release() {
        destroyed = true;
        items.clear();
        // Redraws once so items already on screen disappear.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<FrameAnimItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            // Items return false once finished and are removed in place through the iterator.
            if (!iterator.next().draw(canvas)) {
                iterator.remove();
            }
        }
        if (!items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
