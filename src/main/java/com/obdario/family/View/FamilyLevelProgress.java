package com.obdario.family.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FamilyLevelProgress extends FrameLayout {
    public FamilyLevelProgress(Context context) {
        super(context);
    }

    public FamilyLevelProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevelInfo(String index_level, String next_level, String index_value, String next_value) {
        // TODO behaviour
    }
    private boolean showProgressAnimation;

    public void setShowProgressAnimation(boolean showProgressAnimation) {
        this.showProgressAnimation = showProgressAnimation;
    }
}
