/*
 * Adds no behaviour to ScrollView: its three constructors pass their arguments straight to the
 * matching ScrollView constructors, so layouts can inflate it like one.
 */
package com.obdario.more.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 守护、贵族详情页的滚动容器（布局中使用）。
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
