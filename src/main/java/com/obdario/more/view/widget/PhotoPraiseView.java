/*
 * Compound view that inflates the photo_praise_view layout into itself and exposes its container,
 * circular image and count text through getters. Callers fill and style those children directly;
 * the view holds no other state or behaviour.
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
 * @ 描述    ：照片点赞背景
 */

public class PhotoPraiseView extends FrameLayout {
    private Context context;

    // 点赞
    private RelativeLayout rel_praise;
    private CircleImageView iv_praise;
    private TextView tv_praise_num;

    public PhotoPraiseView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, with null attributes and
        // default style 0.
        this(context, null);
    }

    public PhotoPraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPraiseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Using this as the root attaches the layout's children to this FrameLayout, which must
        // happen before initViews looks them up.
        LayoutInflater.from(this.context).inflate(R.layout.photo_praise_view, this);
        initViews();
    }

    /**
     * Each id must exist in the inflated layout; a missing one leaves its field null and the
     * matching getter returns null.
     */
    private void initViews() {
        rel_praise = findViewById(R.id.rel_praise);
        iv_praise = findViewById(R.id.iv_praise);
        tv_praise_num = findViewById(R.id.tv_praise_num);
    }

    public CircleImageView getIv_praise() {
        return iv_praise;
    }

    public RelativeLayout getRel_praise() {
        return rel_praise;
    }

    public TextView getTv_praise_num() {
        return tv_praise_num;
    }
}
