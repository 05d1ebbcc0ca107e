/*
 * Only the two standard FrameLayout constructors are provided, so the view can be created in code
 * or inflated from a layout.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 搭讪按钮的容器视图；搭讪结果由 AccostViewCallback 接收。
 */
public class CommonAccostView extends FrameLayout {

    public CommonAccostView(Context context) {
        super(context);
    }

    public CommonAccostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
