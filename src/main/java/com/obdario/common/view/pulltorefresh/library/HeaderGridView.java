/*
 * Lets a GridView show header views, each taking one full row. Headers are collected in a list,
 * and while at least one exists, setAdapter wraps the caller's adapter in HeaderAdapter. That
 * wrapper places one row of cells per header before the wrapped items. Each header row's first
 * cell hosts the header in a FullWidthLayout stretched to the grid's inner width, and the other
 * cells are invisible spacers. columns() supplies the row width used in every position
 * calculation.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部的 GridView：每个头部占满一整行（该行其余格子留空）。
 */
public class HeaderGridView extends GridView {

    private final List<View> headers = new ArrayList<>();
    /**
     * Kept so addHeaderView can wrap the same adapter again after the header list changes.
     */
    private ListAdapter userAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 须在 setAdapter 之前调用 */
    public void addHeaderView(View view) {
        headers.add(view);
        // If an adapter is already set, it is wrapped again so the new header gets its row.
        if (userAdapter != null) {
            setAdapter(userAdapter);
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        userAdapter = adapter;
        // Without headers, or with a null adapter, the adapter is passed through unwrapped.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // Clamped to at least 1, so the cell count and the division and modulo in getView never
        // use zero or a negative column count.
        return Math.max(1, getNumColumns());
    }

    /** 占满整行宽度的头部容器 */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the grid's measured width minus its horizontal padding as an exact width, so
            // the header spans the whole row instead of one column.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends android.widget.BaseAdapter {
        private final ListAdapter wrapped;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            // Forwards changes and invalidations from the wrapped adapter so the grid refreshes
            // through this wrapper.
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Each header takes one row of cells. With 2 headers in 3 columns, the headers fill
            // positions 0..5 and wrapped item 0 sits at position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item, report id -1 and are disabled in isEnabled, so they never
            // act as clickable items.
            return position < headerCells() ? null : wrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && wrapped.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // One extra view type is reserved for header cells. It is numbered
            // wrapped.getViewTypeCount(), just past the wrapped adapter's own types.
            return wrapped.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? wrapped.getViewTypeCount() : wrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return wrapped.getView(position - headerCells(), convertView, parent);
            }
            // Header cells always get a new container rather than reusing convertView.
            FrameLayout cell = new FullWidthLayout(parent.getContext());
            if (position % columns() == 0) {
                // Example: in 3 columns, position 3 is the first cell of row 1, so it hosts header
                // 1, while positions 4 and 5 become spacers.
                View header = headers.get(position / columns());
                // A view can have only one parent, so the header is detached from any previous
                // cell before it is added to this one.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                cell.addView(header);
            } else {
                // 同一行的其余格子：与头部同高的空白
                View first = headers.get(position / columns());
                // The spacer copies the header's current height so the row keeps one height. It is
                // invisible but still takes up space.
                cell.setMinimumHeight(first.getHeight());
                cell.setVisibility(INVISIBLE);
            }
            return cell;
        }
    }
}
