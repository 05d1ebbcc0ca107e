/*
 * Inflates rank_footer_view into itself, giving list code a fixed footer view.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdario.R;

public class RankEmptyFooterView extends RelativeLayout {

    private View footerView;

    /**
     * The one- and two-argument constructors chain to the three-argument one, so the layout is
     * inflated once on every construction path.
     */
    public RankEmptyFooterView(Context context) {
        this(context, null);
    }

    public RankEmptyFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankEmptyFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    private void inflateView(Context context) {
        footerView = View.inflate(context, R.layout.rank_footer_view, this);
    }
}
