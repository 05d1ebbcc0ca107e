/*
 * Inflates one fixed ranking header layout into this view and holds no data or click behaviour.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdario.R;

public class RankRoomHeaderView extends RelativeLayout {


    private View        root;

    public RankRoomHeaderView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the layout is inflated
        // exactly once whichever constructor is used.
        this(context, (AttributeSet) null);
    }

    private void initView(Context context) {
        root = inflate(context, R.layout.ms_headerview_ranking, this);
    }

    public RankRoomHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RankRoomHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
}
