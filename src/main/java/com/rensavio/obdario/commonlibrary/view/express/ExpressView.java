/*
 * A FrameLayout subclass whose three constructors forward unchanged to FrameLayout, adding no
 * layout, measuring or drawing of its own.
 */
package com.rensavio.obdario.commonlibrary.view.express;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 表情面板的容器：主模块把表情面板放进这个布局（见 IObdarioModuleSeivice#bindExpressView）。
 */
public class ExpressView extends FrameLayout {

    public ExpressView(Context context) {
        super(context);
    }

    /**
     * Called when inflated from XML, with attrs holding the layout attributes.
     */
    public ExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
