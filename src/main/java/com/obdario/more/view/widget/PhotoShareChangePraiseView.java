/*
 * Compound view that inflates the photo_change_share_view layout into itself and exposes its
 * container, circular image and count text through getters. Its child ids match those of
 * PhotoSharePraiseView; only the inflated layout differs.
 */
package com.obdario.more.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.view.CircleImageView;

/**
 * @ 描述    ：分享
 */

public class PhotoShareChangePraiseView extends FrameLayout {
    private Context context;

    // 分享
    private RelativeLayout rel_share;
    private CircleImageView iv_share;
    private TextView tv_share_num;

    public PhotoShareChangePraiseView(@NonNull Context context) {
        // Shorter constructors chain down to the three-argument one with null attributes and
        // default style 0.
        this(context, null);
    }

    public PhotoShareChangePraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoShareChangePraiseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Children are attached to this view here, so they are present when initViews searches for
        // them.
        LayoutInflater.from(this.context).inflate(R.layout.photo_change_share_view, this);
        initViews();
    }

    /**
     * findViewById returns null for an id absent from the layout, and that null is what the getter
     * then hands out.
     */
    private void initViews() {
        rel_share = findViewById(R.id.rel_share);
        iv_share = findViewById(R.id.iv_share);
        tv_share_num = findViewById(R.id.tv_share_num);
    }

    public CircleImageView getIv_share() {
        return iv_share;
    }

    public RelativeLayout getRel_share() {
        return rel_share;
    }

    public TextView getTv_share_num() {
        return tv_share_num;
    }
}
