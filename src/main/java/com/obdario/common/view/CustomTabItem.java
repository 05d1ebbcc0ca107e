/*
 * Inflates tablayout_item into itself and keeps the title text view and red-point image it
 * contains, for callers to fill in and show or hide. It holds no other state and sets no content
 * itself; each constructor ends in the three-argument one, so the layout is inflated once per
 * instance.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;

public class CustomTabItem extends FrameLayout {
    /**控件*/
    private TextView                 tv_title;
    private ImageView                 iv_red_point;


    public CustomTabItem(@NonNull Context context) {
        this(context, null);
    }

    public CustomTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tablayout_item, this);
        initViews();
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        iv_red_point = findViewById(R.id.iv_red_point);
    }

    public ImageView getIv_red_point() {
        return iv_red_point;
    }

    public TextView getTv_title() {
        return tv_title;
    }
}
