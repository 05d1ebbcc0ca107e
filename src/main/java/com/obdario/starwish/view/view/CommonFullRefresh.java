/*
 * Wraps a pull-down header inside the smart-refresh layout and adds a deeper, second pull stage on
 * top of normal refresh. Settings come from XML attributes or from the fluent setters, and the
 * header is either found among the inflated children or set in code. When the kernel attaches
 * through the three-argument a(kernel, ...) callback, this view stores the kernel, hands it
 * floorDuration and the inverted fixedHeader flag, and forwards the attach to the header. Each
 * drag callback moves the header and requests a RefreshState from how the drag percent crossed
 * twoLevelTriggerRate and releaseRate. Each state callback goes to the header first and is then
 * handled per state here.
 */
package com.obdario.starwish.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.scwang.smartrefresh.layout.b.d_2;
import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.h_2;
import com.scwang.smartrefresh.layout.b.i;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.b;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

@SuppressLint("RestrictedApi")
public class CommonFullRefresh extends InternalAbstract implements g_2 {
    //<editor-fold desc="属性">
    //<editor-fold desc="基本属性">
    protected h_2 refreshHeader;                                         //下拉头视图
    /**
     * Optional. When it is null, the TwoLevelReleased state and finishTwoLevelIfAllowed both pass
     * true to the kernel.
     */
    protected d_2 refreshChecker;                                          //二楼功能检测器
    protected i refreshKernel;                                          //刷新内核
    /**
     * Last offset applied by moveHeaderTo; a repeated equal offset is skipped there.
     */
    protected int offset;                                                             //偏移量
    /**
     * Drag percent from the previous dragging callback, compared with the new one to detect a
     * crossing of a threshold.
     */
    protected float lastPercent = 0;                                         //显示比例
    //</editor-fold>
    //<editor-fold desc="增量属性">
    protected int lastOffset;                                                         //头部高度
    /**
     * On attach, kernel.c().h is called with this value when (height + extendHeight) / height
     * differs from it. For example, height 100 and extendHeight 150 give 2.5, which matches the
     * default, so no call is made.
     */
    protected float maxDragRate = 2.5f;                                      //最大拖动比例
    /**
     * While dragging, rising from below this percent to at or above it requests ReleaseToTwoLevel,
     * but only if enableTwoLevel is set.
     */
    protected float twoLevelTriggerRate = 1.3f;                              //触发二楼事件的比率
    /**
     * After twoLevelTriggerRate has been reached, dropping below this percent requests
     * PullDownToRefresh instead of ReleaseToRefresh.
     */
    protected float releaseRate = 0.5f;                                      //低于此比例时回到下拉刷新状态
    protected boolean enableTwoLevel = true;                                 //允许二楼状态
    protected boolean fixedHeader = true;                                    //固定头部
    protected int floorDuration = 1000;                                      //二楼持续时间
    /**
     * Passed to kernel.b only around the finishTwoLevel call in the TwoLevel state.
     */
    protected int twoLevelHeight = 100;                                      //进入二楼时请求的持续时间
    //</editor-fold>
    //</editor-fold>

    //region 构造方法
    public CommonFullRefresh(@NonNull Context context) {
        this(context, null);
    }

