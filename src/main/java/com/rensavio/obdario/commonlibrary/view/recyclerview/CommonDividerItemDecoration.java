/*
 * Only forwards context and orientation (DividerItemDecoration.HORIZONTAL or VERTICAL) to its
 * parent; measuring and drawing are entirely inherited.
 */
package com.rensavio.obdario.commonlibrary.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * 列表分割线，绘制方式与 {@link DividerItemDecoration} 相同，可用 setDrawable 换成自定义分割线。
 */
public class CommonDividerItemDecoration extends DividerItemDecoration {

    public CommonDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
