/*
 * Vertical LinearLayout that creates a view for every adapter item at once and places the views
 * into horizontal rows of numColumns equally weighted cells, with no view recycling. The adapter
 * keeps a reference back to the grid, so its notifyDataSetChanged rebuilds all rows, and
 * setAdapter and setNumColumns rebuild them as well. A click on an item is forwarded to the
 * listener with the grid, the item view and the item's position.
 */
package com.obdario.control.supergrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 不滚动的网格: 按列数把适配器的每一项排成若干行，放在外层滚动视图中使用。
 */
public class SuperGridView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearLayout parent, View view, int position);
    }

    public static abstract class BaseGridAdapter {
        /**
         * Set by setAdapter; an adapter notifies only the grid it was attached to most recently,
         * and it stays attached even after that grid switches to another adapter.
         */
        private SuperGridView attached;

        /** 数据变化后重新生成所在网格的各项视图 */
        public void notifyDataSetChanged() {
            if (attached != null) {
                attached.bindItems();
            }
        }

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract long getItemId(int position);

        public abstract View getView(int position);
    }

    private int numColumns = 1;
    private BaseGridAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public SuperGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SuperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        // Values below 1 become 1, which also keeps the modulo in bindItems from dividing by zero.
        this.numColumns = Math.max(1, numColumns);
        bindItems();
    }

    public void setAdapter(BaseGridAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached = this;
        }
        bindItems();
    }

    public BaseGridAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void bindItems() {
        // Each call discards all previous rows and asks the adapter for fresh views.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // With 3 columns, items 0, 3 and 6 each start a new row.
            if (i % numColumns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int position = i;
            final View item = adapter.getView(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so a listener set after binding
                    // still receives clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(SuperGridView.this, item, position);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row evenly among its cells.
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // the last row keeps its cells the same width as full rows
        if (row != null) {
            // For example, 7 items in 3 columns leave one item in the last row, so two blank views
            // are added after it.
            for (int i = row.getChildCount(); i < numColumns; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
            }
        }
    }
}