    public CommonFullRefresh(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFullRefresh(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        b_3 = b.d;
        // The indices are positions inside the CommonFullRefresh styleable array. Each read keeps
        // the field default when the attribute is absent, and the array must be recycled after the
        // reads.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonFullRefresh);
        maxDragRate = ta.getFloat(4, maxDragRate);//最大显示下拉高度/Header标准高度
        twoLevelTriggerRate = ta.getFloat(3, twoLevelTriggerRate);
        releaseRate = ta.getFloat(5, releaseRate);
        floorDuration = ta.getInt(2, floorDuration);//二级确认时间
        enableTwoLevel = ta.getBoolean(1, enableTwoLevel);
        fixedHeader = ta.getBoolean(0, fixedHeader);
        ta.recycle();
    }
    //endregion

    @Override
    public boolean equals(Object obj) {
        // Equal both to the wrapped header and to whatever super.equals accepts. With no header,
        // only super.equals decides.
        return refreshHeader != null && refreshHeader.equals(obj) || super.equals(obj);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // b_3 holds b.f while attached and b.d otherwise, as set in the constructor and on detach.
        b_3 = b.f;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        b_3 = b.d;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child implementing g_2 becomes the header and is brought to the front
        // so it draws above its siblings. Later g_2 children are ignored, and with none the header
        // stays unset until setRefreshHeader is called.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof g_2) {
                refreshHeader = (g_2) view;
                c_4 = (h_2) view;
                bringChildToFront(view);
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (refreshHeader != null) {
            // With an AT_MOST height, the height is taken from the header's own measurement and
            // the width from the suggested minimum resolved against the width spec. Any other
            // mode, or no header, uses normal measuring.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                refreshHeader.getView().measure(widthMeasureSpec, heightMeasureSpec);
                int height = refreshHeader.getView().getMeasuredHeight();
                super.setMeasuredDimension(resolveSize(super.getSuggestedMinimumWidth(),widthMeasureSpec), height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    //region 基本设置方法
    public CommonFullRefresh setRefreshHeader(g_2 header) {
        return setRefreshHeaderWithSize(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CommonFullRefresh setRefreshHeaderWithSize(g_2 header, int _self, int heightPx) {
        refreshHeader = header;
        c_4 = header;
        return this;
    }

    public CommonFullRefresh setEnableTwoLevel(boolean enabled) {
        this.enableTwoLevel = enabled;
        return this;
    }

    /** 下拉到底后整屏显示的图：作为刷新头，同 setRefreshHeader */
    public CommonFullRefresh setFullImageView(FullImageView fullImageView) {
        return setRefreshHeader(fullImageView);
    }

    /** 是否允许拉出整屏的图，同 setEnableTwoLevel */
    public CommonFullRefresh setFullEnabled(boolean enabled) {
        return setEnableTwoLevel(enabled);
    }

    public CommonFullRefresh setFixedHeader(boolean fixed) {
        this.fixedHeader = fixed;
        if (refreshKernel != null) {
            // If the kernel is already attached, the flag is pushed at once, inverted as on
            // attach. Otherwise the attach callback pushes it later.
            refreshKernel.b(this, !fixed);
        }
        return this;
    }

    public CommonFullRefresh setMaxDragRate(float rate) {
        if (maxDragRate != rate) {
            maxDragRate = rate;
            if (refreshKernel != null) {
                // Resetting lastOffset to 0 reopens the drag-rate check in the attach callback.
                lastOffset = 0;
                refreshKernel.c().h(maxDragRate);
            }
        }
        return this;
    }

    public CommonFullRefresh setFloorDuration(int duration) {
        this.floorDuration = duration;
        return this;
    }

    public CommonFullRefresh setTwoLevelTriggerRate(float rate) {
        twoLevelTriggerRate = rate;
        return this;
    }

    public CommonFullRefresh setReleaseRate(float rate) {
        releaseRate = rate;
        return this;
    }
    //endregion

    //region 核心方法
    //<editor-fold desc="核心方法">

    protected void moveHeaderTo(int y) {
        // Only two spinner styles move the header. b.b shifts it by translationY; b.c keeps its
        // top and sets its bottom to top plus y, clamped so a negative y gives zero height. For
        // example, top 0 and y 120 give a 120 px tall header. Any other style only records the
        // offset.
        h_2 refreshHeader = this.refreshHeader;
        if (offset != y && refreshHeader != null) {
            offset = y;
            b type = refreshHeader.getSpinnerStyle();
            if (type == b.b) {//平移Header
                refreshHeader.getView().setTranslationY(y);
            } else if (type == b.c) {
                //设置头的高度，不滑动
                View headerView = refreshHeader.getView();
                headerView.layout(headerView.getLeft(), headerView.getTop(), headerView.getRight(), headerView.getTop() + Math.max(0, y));
            }
        }
    }
    //</editor-fold>
    //endregion

    //region 复杂方法
    //<editor-fold desc="复杂方法">

    @Override
    public void a(@NonNull i kernel, int height, int extendHeight) {
        h_2 refreshHeader = this.refreshHeader;
        if (refreshHeader == null) {
            return;
        }
        // Runs only while no height has been recorded. For example, height 100 and extendHeight
        // 100 give 2.0, not 2.5, so kernel.c().h is called. The header is nulled during that call,
        // so callbacks into this view while it runs skip the header.
        if ((height + extendHeight) * 1.0f / height != maxDragRate && lastOffset == 0) {
            lastOffset = height;
            this.refreshHeader = null;
            kernel.c().h(maxDragRate);
            this.refreshHeader = refreshHeader;
        }
        // Only on the first attach, and not in the layout editor, a translating header gets its
        // top margin lowered by its height, placing it one header height above its laid-out
        // position. Its layout params must be MarginLayoutParams.
        if (refreshKernel == null && refreshHeader.getSpinnerStyle() == b.b && !isInEditMode()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) refreshHeader.getView().getLayoutParams();
            lp.topMargin -= height;
            refreshHeader.getView().setLayoutParams(lp);
        }
        lastOffset = height;
        refreshKernel = kernel;
        // The kernel receives floorDuration and the inverted fixed flag before the header receives
        // the attach.
        kernel.b(floorDuration);
        kernel.b(this, !fixedHeader);
        refreshHeader.a(kernel, height, extendHeight);
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // The header is moved first and then given the raw values. Example with defaults 1.3 and
        // 0.5: lastPercent 1.2 to 1.35 requests ReleaseToTwoLevel; 1.4 to 0.4 requests
        // PullDownToRefresh; 1.4 to 1.0 requests ReleaseToRefresh; 1.0 to 1.1 requests nothing.
        moveHeaderTo(offset);
        h_2 header = this.refreshHeader;
        i refreshKernel = this.refreshKernel;
        if (header != null) {
            header.a(isDragging, percent, offset, headerHeight, extendHeight);
        }
        if (isDragging) {
            if (lastPercent < twoLevelTriggerRate && percent >= twoLevelTriggerRate && enableTwoLevel) {
                refreshKernel.a(RefreshState.ReleaseToTwoLevel);
            } else if (lastPercent >= twoLevelTriggerRate && percent < releaseRate) {
                refreshKernel.a(RefreshState.PullDownToRefresh);
            } else if (lastPercent >= twoLevelTriggerRate && percent < twoLevelTriggerRate) {
                refreshKernel.a(RefreshState.ReleaseToRefresh);
            }
            // Updated only while dragging, so percent changes while not dragging never count as
            // crossings.
            lastPercent = percent;
        }
    }

    @Override
    public void a(@NonNull j refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        h_2 header = refreshHeader;
        if (header != null) {
            header.a(refreshLayout, oldState, newState);
            switch (newState) {
                case PullDownToRefresh:
                    //下拉时恢复头部显示
                    if (header.getView().getAlpha() == 0 && header.getView() != this) {
                        header.getView().setAlpha(1);
                    }
                    break;
                case TwoLevel:
                    // Order matters here: kernel.b gets twoLevelHeight before finishTwoLevel runs,
                    // and gets floorDuration again after it.
                    if (refreshKernel != null) {
                        refreshKernel.b(twoLevelHeight);
                    }
                    finishTwoLevel();
                    if (refreshKernel != null) {
                        refreshKernel.b(floorDuration);
                    }
                    break;
                case TwoLevelReleased:
                    if (refreshKernel != null) {
                        d_2 checker = refreshChecker;
                        // Without a checker the kernel gets true; with one, the checker's answer
                        // for this layout decides.
                        refreshKernel.a(checker == null || checker.a(refreshLayout));
                    }
                    break;
                case TwoLevelFinish:
                    //二楼结束，恢复头部透明度
                    if (header.getView() != this) {
                        // Fades the header back in over half of floorDuration, which is 500 ms
                        // with the default of 1000.
                        header.getView().animate().alpha(1).setDuration(floorDuration / 2);
                    }
                    break;
                default:
                    break;
            }

        }
    }
    //</editor-fold>
    //endregion

    //region 其他功能
    //<editor-fold desc="其他功能">
    public CommonFullRefresh finishTwoLevel() {
        // Does nothing until a kernel has attached.
        if (refreshKernel != null) {
            refreshKernel.a();
        }
        return this;
    }

    public CommonFullRefresh finishTwoLevelIfAllowed(boolean finishTwoLevelIfAllowed) {
        if (refreshKernel != null) {
            d_2 checker = refreshChecker;
            // Passes true when the argument is false or no checker is set. Otherwise the checker
            // decides from refreshKernel.c(); for example, argument true plus a checker returning
            // false passes false.
            refreshKernel.a((!finishTwoLevelIfAllowed) || checker == null || checker.a(refreshKernel.c()));
        }
        return this;
    }

    public CommonFullRefresh setRefreshChecker(d_2 checker) {
        this.refreshChecker = checker;
        return this;
    }

    //</editor-fold>
    //endregion
}
