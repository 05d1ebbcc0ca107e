/*
 * Empty-state panel for a ranking list that inflates its layout into itself and offers one text
 * setter. setEmptyText replaces the text only for a non-empty string, so null or empty input keeps
 * the layout's default or the last text shown.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.zq.ms.R;

/**
 * CP排行空白布局
 *
 */
public class CpRankEmptyView extends RelativeLayout {
    private TextView emptyTextView;

    public CpRankEmptyView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CpRankEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpRankEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout comes from com.obdario.R and the text id from com.zq.ms.R.
        View rootView = inflate(context, com.obdario.R.layout.view_cp_rank_empty, this);
        // With a non-null parent, inflate returns that parent, so this looks the text view up
        // inside this view.
        emptyTextView = rootView.findViewById(R.id.tv_empty);
    }

    public void setEmptyText(String emptyText) {
        if (StringUtils2.isNotEmpty(emptyText)) {
            emptyTextView.setText(emptyText);
        }
    }


}
