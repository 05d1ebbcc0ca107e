/*
 * Hosts a refreshable view between a header tip and a footer tip and turns vertical drags at
 * either end into refresh requests. onInterceptTouchEvent takes over a gesture once it passes the
 * touch slop in a direction that both the mode and the child's isReadyFor checks allow.
 * onTouchEvent then updates the tip while dragging. On release it calls startRefresh if
 * pulledEnough holds, and onRefreshComplete otherwise. While refreshing, both touch handlers
 * ignore events, so onRefreshComplete must be called before the next pull.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载容器：头部提示 + 可刷新的 view（列表、网格）+ 底部提示。
 * 在列表顶部继续下拉（PULL_FROM_START）或在底部继续上拉（PULL_FROM_END）超过阈值后松手，
 * 进入刷新状态并回调监听，调用方加载完成后调用 onRefreshComplete()。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * BOTH permits either direction; DISABLED permits neither.
         */
        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 刷新回调。下拉时回调 onRefresh / onPullDownToRefresh / onPullDown，
     * 上拉时回调 onRefresh / onPullUpToRefresh / onPullUp，未实现的为空操作。
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * Every method has an empty default, so a listener overrides only the ones it needs.
         * startRefresh calls onRefresh first and then the pair for the pull direction.
         */
        default void onRefresh(PullToRefreshBase<V> refreshView) {
        }

        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
        }

        default void onPullDown(PullToRefreshBase<V> refreshView) {
        }

        default void onPullUp(PullToRefreshBase<V> refreshView) {
        }
    }

    /**
     * Adds no methods, so it is used exactly like OnRefreshListener.
     */
    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    /** 列表滑到最后一项 */
    public interface OnLastItemVisibleListener {
        default void onLastItemVisible() {
        }
    }

    /** 头部/底部提示文字 */
    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);
    }

    /**
     * The pull distance is divided by this before it is compared with 40dp in pulledEnough, so the
     * finger must travel more than 80dp.
     */
    private static final float FRICTION = 2.0f;

    private T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * mode is what the caller allows. currentMode records the direction of the latest refresh and
     * keeps that value after the refresh completes.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean showIndicator = true;
    /**
     * Set through getLoadingLayoutProxy and shown under the loading text at the next refresh.
     */
    private CharSequence lastUpdatedLabel;
    private OnRefreshListener<T> onRefreshListener;
    private final int touchSlop;
    /**
     * initialMotionY is the down point used for the total pull distance; lastMotionY follows the
     * finger once a drag starts.
     */
    private float lastMotionY;
    private float initialMotionY;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createTipView(context);
        footerView = createTipView(context);
        // Called from this constructor, so it runs before the subclass's field initializers.
        // Implementations must not depend on their own instance fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the child all the height the two tips leave free.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createTipView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的 view 已在顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新的 view 已在底部 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        // null becomes DISABLED, which turns off both touch handlers.
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public Mode getMode() {
        return mode;
    }

    /** 当前这次刷新的方向 */
    public Mode getCurrentMode() {
        return currentMode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        // The returned proxy only stores the label. The label shows at the next startRefresh, not
        // immediately.
        return label -> lastUpdatedLabel = label;
    }

    /** 进入下拉刷新状态并回调监听 */
    public void setRefreshing() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean doScroll) {
        // A call while already refreshing is ignored. Otherwise the refresh always counts as
        // pulled from the start, whatever the mode is.
        if (!refreshing) {
            startRefresh(Mode.PULL_FROM_START);
        }
    }

    /** 加载完成，收起头部/底部 */
    public void onRefreshComplete() {
        // Clears refreshing so touch handling resumes, and hides both tips. currentMode keeps its
        // value.
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private void startRefresh(Mode direction) {
        refreshing = true;
        currentMode = direction;
        // Only PULL_FROM_END uses the footer; every other direction uses the header.
        TextView tip = direction == Mode.PULL_FROM_END ? footerView : headerView;
        tip.setText(lastUpdatedLabel == null ? "正在加载..." : "正在加载...\n" + lastUpdatedLabel);
        tip.setVisibility(VISIBLE);
        OnRefreshListener<T> l = onRefreshListener;
        // The state and the tip are updated even without a listener; only the callbacks are
        // skipped.
        if (l == null) {
            return;
        }
        l.onRefresh(this);
        if (direction == Mode.PULL_FROM_END) {
            l.onPullUpToRefresh(this);
            l.onPullUp(this);
        } else {
            l.onPullDownToRefresh(this);
            l.onPullDown(this);
        }
    }

    private Mode pullDirection(float dy) {
        // dy > 0 means the finger moved down, which pulls from the start. Both the mode and the
        // child's edge check must allow the direction, and null means neither end qualifies.
        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            return Mode.PULL_FROM_START;
        }
        if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every event to the child while pulling is disabled or a refresh
        // is running.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = lastMotionY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastMotionY;
                // Before a drag starts, lastMotionY is still the down point. Example: with a
                // touchSlop of 24 and the list at its top, a 30px downward move begins a drag.
                if (Math.abs(dy) > touchSlop && pullDirection(dy) != null) {
                    lastMotionY = event.getY();
                    beingDragged = true;
                }
                break;
            // UP and CANCEL end any drag, so the next gesture starts fresh.
            default:
                beingDragged = false;
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = lastMotionY = event.getY();
                // Claiming DOWN keeps later events coming here when no child has taken the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotionY = event.getY();
                    // The direction uses the total distance from the down point, so moving back
                    // past that point can change or clear it.
                    Mode direction = pullDirection(lastMotionY - initialMotionY);
                    TextView tip = direction == Mode.PULL_FROM_END ? footerView : headerView;
                    if (direction != null && showIndicator) {
                        // The tip switches to the release prompt once pulledEnough is true. With
                        // showIndicator false, no tip appears while dragging.
                        tip.setText(pulledEnough() ? "松开刷新" : (direction == Mode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新"));
                        tip.setVisibility(VISIBLE);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    Mode direction = pullDirection(lastMotionY - initialMotionY);
                    // The edge check runs again on release. A short drag, or one that ends with
                    // the list no longer at its edge, only hides the tips.
                    if (direction != null && pulledEnough()) {
                        startRefresh(direction);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean pulledEnough() {
        // Example: at density 3 the limit is 120px. A 250px pull gives 125 > 120 and counts as
        // enough, while a 240px pull gives exactly 120 and does not.
        return Math.abs(lastMotionY - initialMotionY) / FRICTION > headerView.getContext().getResources().getDisplayMetrics().density * 40;
    }
}
