/*
 * A gift frame layout that, during construction, inflates its animation layout into itself, passes
 * that tree to the inherited initView and makes its root visible. setModel ignores null models, so
 * the previous model stays in place.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.live.entity.LiveGift;

public class LibgdxGiftFrameLayout extends BaseGiftFramelayout {

    private LayoutInflater inflater;

    public LibgdxGiftFrameLayout(Context context) {
        this(context, null);
    }

    private RelativeLayout rootLayout;

    /**
     * Inflates with attachToRoot false, then adds the view explicitly after initView has set up
     * the inflated tree.
     */
    private void runGiftAnimation() {

        View rootView = inflater.inflate(R.layout.libgdx_gift_animation, this, false);

        //初始化控件
        initView(rootView);

        rootLayout = rootView.findViewById(R.id.rel_libgdx_gift_root);
        rootLayout.setVisibility(View.VISIBLE);
        addView(rootView);

    }

    @Override
    public void setModel(LiveGift model) {
        if (model != null) {
            super.setModel(model);
        }
    }

    public LibgdxGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflater has to be assigned before runGiftAnimation, which uses it.
        inflater = LayoutInflater.from(context);
        runGiftAnimation();
    }
}
