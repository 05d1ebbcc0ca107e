/*
 * Paints a pinned section header over a ListView whose adapter also implements
 * PinnedSectionedHeaderAdapter. After the normal drawing, dispatchDraw finds the section of the
 * first visible row and gets that section's header view from the adapter. It measures the header
 * and lays it out, then paints it at the top. When the next section's header scrolls up, the
 * pinned header is shifted up with it. The header view is rebuilt only when the section changes
 * and is reused otherwise.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：滚动时当前分组的头部固定在顶部。
 */
public class PinnedHeaderListView extends ListView {

    /** 分组适配器：每组一个头部行，后接该组的子项 */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionIndex(int position);

        View getSectionView(int section, View convertView, ViewGroup parent);

        int getSectionViewType(int section);

        int getCount();
    }

    private View pinnedHeader;
    /**
     * -1 matches no section, so the first draw always builds a header.
     */
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionedHeaderAdapter) || adapter.getCount() == 0) {
            return;
        }
        PinnedSectionedHeaderAdapter sectionAdapter = (PinnedSectionedHeaderAdapter) adapter;
        // Subtracts the ListView's own header views so that the position matches the adapter's
        // indexes.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= sectionAdapter.getCount()) {
            return;
        }
        int section = sectionAdapter.getSectionIndex(first);
        if (pinnedHeader == null || section != pinnedSection) {
            // Passes the old header as convertView so the adapter can reuse it. The exact width is
            // the list width minus horizontal padding, and the unspecified height lets the header
            // take its natural height.
            pinnedHeader = sectionAdapter.getSectionView(section, pinnedHeader, this);
            pinnedSection = section;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedHeader.measure(widthSpec, heightSpec);
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
        // 下一组的头部顶上来时，固定头部随之上移
        int offset = 0;
        // Applies only when the row right after the first visible one is a header, taken to be
        // child 1. Example: a pinned header 60 px tall with the next header's top at 40 gives an
        // offset of -20, so the pinned header is drawn 20 px higher.
        if (first + 1 < sectionAdapter.getCount() && sectionAdapter.isSectionHeader(first + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < pinnedHeader.getHeight()) {
                offset = nextTop - pinnedHeader.getHeight();
            }
        }
        // save and restore keep the translate from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
