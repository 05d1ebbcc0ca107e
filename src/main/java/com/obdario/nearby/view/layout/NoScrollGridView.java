/*
 * Grid view that measures itself tall enough for all of its rows, so it never scrolls on its own
 * and can sit inside a scrolling parent. MeasureSpec keeps the size in 30 bits, so MAX_VALUE
 * shifted right by 2 is the largest size that fits.
 */
package com.obdario.nearby.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context) {
		super(context);
	}
	
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度放开到最大，让网格全部展开而不滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
