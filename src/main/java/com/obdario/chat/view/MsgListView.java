/*
 * A ListView that detects a pull-down gesture and runs its own smooth scrolling. onTouchEvent
 * records the raw Y on press and release, and a release more than 60px below the press sets
 * pulledDown. When scrolling later goes idle with item 0 first visible, onScrollStateChanged calls
 * the RefreshListener. smoothScrollBy feeds a Scroller, and computeScroll applies its offsets
 * frame by frame.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 封装了下拉刷新和平滑滚动的listview
 */
public class MsgListView extends ListView implements AbsListView.OnScrollListener {
    ///////////////////////////////////////////弹入弹出动画////////////////////////////////////////////////////////////
    private TranslateAnimation showAnimation;//弹入动画
    private TranslateAnimation hideAnimation;//弹出动画

    ///////////////////////////////////////////处理listview下拉刷新事件////////////////////////////////////////////////////////////
    //标记下拉动作
    private boolean pulledDown = false;

    // 下拉监听器
    private RefreshListener refreshListener;

    // 实现平滑滚动的对象
    private Scroller scroller;

    //上次Y坐标
    private float lastY = -1;

    //保存第一次按下的Y坐标
    private float downY = -1;

    public MsgListView(Context context) {
        super(context);
        init(context);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MsgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        //初始化弹入动画
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(500);
        //初始化弹出动画
        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(500);

        //初始化滚动器，以及setOnScrollListener,否则停止滚动时没有回调
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The list is its own scroll listener; without this registration onScrollStateChanged, and
        // so the refresh callback, would never fire.
        super.setOnScrollListener(this);
    }

    /**
     * 重写computeScroll() 方法里开始平滑滚动操作
     */
    @Override
    public void computeScroll() {
        //如果返回true，表示动画还没有结束
        //计算出当前应该达到的mCurrX坐标和mCurrY坐标
        if (scroller.computeScrollOffset()) {
            // scrollTo shifts the view's drawn content by the Scroller's current offset, which is
            // separate from the list's item position.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            //持续刷新界面，直到滚动结束
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 实现ListView的条目滚动监听器 ,OnScrollListener的接口回调
     *
     * @param view       AbsListView
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滚动状态改变后刷新
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0) {
            //停止后若下拉标记存在则执行刷新
            if(pulledDown && refreshListener != null){
                // pulledDown is not cleared here; it stays set until the next ACTION_UP, so
                // another idle state at the top before then calls onRefresh again.
                refreshListener.onRefresh();
            }
        }
    }

    /**
     * 实现ListView的条目滚动监听器 ,OnScrollListener的接口回调
     *
     * @param view             AbsListView
     * @param firstVisibleItem 当前第一个可见的item的位置
     * @param visibleItemCount 当前屏幕可见条目数
     * @param totalItemCount   ListView总的条目数 包括不可见的部分
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 根据按下与抬起的Y坐标差判断是否下拉
     * downY 按下时的Y坐标
     * lastY 上次Y坐标
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the list's own scrolling during the gesture
                // does not change the measured distance.
                downY = ev.getRawY();
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When no DOWN was recorded, the first MOVE becomes the gesture's start point.
                if (downY == -1) {

                    downY = ev.getRawY();

                }
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: press at 300 and release at 380 is 80 px, which sets pulledDown;
                // releasing at 350 is 50 px, which clears it.
                lastY = ev.getRawY();
                //判断是否拉动过 阈值为 60个像素
                if (lastY - downY > 60) {
                    //标记下拉动作
                    pulledDown = true;
                }else {
                    //取消下拉动作
                    pulledDown = false;
                }
                // -1 marks that no gesture is in progress, which the MOVE branch checks.
                downY = -1;
                lastY = -1;

                break;
        }
        // Every event still goes to ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);

    }

    /**
     * 设置ListView下拉监听器
     */
    public void setOnListViewListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;

    }

    /**
     * 带有动画的滚动dy的距离
     * @param dx X方向偏移量
     * @param dy Y方向偏移量
     */
    @Override
    public void smoothScrollBy(int dx, int dy) {
        // Starts from the Scroller's final position rather than its current one, so calls made
        // mid-scroll add up: two calls of dy 100 end 200 px past the first start.
        scroller.startScroll(scroller.getFinalX(),scroller.getFinalY(),dx,dy);
        invalidate();
    }

    /**
     * 下拉刷新接口
     */
    public interface RefreshListener {
        /**
         * Called from onScrollStateChanged on the UI thread once the list is idle at the top after
         * a detected pull.
         */
        void onRefresh();
    }
}
