/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: a ViewGroup around one content view, with a
 * header above it and a footer below it. Pulling the content down past the header's height and
 * letting go refreshes, pulling it up past the footer's height loads more; autoRefresh (i) starts
 * a refresh. The listeners are called, the header and footer are told each move and state, and
 * finishRefresh (f) / finishLoadMore (c) close them again.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.f_2;
import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.h_2;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.b.k;
import com.scwang.smartrefresh.layout.c.c_2;
import com.scwang.smartrefresh.layout.c.d_2;
import com.scwang.smartrefresh.layout.c.e_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Every spinner change here sets the translations at once, with no animation, and the layout takes
 * no part in nested scrolling, whereas the library animates opening, closing and rebound and works
 * with nested-scrolling children.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static com.scwang.smartrefresh.layout.b.b sHeaderCreator;
    private static com.scwang.smartrefresh.layout.b.a sFooterCreator;

    private g_2 mRefreshHeader;
    private f_2 mRefreshFooter;
    private View mContent;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mEnablePureScroll;
    private float mDragRate = 0.5f;
    private float mHeaderMaxDragRate = 2.5f;
    private int[] mPrimaryColors;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mTouchY;
    private boolean mDragging;
    private final int mTouchSlop;

    private d_2 mRefreshListener;
    private com.scwang.smartrefresh.layout.c.b mLoadMoreListener;
    private c_2 mMultiPurposeListener;
    private k mScrollBoundaryDecider = new com.scwang.smartrefresh.layout.impl.b();
    private final Kernel mKernel = new Kernel();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull com.scwang.smartrefresh.layout.b.b creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull com.scwang.smartrefresh.layout.b.a creator) {
        sFooterCreator = creator;
    }

    // ---------------------------------------------------------------- views

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof g_2 && mRefreshHeader == null) {
                mRefreshHeader = (g_2) child;
            } else if (child instanceof f_2 && mRefreshFooter == null) {
                mRefreshFooter = (f_2) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null && sHeaderCreator != null) {
            a(sHeaderCreator.a(getContext(), this));
        }
        if (mRefreshFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.a(getContext(), this));
        }
        if (mPrimaryColors != null) {
            applyPrimaryColors();
        }
    }

    /** Sets the header (setRefreshHeader). */
    public SmartRefreshLayout a(@NonNull g_2 header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addInternal(header);
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull g_2 header) {
        return a(header);
    }

    private SmartRefreshLayout setRefreshFooter(@NonNull f_2 footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addInternal(footer);
        return this;
    }

    public g_2 getRefreshHeader() {
        return mRefreshHeader;
    }

    private void addInternal(h_2 internal) {
        View view = internal.getView();
        if (view.getParent() != this) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            addView(view, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (getHeight() > 0) {
            requestLayout();
        }
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isInternal(child)) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getMeasuredHeight();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(left, height, left + w, height + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        if (changed) {
            if (mRefreshHeader != null) {
                int hh = mRefreshHeader.getView().getMeasuredHeight();
                mRefreshHeader.a(mKernel, hh, (int) (hh * (mHeaderMaxDragRate - 1)));
            }
            if (mRefreshFooter != null) {
                int fh = mRefreshFooter.getView().getMeasuredHeight();
                mRefreshFooter.a(mKernel, fh, fh);
            }
        }
        applySpinner();
    }

    private boolean isInternal(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    private int headerHeight() {
        return mRefreshHeader == null ? 0 : mRefreshHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return mRefreshFooter == null ? 0 : mRefreshFooter.getView().getMeasuredHeight();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (mContent != null && Math.abs(dy) > mTouchSlop && !mState.isOpening()) {
                    if (dy > 0 && (mEnableRefresh || mEnablePureScroll) && mScrollBoundaryDecider.a(mContent)) {
                        mDragging = true;
                    } else if (dy < 0 && (mEnableLoadMore || mEnablePureScroll) && mScrollBoundaryDecider.b(mContent)) {
                        mDragging = true;
                    }
                    if (mDragging) {
                        mTouchY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    moveSpinner((int) ((ev.getY() - mTouchY) * mDragRate), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * The content, header and footer jump straight to the new offset through applySpinner, whereas
     * the library moves them with an animator when the finger is not dragging.
     */
    private void moveSpinner(int spinner, boolean dragging) {
        int hh = headerHeight();
        int fh = footerHeight();
        if (spinner > 0) {
            spinner = Math.min(spinner, (int) (Math.max(hh, 1) * mHeaderMaxDragRate));
        } else if (spinner < 0 && !mEnableLoadMore && !mEnablePureScroll) {
            spinner = 0;
        }
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mRefreshHeader != null) {
            float percent = hh == 0 ? 0 : spinner * 1f / hh;
            mRefreshHeader.a(dragging, percent, spinner, hh, (int) (hh * (mHeaderMaxDragRate - 1)));
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.a(mRefreshHeader, dragging, percent, spinner, hh, (int) (hh * (mHeaderMaxDragRate - 1)));
            }
            if (dragging && mEnableRefresh && mState != RefreshState.ReleaseToTwoLevel) {
                setState(hh > 0 && spinner >= hh ? RefreshState.ReleaseToRefresh
                        : spinner > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
            }
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            float percent = fh == 0 ? 0 : -spinner * 1f / fh;
            mRefreshFooter.a(dragging, percent, -spinner, fh, fh);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.a(mRefreshFooter, dragging, percent, -spinner, fh, fh);
            }
            if (dragging && mEnableLoadMore && !mNoMoreData) {
                setState(fh > 0 && -spinner >= fh ? RefreshState.ReleaseToLoad
                        : spinner < 0 ? RefreshState.PullUpToLoad : RefreshState.None);
            }
        }
    }

    private void applySpinner() {
        if (mContent != null) {
            mContent.setTranslationY(mSpinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(Math.max(mSpinner, 0));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(mSpinner, 0));
        }
    }

    private void release() {
        switch (mState) {
            case ReleaseToRefresh:
                startRefresh();
                break;
            case ReleaseToLoad:
                startLoadMore();
                break;
            case ReleaseToTwoLevel:
                setState(RefreshState.TwoLevelReleased);
                break;
            default:
                reset();
        }
    }

    private void startRefresh() {
        int hh = headerHeight();
        moveSpinner(hh, false);
        if (mRefreshHeader != null) {
            mRefreshHeader.a(this, hh, (int) (hh * (mHeaderMaxDragRate - 1)));
            mRefreshHeader.b(this, hh, (int) (hh * (mHeaderMaxDragRate - 1)));
        }
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.b(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.b(this);
        }
    }

    private void startLoadMore() {
        int fh = footerHeight();
        moveSpinner(-fh, false);
        if (mRefreshFooter != null) {
            mRefreshFooter.a(this, fh, fh);
            mRefreshFooter.b(this, fh, fh);
        }
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.a(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.a(this);
        }
    }

    /**
     * Letting go short of a threshold snaps the spinner straight to 0, whereas the library springs
     * it back with a rebound animation.
     */
    private void reset() {
        moveSpinner(0, false);
        setState(RefreshState.None);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.a(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.a(this, old, state);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.a(this, old, state);
        }
    }

    // ---------------------------------------------------------------- the layout's calls

    /** finishRefresh: closes the header after the delay it asks for. */
    public SmartRefreshLayout f() {
        if (mState == RefreshState.Refreshing) {
            int delay = mRefreshHeader == null ? 0 : mRefreshHeader.a(this, true);
            if (mMultiPurposeListener != null && mRefreshHeader != null) {
                mMultiPurposeListener.a(mRefreshHeader, true);
            }
            setState(RefreshState.RefreshFinish);
            // After the header's delay the spinner snaps shut through reset, whereas the library
            // animates the header closed.
            postDelayed(this::reset, Math.max(delay, 0));
        }
        return this;
    }

    /** finishLoadMore: closes the footer after the delay it asks for. */
    public SmartRefreshLayout c() {
        if (mState == RefreshState.Loading) {
            int delay = mRefreshFooter == null ? 0 : mRefreshFooter.a(this, true);
            if (mMultiPurposeListener != null && mRefreshFooter != null) {
                mMultiPurposeListener.a(mRefreshFooter, true);
            }
            setState(RefreshState.LoadFinish);
            postDelayed(this::reset, Math.max(delay, 0));
        }
        return this;
    }

    /** autoRefresh: opens the header and refreshes as if pulled. */
    public boolean i() {
        return b(0);
    }

    /** autoRefresh after the given delay in milliseconds. */
    public boolean b(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None) {
                    // The header jumps fully open at once before the listeners are called, whereas
                    // the library animates it open as if pulled.
                    startRefresh();
                }
            }
        }, delayed);
        return true;
    }

    /** setEnableLoadMore. */
    public SmartRefreshLayout o(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** setEnableRefresh. */
    public SmartRefreshLayout t(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /** setNoMoreData: the footer stops loading until it is set back to false. */
    public SmartRefreshLayout a(boolean noMoreData) {
        // The footer is not told of the flag here, whereas the library passes it to the footer so
        // it can show its no-more-data look.
        mNoMoreData = noMoreData;
        if (noMoreData && mState == RefreshState.Loading) {
            c();
        }
        return this;
    }

    /** setDragRate: how far the content follows the finger. */
    public SmartRefreshLayout e(float rate) {
        mDragRate = rate;
        return this;
    }

    /** setEnablePureScrollMode: the content may be pulled both ways without refreshing. */
    public SmartRefreshLayout e(boolean enabled) {
        mEnablePureScroll = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout h(float rate) {
        mHeaderMaxDragRate = rate;
        if (mRefreshHeader != null && getHeight() > 0) {
            int hh = headerHeight();
            mRefreshHeader.a(mKernel, hh, (int) (hh * (rate - 1)));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout a(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int index = 0; index < primaryColorIds.length; index++) {
            colors[index] = getContext().getResources().getColor(primaryColorIds[index]);
        }
        mPrimaryColors = colors;
        applyPrimaryColors();
        return this;
    }

    private void applyPrimaryColors() {
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(mPrimaryColors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    /** setScrollBoundaryDecider. */
    public SmartRefreshLayout a(k decider) {
        mScrollBoundaryDecider = decider;
        return this;
    }

    /** setOnRefreshListener. */
    public SmartRefreshLayout a(d_2 listener) {
        mRefreshListener = listener;
        return this;
    }

    /** setOnLoadMoreListener. */
    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.c.b listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = true;
        return this;
    }

    /** setOnRefreshLoadMoreListener. */
    public SmartRefreshLayout a(e_2 listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        mEnableLoadMore = true;
        return this;
    }

    /** setOnMultiPurposeListener. */
    public SmartRefreshLayout a(c_2 listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return a((d_2) listener);
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        return a((e_2) listener);
    }

    /** What headers drive the layout through. */
    private class Kernel implements RefreshKernel {
        private int floorDuration = 1000;

        @NonNull
        @Override
        public j c() {
            return SmartRefreshLayout.this;
        }

        @Override
        public Kernel a(@NonNull RefreshState state) {
            setState(state);
            return this;
        }

        @Override
        public Kernel a(boolean open) {
            if (open) {
                moveSpinner(getHeight(), false);
                setState(RefreshState.TwoLevel);
            } else {
                reset();
            }
            return this;
        }

        @Override
        public Kernel a() {
            if (mState == RefreshState.TwoLevel) {
                setState(RefreshState.TwoLevelFinish);
                postDelayed(SmartRefreshLayout.this::reset, floorDuration);
            }
            return this;
        }

        @Override
        public Kernel b(int duration) {
            floorDuration = duration;
            return this;
        }

        @Override
        public Kernel b(@NonNull h_2 internal, boolean request) {
            return this;
        }
    }
}
