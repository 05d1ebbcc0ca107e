/*
 * A vertical LinearLayout that adds pull-to-refresh. Child 0 is a header kept above the top by a
 * negative top margin, child 1 is a hidden loading layout, and the scrolled content is expected as
 * the next child. onInterceptTouchEvent takes a gesture once it moves down while that content is
 * at its top. onTouchEvent then drags the header by changing its top margin. Releasing with the
 * margin above 0 calls startRefresh, which animates the margin to 0, shows the loading layout and
 * calls the listener; stopRefresh animates it back. Animations run through a Scroller whose
 * current y computeScroll writes into the header's top margin.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * 自定义刷新控件
 *
 */
public class RefreshableView extends LinearLayout {
    /**
     * 头部提示
     */
    private TextView hintText;
    /**
     * 最小顶部margin
     */
    private int minTopMargin = -60;

    private int startY;
    /**
     * 触摸滑动锁定
     */

    private boolean moveLocked = false;
    /**
     * 是否启用刷新
     */

    private boolean refreshEnabled = true;
    /**
     * 头部滚动对象
     */
    private Scroller scroller;
    /**
     * 头部布局
     */
    private View headerView;
    /**
     * 刷新滚动监听
     */
    private RefreshListener refreshListener;
    /**
     * 最后一次手指触摸时的位置
     */
    private int lastTouchY;
    /**
     * 是否正在刷新中
     */
    private boolean refreshing = false;
    /**
     * Created once by ensureHeaderLoading and shown only while refreshing.
     */
    private RelativeLayout headerLayout;
    private ImageView loadingImage;
    private TextView loadingText;
    /**
     * Kept for the inflations that initHeader runs from the constructors.
     */
    private Context context;

