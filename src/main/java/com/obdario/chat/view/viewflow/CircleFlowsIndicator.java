package com.obdario.chat.view.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircleFlowsIndicator extends FrameLayout {
    public CircleFlowsIndicator(Context context) {
        super(context);
    }

    public CircleFlowsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
