/*
 * Replaces GridLayoutManager's grid with a hand-made horizontal strip. onLayoutChildren places
 * items until the right edge is passed. Each scroll step adds at most one item at the edge being
 * uncovered, shifts all children, then recycles those past the other edge. With loop on (the
 * default), the item after the last is position 0 and the one before position 0 is the last. The
 * span and orientation given to the constructor don't affect placement.
 */
package com.obdario.threestone.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearManger extends GridLayoutManager {
    private static final String LOG_TAG = "LinearManger";

    public LinearManger(Context context, int orientation, int span , boolean reverseLayout) {
        super(context, orientation, span, reverseLayout);
    }

    private boolean loop = true;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items or during a pre-layout pass, the method returns and leaves the current
        // views untouched.
        if (getItemCount() <= 0) {
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        int offsetX = 0; // 累计每个view的长度
        detachAndScrapAttachedViews(recycler);// 把已经有的view放入废弃池
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);// 像父容器表示自己的宽和高
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);

            // offsetX grows before an even item is placed but not before an odd one, so each odd
            // item shares the x range of the even item before it. With widths of 100, position 0
            // spans 100–200, position 1 also 100–200, and position 2 spans 200–300. Even items
            // take 0 to their height; odd items get top and bottom both at their height.
            if (i%2==0){
                offsetX += width;
                layoutDecorated(child, offsetX, 0, offsetX + width, height);
            }else {
                layoutDecorated(child, offsetX, height, offsetX + width, height);
            }

            // The check runs after placement, so the item that crosses the right edge is still
            // laid out.
            if (offsetX > getWidth()) {
                break;
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int travel = fillViews(dx, recycler, state);// 填充view
        // fillViews returns dx unchanged unless it reaches an end with loop off or gets no child
        // on the left. A nonzero result therefore shifts children by exactly dx.
        if (travel == 0) return 0;
        offsetChildrenHorizontal(-travel); // 移动view
        recycleOffscreenViews(dx, recycler, state); // 回收屏幕外面的view
        return travel;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /**
     * Adds at most one view per call, and only when the last child ends short of the right edge
     * (distance > 0) or the first child starts at or right of x = 0 (distance ≤ 0, including 0).
     */
    private int fillViews(int distance, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (distance > 0) {// 如果是左滑动，填充右面的部分 计算右边的临界值
            View lastView = getChildAt(getChildCount() - 1);
            if (lastView == null) return 0;
            int lastPos = getPosition(lastView);
            if (lastView.getRight() < getWidth()){// 只有最后一个卡片没有完全移动完成才进行填充
                View child = null;
                // At the last position with loop on, position 0 is fetched to continue the strip.
                // With loop off, distance becomes 0 and the null child ends the call, stopping the
                // scroll.
                if (lastPos == getItemCount() - 1) {// 到最后了，需要循环
                    if (loop) {
                        child = recycler.getViewForPosition(0);
                    } else{// 不是循环模式，那么移动到这里，不能再移动
                        distance = 0;
                    }
                } else {
                    try {
                        child = recycler.getViewForPosition(lastPos + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (child == null) {
                    return distance;
                }
                addView(child); // 添加view
                measureChildWithMargins(child, 0, 0); // 计算尺寸
                int width = getDecoratedMeasuredWidth(child);
                int height = getDecoratedMeasuredHeight(child);
                // The parity check uses the position of the new child, as in onLayoutChildren.
                if (getPosition(child)%2==0){
                    // Appended items start at the previous child's right edge, so here every added
                    // item gets its own column, unlike the paired columns of onLayoutChildren.
                    layoutDecorated(child, lastView.getRight(), 0,  lastView.getRight() + width, height);
                }else {
                    layoutDecorated(child, lastView.getRight(), height,  lastView.getRight() + width, height);
                }
            }

        } else {// 右边，填充左面的部分
            View firstView = getChildAt(0);
            if (firstView == null) return 0;
            int firstPos = getPosition(firstView);
            int left = firstView.getLeft();
            if (left >= 0) {
                View child = null;
                if (firstPos == 0) {// 到第一个了，进行循环
                    if (loop) {
                        child = recycler.getViewForPosition(getItemCount() - 1);
                    } else {// 不靠循环
                        distance = 0;
                    }
                } else {
                    child = recycler.getViewForPosition(firstPos - 1);
                }
                if (child == null) {
                    return 0;
                }
                // Inserting at index 0 keeps children ordered left to right, which the
                // getChildAt(0) and last-child lookups depend on.
                addView(child, 0);
                measureChildWithMargins(child, 0, 0); // 计算尺寸
                int width = getDecoratedMeasuredWidth(child);
                int height = getDecoratedMeasuredHeight(child);
                if (getPosition(child)%2==0){
                    layoutDecorated(child, firstView.getLeft() - width, 0, firstView.getLeft(), height);
                }else {
                    layoutDecorated(child, firstView.getLeft() - width, height, firstView.getLeft(), height);
                }
            }
        }
        return distance;
    }

    /**
     * 回收不需要的view
     */
    private void recycleOffscreenViews(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // left stays 0. Scrolling left drops children whose right edge is before x = 0; scrolling
        // right drops those whose left edge is past the list width.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child ==null)continue;
            if (dx > 0) {
                if (child.getRight() < left ) {
                    removeAndRecycleView(child, recycler);
                    Log.d(LOG_TAG, "循环: 移除 一个view  childCount=" + getChildCount());
                }
            }else {

                if (child.getLeft() > getWidth() ) {
                    removeAndRecycleView(child, recycler);
                    Log.d(LOG_TAG, "循环: 移除 一个view  childCount=" + getChildCount());
                }
            }
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
