/*
 * A bare LinearLayout implementing g_2 that adds no children and no behaviour of its own. getView
 * returns the layout itself, and every other override is empty or returns a fixed value. The
 * constructors only pass their arguments to LinearLayout, so any visible content must come from
 * children declared in XML or added by callers.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.i;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ObdaRioZoomHeader extends LinearLayout implements g_2 {

    public ObdaRioZoomHeader(Context context) {
        super(context);
    }

    public ObdaRioZoomHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObdaRioZoomHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void a(float percent, int offset, int height) {

    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public int a(@NonNull j layout, boolean success) {
        // Returns 0 where ObdaRioRefreshHeader and ObdaRioRefreshTVHeader return 330 from the same
        // method.
        return 0;
    }

    @Override
    public void a(@NonNull j layout, RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(@NonNull i kernel, int height, int extendHeight) {

    }

    @Override
    public void a(@NonNull j layout, int height, int extendHeight) {

    }

    @Override
    public void b(@NonNull j layout, int height, int extendHeight) {

    }

    @Override
    @NonNull
    public com.scwang.smartrefresh.layout.constant.b getSpinnerStyle() {
        // Same value the other two headers return here.
        return com.scwang.smartrefresh.layout.constant.b.b;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