    /**
     * This constructor calls initHeader, so headerView and scroller are ready for touch
     * handling and computeScroll.
     */
    public RefreshableView(Context context) {
        super(context);
        this.context = context;
        initHeader();

    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        scroller = new Scroller(context);
        headerView = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, null);
        hintText = (TextView) headerView.findViewById(R.id.refresh_hint);
        // A 60 px header with a −60 px top margin sits fully above the top edge. It is added
        // first, and children declared in XML are added after the constructor, so they follow it.
        LayoutParams topViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, -minTopMargin);
        topViewParams.topMargin = minTopMargin;
        topViewParams.gravity = Gravity.CENTER;
        addView(headerView, topViewParams);
        ensureHeaderLoading();
    }

    /**
     * 加载进度提示
     */
    private void ensureHeaderLoading() {
        if (headerLayout == null) {
            View child = View.inflate(context, R.layout.control_loading_annimate, null);
            headerLayout = (RelativeLayout) child;
            loadingImage = (ImageView) headerLayout.findViewById(R.id.control_loading_animate);
            loadingImage.setImageMatrix(null);
            loadingImage.clearAnimation();
            loadingImage.setImageResource(0);
            AnimationDrawable localAnimationDrawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.refresh_animation2);
            // Loops the frame animation; it runs from now on, and the GONE visibility set below
            // hides it until a refresh.
            localAnimationDrawable.setOneShot(false);
            loadingImage.setBackgroundDrawable(localAnimationDrawable);
            localAnimationDrawable.start();
            loadingText = (TextView) headerLayout.findViewById(R.id.control_refreshloadprocess_bar_text);
            // Added as child 1, which is why isListAtTop looks for the content at index 2.
            addView(headerLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            headerLayout.setGravity(Gravity.CENTER);
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏顶部
     */
    private void hideHeader() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Animates from 0 down to minTopMargin; computeScroll applies each step as the header's
        // top margin.
        scroller.startScroll(0, 0, 0, minTopMargin);
        invalidate();

    }

    /**
     * 设置刷新滚动状态监听
     *
     * @param refreshListener
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        int topMargin = params.topMargin;
        hintText.setVisibility(View.GONE);
        setHeaderVisibility(0);

        // Animates the margin from its current value to 0, for example from 45 down to 0, so the
        // header rests fully in view during the refresh.
        scroller.startScroll(0, topMargin, 0, 0 - topMargin);
        invalidate();//重画调用computeScroll
        // refreshing is set only when a listener exists; while it is true, moveHeader no longer
        // shows the hint text.
        if (refreshListener != null) {
            refreshListener.onRefresh(this);

            refreshing = true;
        }
    }

    private void setHeaderVisibility(int visibility) {

        // 0 shows and 1 hides the loading layout; any other value does nothing.
        if (visibility == 0) {
            if (this.headerLayout == null) {
                ensureHeaderLoading();
            }
            if (this.headerLayout != null) {
                this.headerLayout.setVisibility(View.VISIBLE);
            }
        } else if ((visibility == 1) && (this.headerLayout != null)) {
            this.headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 计算滚动位置
     */
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            LayoutParams params = (LayoutParams) headerView.getLayoutParams();
            // Never lets the margin go below minTopMargin, so a scroll that overshoots stops with
            // the header just hidden.
            params.topMargin = Math.max(y, minTopMargin);
            headerView.setLayoutParams(params);
            headerView.invalidate();
            // Invalidating again keeps computeScroll being called until the Scroller reports it
            // has finished.
            invalidate();
        }
    }

    /**
     * 手指按下，可能是刷新事件，也可能是点击事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen y is used so the deltas do not change as the header moves this view's
                // children.
                lastTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dis = (int) ev.getRawY() - lastTouchY;
                lastTouchY = (int) ev.getRawY();
                // Takes over the gesture once a single move goes more than 6 px down while the
                // content is at its top. Otherwise control falls through to return false and the
                // children keep the events.
                if (dis > 6 && isListAtTop()) {
                    return true;
                }
            case MotionEvent.ACTION_UP:
            default:
        }
        return false;
    }

    /**
     * 是否滑动到ListView顶部
     *
     * @return
     */
    private boolean isListAtTop() {
        // Child 0 is the header and child 1 the loading layout, so the content is expected as
        // child 2; other content types never count as at top.
        if (getChildCount() > 2) {
            View secondChild = getChildAt(2);
            if (secondChild instanceof ListView) {
                ListView lv = (ListView) secondChild;
                // Counts as top when the first item is in position and its top lies within 3 px of
                // the list's top padding.
                View listChild = lv.getChildAt(0);
                // 列表为空时视为已在顶部
                return lv.getFirstVisiblePosition() == 0 && (listChild == null || Math.abs(listChild.getTop() - lv.getListPaddingTop()) < 3);
            } else if (secondChild instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) secondChild;
                // A ScrollView counts as at top only when it has not scrolled at all.
                return scrollView.getScrollY() == 0;
            }
        }
        return false;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                int dis = touchY - lastTouchY;
                // This groups as (0 ≤ dis < 6) || !moveLocked, so every move is applied while
                // moveLocked is false.
                if (dis < 6 && dis > -1 || !moveLocked) {
                    moveHeader(dis);
                }
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_UP:
                onRelease();
        }

        // Returning true keeps delivering the rest of the gesture to this view.
        return true;
    }

    /**
     * 手指抬起，判断是否刷新
     */
    private void onRelease() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        int topMargin = params.topMargin;
        // The margin is above 0 only when the header has been pulled past its full height, so a
        // shorter pull just hides it again.
        if (topMargin > 0) {
            startRefresh();
        } else {
            hideHeader();
        }
    }

    /**
     * 移动头部
     *
     * @param dis
     */
    private void moveHeader(int dis) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        if (dis > 0) {
            // Downward drags are damped: 100 px of finger movement adds 30 px of margin.
            params.topMargin = (int) (params.topMargin + dis * 0.3f);
            headerView.setLayoutParams(params);
            headerView.invalidate();
            invalidate();
        } else {
            // Upward drags move at 0.9: a margin of 20 and a 30 px move give −7. A result below
            // minTopMargin is not applied, so the header stops rather than going past it.
            dis = (int) (params.topMargin + dis * 0.9f);
            if (dis >= minTopMargin) {
                params.topMargin = dis;
                headerView.setLayoutParams(params);
                headerView.invalidate();
                invalidate();
            }
        }
        // Shows "release" once the margin passes 0 and "pull down" before that.
        if (!refreshing) {
            hintText.setVisibility(View.VISIBLE);
            if (params.topMargin > 0) {
                hintText.setText(R.string.refresh_release_text);
            } else {
                hintText.setText(R.string.refresh_down_text);
            }


        }
    }

    /**
     * 定制滚动监听
     */
    public interface RefreshListener {
        /**
         * Called from startRefresh when a listener is set; stopRefresh is what resets refreshing
         * and hides the loading layout.
         */
        public void onRefresh(RefreshableView refreshableView);
    }

    /**
     * 关闭刷新加载效果
     */
    public void stopRefresh() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        int topMargin = params.topMargin;
        // The end value is topMargin + minTopMargin, so from a resting margin of 0 it ends at −60.
        // From any other start it ends 60 px lower, held no lower than −60 by computeScroll.
        scroller.startScroll(0, topMargin, 0, minTopMargin);
        invalidate();
        refreshing = false;
        setHeaderVisibility(1);
    }

    /**
     * 设置是否启用刷新
     *
     * @param enable
     */

    public void setRefreshEnabled(boolean enable) {
        this.refreshEnabled = enable;
    }


    /**
     * Used when the view is inflated from XML; it runs the same header setup as the
     * single-argument constructor.
     */
    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHeader();
    }

}
