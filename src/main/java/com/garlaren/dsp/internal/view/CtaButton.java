/*
 * A RoundCornerButton whose fill colour is fixed to one value in every constructor. Each
 * constructor sets it after super, so it replaces the parent's default before the first layout
 * builds the background.
 */
package com.garlaren.dsp.internal.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CtaButton extends RoundCornerButton {
    public CtaButton(@NonNull Context context) {
        super(context);
        setCornerStrokeColor("#99FAA810");
    }

    public CtaButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCornerStrokeColor("#99FAA810");
    }

    public CtaButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCornerStrokeColor("#99FAA810");
    }
}
