/*
 * Turns a horizontal SlideControlViewPager into a vertical one. It installs
 * VerticalPageTransformer and hands the parent swapped touch coordinates, so vertical drags drive
 * its horizontal paging. The down point is recorded in raw coordinates at dispatch time.
 * setInterceptTouch(true) makes the pager neither intercept nor handle touches.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdario.common.util.DeviceInfoUtils;

public class VerticalViewPager extends SlideControlViewPager {
    public VerticalViewPager(Context context) {
        this(context,null);
    }
    private boolean interceptTouch=false;
    private Context mContext;
    // 交换横纵坐标，让横向翻页逻辑处理纵向手势
    private MotionEvent swapTouchEvent(MotionEvent event){
        // Scaling by the view size keeps coordinates in range: on a 1080 by 1920 view, the point
        // (270, 1440) becomes (810, 480). Applying the swap twice gives the original point back.
        float width=VerticalViewPager.this.getWidth();
        float height=VerticalViewPager.this.getHeight();
        event.setLocation((event.getY()/height)*width,
                (event.getX()/width)*height);
        return event;
    }

    private Point  mDown=new Point();
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action=ev.getActionMasked();
        if(action== MotionEvent.ACTION_DOWN){
            mDown.x=(int)ev.getX();
            mDown.y=(int)ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setPageTransformer(false,new VerticalPageTransformer());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(interceptTouch){
            return false;
        }
        boolean res= super.onInterceptTouchEvent(swapTouchEvent(event));
        // Swaps back, so the up check below compares raw coordinates with the raw down point.
        swapTouchEvent(event);
        int action=event.getActionMasked();
        // 抬起时若相对按下位置移动超过8dp，则拦截该事件
        if(action== MotionEvent.ACTION_UP){
            // Moving no more than 8dp on both axes counts as a tap and keeps the parent's
            // decision.
            if(Math.abs(mDown.x-(int)event.getX()) <= DeviceInfoUtils.dpToPx(mContext,8.0F)
                    &&Math.abs(mDown.y-(int)event.getY()) <= DeviceInfoUtils.dpToPx(mContext,8.0F)){
                return res;
            }
            return true;
        }

        return res;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(interceptTouch){
            return false;
        }
        return super.onTouchEvent(swapTouchEvent(event));
    }

    public void setInterceptTouch(boolean touch){
        interceptTouch=touch;
    }
}
