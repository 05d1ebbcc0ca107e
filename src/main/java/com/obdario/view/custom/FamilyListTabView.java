/*
 * Tab item view that inflates its own layout into itself and exposes the title TextView as a
 * public field, so callers set the tab text directly. All three constructors lead into the last
 * one.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;

public class FamilyListTabView extends FrameLayout {


    /**
     * Assigned in findViews during construction, so it is available once the constructor returns.
     */
    public TextView titleText;

    public FamilyListTabView(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.familylist_tabview, this);

        findViews();
    }

    private void findViews() {
        titleText =  findViewById(R.id.tv_title);

    }
}
