/*
 * Makes the horizontal pager page vertically: touch coordinates are swapped before the parent
 * class sees them, and VerticalPageTransformer moves each page so it slides along Y.
 * dispatchTouchEvent records where each gesture started, and onInterceptTouchEvent uses that to
 * claim any gesture that has moved more than 8dp by the time it ends. disableDragEvent turns both
 * interception and dragging off while leaving events to children.
 */
package com.obdario.common.view.CardSlideView.vertical;

import com.obdario.nearby.view.card.vertical.SlideControlViewPager;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.tools.AppLogs;

/**
 * 实现原理：
 *      1、拦截并消费原始X轴滑动事件，设置自己的Y轴滑动事件；
 *      2、将自己的Y轴滑动事件传给ViewPager；
 *      3、调用ViewPager的X轴滑动方法。
 * 由于将滑动时间的X和Y反向，所以故称为垂直ViewPager
 */
public class VerticalViewPager extends SlideControlViewPager {
    private Context context;
    private Point             touchDownPoint = new Point();//记录事件down的位置，方便判断是点击不是滑动
    /** 为 true 时不响应拖动翻页 */
    public boolean disableDragEvent;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        a_setTransformer();
    }

    private void a_setTransformer() {
        setPageTransformer(false, new VerticalPageTransformer());
    }

    /**
     * Maps x onto the width scaled from y and y onto the height scaled from x, changing the event
     * in place; on a 400x800 view (100, 400) becomes (200, 200), and a second call turns it back
     * into (100, 400).
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width  = getWidth();
        float height = getHeight();

        event.setLocation((event.getY() / height) * width, (event.getX() / width) * height);

        return event;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownPoint.x = (int) ev.getX();
            touchDownPoint.y = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (disableDragEvent) {
            return false;
        }
        boolean intercept = super.onInterceptTouchEvent(swapTouchEvent(event));

        AppLogs.log("Morgan_", "onInterceptTouchEvent---" + intercept);
        // Swaps back so the ACTION_UP check below and any child receive the original coordinates.
        swapTouchEvent(event);

        if (event.getActionMasked() == MotionEvent.ACTION_UP) {//手指移动超过8dp时视为滑动并拦截,否则不影响点击事件的响应.
            if (Math.abs(touchDownPoint.x - (int) event.getX()) > DeviceInfoUtils.dp2px(context, 8.0F) || Math.abs(touchDownPoint.y - (int) event.getY()) > DeviceInfoUtils.dp2px(context, 8.0F)) {
                intercept = true;
            }
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (disableDragEvent) {
            return false;
        }
        return super.onTouchEvent(swapTouchEvent(ev));
    }

}
