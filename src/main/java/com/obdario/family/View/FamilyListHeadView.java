package com.obdario.family.View;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.family.entity.FamilyInfoMembers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FamilyListHeadView extends FrameLayout {
    public FamilyListHeadView(Context context) {
        super(context);
    }

    public FamilyListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private EventCallback callback;

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    public void bindFamilyInfo(FamilyInfoMembers familyInfoMembers) {
        // TODO behaviour
    }
}
