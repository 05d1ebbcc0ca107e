/*
 * Places adapter-supplied tag views left to right and wraps to a new row when the next tag would
 * pass the available width. onMeasure works out each child's bounds and stores them as an
 * ItemBounds tag on the child, and onLayout only reads those tags, so measuring must come before
 * layout. When showLine and an expand view are both set, tags that do not fit within that many
 * rows are left without bounds, and the expand view ends the last row. rebuildViews recreates the
 * children from the adapter and reuses old views by position.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.obdario.commonlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class TagsLayout extends ViewGroup {
    /**
     * Gaps in pixels between rows and between tags; the two-argument constructor can replace these
     * 20 px defaults from XML.
     */
    private int verticalSpace = 20;
    private int horizontalSpace = 20;
    /** 最多显示的行数，超出时显示展开布局 */
    private int showLine;
    /**
     * Number of rows placed by the last measure, including the final row.
     */
    private int totalLine;
    /** 展开更多的布局，需要set */
    private View expandView;
    private TagsAdapter adapter;

    public TagsLayout(Context context) {
        super(context);
    }

    public void rebuildViews() {
        if (adapter == null) {
            return;
        }

        List<View> reuseViews = new ArrayList<>();

        int childCount = getChildCount();
        // The expand view is left out of the reuse list when it is the last child, so the adapter
        // is never handed it.
        if (expandView != null && getChildAt(childCount - 1) == expandView) {
            childCount--;
        }

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                reuseViews.add(getChildAt(i));
            }
        }

        removeAllViews();

        int itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            View reuseView = null;

            // Old children are offered back by position; positions beyond the old count get null,
            // and the adapter must create a view.
            if (i < reuseViews.size()) {
                reuseView = reuseViews.get(i);
            }

            View itemView = adapter.getView(i, adapter.getItem(i), reuseView);
            // Clearing the stored bounds keeps a reused view from carrying an old position until
            // the next measure.
            itemView.setTag(R.id.tags_layout_item_location, null);

            addView(itemView);
        }

        // The expand view is added last, so measuring and rebuilding can recognize it as the final
        // child.
        if (expandView != null) {
            addView(expandView);
        }

        requestLayout();
    }

    /**
     * 获取总行数
     */
    public int getTotalLine() {
        return totalLine;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                Object location = child.getTag(R.id.tags_layout_item_location);

                if (location instanceof ItemBounds) {
                    ItemBounds bounds = (ItemBounds) location;

                    child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
                } else {
                    // Children without stored bounds, such as tags cut off by showLine, are laid
                    // out at (-1, -1, -1, -1), which gives them no size.
                    child.layout(-1, -1, -1, -1);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();

        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int topOffset = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int maxWidth = 0;

        // Width available for tags; any wider child is clamped to this width for placement.
        int maxChildWidth = specWidth - getPaddingLeft() - getPaddingRight();

        boolean constraintAll = false;
        int expandViewWidth = 0;
        int expandViewHeight = 0;

        // The expand view is measured only when a row limit is set; otherwise its width stays 0.
        if (showLine > 0 && expandView != null) {
            measureChild(expandView, widthMeasureSpec, heightMeasureSpec);

            expandViewWidth = expandView.getMeasuredWidth();
            expandViewHeight = expandView.getMeasuredHeight();
        }
        totalLine=0;
        if (expandView != null && getChildAt(childCount - 1) == expandView) {
            childCount--;
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                int childWidth = child.getMeasuredWidth();

                if (childWidth > maxChildWidth) {
                    childWidth = maxChildWidth;
                }

                int childHeight = child.getMeasuredHeight();

                // Applies only on the last permitted row, when the tag plus a gap and the expand
                // view would overflow it. A final tag that fits on its own is kept and no expand
                // view is shown; otherwise this tag and all later ones lose their bounds and the
                // loop stops.
                if (showLine > 0 && expandView != null &&
                        rowWidth + childWidth + horizontalSpace + expandViewWidth > maxChildWidth && totalLine+1 == showLine) {
                    if (i != childCount - 1 || rowWidth + childWidth > maxChildWidth) {
                        constraintAll = true;
                        for (int j = i; j < childCount; j++) {
                            getChildAt(j).setTag(R.id.tags_layout_item_location, null);
                        }
                        break;
                    }
                }

                // Each placed tag adds its width plus a trailing gap to rowWidth, and the first
                // tag on a row never wraps. Example: with an available width of 300, a gap of 20
                // and three 100 px tags, the first two sit at x 0 and 120, leaving rowWidth at
                // 240. The third starts a new row at x 0 because 240 + 100 > 300.
                if (rowWidth + childWidth > maxChildWidth) {
                    maxWidth = Math.max(maxWidth, Math.max(rowWidth, childWidth));
                    rowWidth = childWidth + horizontalSpace;
                    topOffset += (rowHeight + verticalSpace);
                    rowHeight = childHeight;

                    totalLine++;
                    child.setTag(R.id.tags_layout_item_location,
                            new ItemBounds(left, top + topOffset, left + childWidth, top + topOffset + childHeight));
                } else {
                    child.setTag(R.id.tags_layout_item_location,
                            new ItemBounds(left + rowWidth, top + topOffset,
                                    left + rowWidth + childWidth, top + topOffset + childHeight));
                    rowWidth += (childWidth + horizontalSpace);
                    rowHeight = Math.max(rowHeight, childHeight);
                }
            }
        }

        if (constraintAll) {
            if (expandView != null) {
                // The expand view starts at the right edge of the last kept tag, because the
                // trailing gap is subtracted from rowWidth, and it shares the row's top.
                expandView.setTag(R.id.tags_layout_item_location,
                        new ItemBounds(left + rowWidth - horizontalSpace, top + topOffset,
                                left + rowWidth - horizontalSpace + expandViewWidth, top + topOffset + expandViewHeight));
                rowWidth += expandViewWidth;
                rowHeight = Math.max(rowHeight, expandViewHeight);
            }
        } else {
            if (expandView != null) {
                expandView.setTag(R.id.tags_layout_item_location, null);
            }
        }

        // The trailing gap is subtracted: in the three-tag example, max(240, 120) - 20 gives 220
        // plus padding. Only an EXACTLY spec replaces the computed size.
        int resultWidth = Math.max(maxWidth, rowWidth) + getPaddingLeft() + getPaddingRight() - horizontalSpace;
        int resultHeight = topOffset + rowHeight + getPaddingTop() + getPaddingBottom();
        // Counts the final row, which the loop never closes.
        totalLine++;
        setMeasuredDimension(
                specWidthMode == MeasureSpec.EXACTLY ? specWidth : resultWidth,
                specHeightMode == MeasureSpec.EXACTLY ? specHeight : resultHeight);
    }

    public interface TagsAdapter<T> {
        View getView(int position, T item, View convertView);
        int getCount();
        Object getItem(int position);
    }

    /** {@link TagsAdapter} under the names the binders use. */
    public interface TagAdapter<T> extends TagsAdapter<T> {
    }

    public interface Adapter<T> extends TagsAdapter<T> {
    }

    public void notifyDataSetChanged() {
        rebuildViews();
    }

    public void notifyDataChanged() {
        rebuildViews();
    }

    public void setAdapter(TagsAdapter adapter) {
        // A null adapter is ignored and the previous adapter is kept.
        if (adapter == null) {
            return;
        }

        this.adapter = adapter;

        rebuildViews();
    }

    public void setExpandView(View view) {
        // The view becomes a child only on the next rebuildViews, so set it before setAdapter or a
        // notify call.
        this.expandView = view;
    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
        requestLayout();
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // If reading the attributes throws, the exception is printed and the 20 px defaults
            // remain.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TagsLayout);

            verticalSpace = attributes.getDimensionPixelOffset(
                    R.styleable.TagsLayout_vertical_space, 20);
            horizontalSpace = attributes.getDimensionPixelOffset(
                    R.styleable.TagsLayout_horizontal_space, 20);

            attributes.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Child bounds in this layout's coordinates, kept in the child's tags_layout_item_location tag
     * between measure and layout.
     */
    private static class ItemBounds {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public ItemBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
