/*
 * Base view that carries the context and optional activity it was built with and a separate
 * content view, inflated from a layout or assigned. It also holds settings for where text is drawn
 * vertically and a lazily created TaskRunner. The content view is not added to this view's
 * hierarchy here; getSuperView simply hands it to callers. Text-baseline lookups need paint, which
 * starts null and is created by ensurePaint.
 */
package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskRunner;

/**
 * Class Description: 自定义基本控件View
 */
public class HelperBaseView extends View {

    /**
     * 上下文
     */
    protected Context superContext;

    /**
     * 附着的activity
     */
    protected Activity activity = null;

    /**
     * 父容器view
     */
    protected View contentView;

    /**
     * 当前view的flag
     */
    protected int layoutFlags = 0;

    /**
     * 显示文字
     */
    protected String text = "";

    /**
     * 居中设置
     */
    public boolean useCenterDraw = false;

    /**
     * 文字绘制的Y坐标，-1表示未指定
     */
    public float drawCenterY = -1;

    /**
     * 画笔
     */
    public Paint paint = null;

    /**
     * 任务执行代理类
     */
    protected TaskRunner delegate = null;

    public HelperBaseView(Context context) {
        super(context);
        superContext = context;
    }

    public HelperBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        superContext = context;
    }

    public HelperBaseView(Context context, Activity actParent) {
        super(context);
        setActivity(actParent);
        superContext = context;
    }

    public TaskRunner getDelegateAgent() {
        // Created on first use and reused afterwards, so every bindDelegate call configures the
        // same runner.
        if (this.delegate == null) {
            this.delegate = new TaskRunner();
        }

        return this.delegate;
    }

    //设置焦点
    public void SetViewFocus(View view) {
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
    }


    public Activity getActivity() {
        if (activity != null) {
            return activity;
        } else {
            return null;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 实例化父容器布局view
     *
     * @param resource 布局资源id
     */
    public Boolean inflateContentView(int resource) {
        // Returns false, and leaves contentView null, when inflate cannot produce a view.
        this.contentView = inflate(resource);
        if (this.contentView != null) {
            return true;
        } else {
            return false;
        }
    }

    public View inflate(int layoutId) {
        // Returns null when there is no context or the inflater service is unavailable.
        if (superContext != null) {
            LayoutInflater li2 = (LayoutInflater) superContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (li2 == null)
                return null;
            else
                return li2.inflate(layoutId,
                        (ViewGroup) findViewById(layoutId));
        } else
            return null;
    }

    public void invalidateView() {
        // postInvalidate queues the redraw on the UI thread, so these methods can be called from
        // any thread.
        postInvalidate();
    }

    /**
     * 更新自身指定范围
     */
    public void invalidateRect(Rect dirty) {
        // A null rectangle falls back to invalidating the whole view.
        if (dirty == null) {
            invalidateView();
        } else {
            postInvalidate(dirty.left, dirty.top, dirty.right, dirty.bottom);
        }
    }

    /**
     * 更新自身指定范围
     */
    public void invalidateRegion(int left, int top, int right, int bottom) {
        postInvalidate(left, top, right, bottom);
    }

    public void bindDelegate(CompletionListener onWorking,
                             CompletionListener onEnd) {
        // Sets both listeners first, then starts the worker.
        this.getDelegateAgent().setListeners(onWorking, onEnd);
        this.getDelegateAgent().startWorker();
    }

    public Context getSuperContext() {
        return superContext;
    }

    public Boolean setSuperView(View view) {
        this.contentView = view;
        if (this.contentView != null) {
            return true;
        } else {
            return false;
        }
    }

    public View getSuperView() {
        return contentView;
    }

    public float getDrawCenterHorizontal_Y() {
        float centerY = drawCenterY;
        // The value -1 means not set, so an explicit Y is returned as is.
        if (drawCenterY == -1) {
            if (useCenterDraw)
                return com.obdario.control.util.AndroidUtils
                        .getVerticalCenterOffset(this, paint);
            else {
                // ascent is negative, so this puts the baseline one ascent below the top padding:
                // padding 4 and ascent -20 give 24. paint must be set, or made by ensurePaint,
                // before this call.
                centerY = getPaddingTop() - paint.ascent();
            }
        }
        return centerY;
    }

    public void resetDrawCenterY() {
        drawCenterY = -1;
    }

    public void ensurePaint() {
        if (paint == null) {
            paint = new Paint();
        }

    }



}
