/*
 * Subclasses supply getHeaderText; neighbouring positions with equal text form a group, found by
 * walking backwards. getItemOffsets reserves headerHeight above a group's first row and
 * dividerWidth above other rows. isGroupFirstItem and isHeaderPushing reuse that walk, and
 * drawDivider paints into the gap above a view.
 */
package com.obdario.live.view.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>Title: 分组吸顶分割线的基类</p>
 * 相邻条目的 getHeaderText 相同即为同一组。getGroupId 给出条目在列表中的位置，各判断方法据此找到它所在的组；
 * 每组首个条目上方留出 headerHeight 画组头，其余条目上方留出 dividerWidth 画分割线。
 */
public abstract class BaseDecoration extends RecyclerView.ItemDecoration {

    @ColorInt
    int backgroundColor = 0xff333333; //组头背景色
    int headerHeight = 120;           //组头高度
    int paddingStart = 0;             //分割线左侧留白
    int dividerWidth = 0;             //分割线高度
    @ColorInt
    int dividerColor = 0xffcccccc;    //分割线颜色
    boolean sticky = true;            //组头是否吸顶
    /**
     * Positions below this count get no offset and never count as a group's first item.
     */
    int headerCount = 0;              //列表顶部不分组的条目数
    Paint dividerPaint;

    private GridLayoutManager gridLayoutManager;

    BaseDecoration() {
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
    }

    /**
     * 组头文字，null 表示不画文字
     */
    abstract String getHeaderText(int position);

    /**
     * With a grid layout set, every item in a group's first row gets header space, not only the
     * first item.
     */
    void setGridLayout(RecyclerView recyclerView, GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    /**
     * 条目的标识：它在列表中的位置
     */
    int getGroupId(int position) {
        return position;
    }

    /**
     * 组首个条目的位置：向前找到组头文字不同的条目为止
     */
    int getGroupFirstPosition(int position) {
        // Negative positions such as NO_POSITION come back unchanged.
        if (position < 0) {
            return position;
        }
        String text = getHeaderText(position);
        int first = position;
        // Walks back while the text matches: for texts A, A, B, B, B, position 4 returns 2 and
        // position 1 returns 0. The cost grows with group size.
        while (first > 0 && equalsText(text, getHeaderText(first - 1))) {
            first--;
        }
        return first;
    }

    /**
     * 条目是所在组的第一个
     */
    boolean isGroupFirstItem(int groupId) {
        return groupId >= headerCount && getGroupFirstPosition(groupId) == groupId;
    }

    /**
     * 屏幕上第一个可见的条目（childIndex 为 0）总要画出它所在组的组头
     */
    boolean isFirstVisibleInGroup(int groupId, int childIndex) {
        return childIndex == 0 && groupId >= headerCount;
    }

    /**
     * 下一组的组头正把当前组头往上推：条目是所在组的最后一个
     */
    boolean isHeaderPushing(RecyclerView parent, int groupId) {
        // The last item has no following item, so it is never reported as pushing.
        if (groupId < 0 || parent.getAdapter() == null || groupId + 1 >= parent.getAdapter().getItemCount()) {
            return false;
        }
        return isGroupFirstItem(groupId + 1);
    }

    /**
     * 在条目上方画分割线，左侧留出 paddingStart
     */
    void drawDivider(Canvas c, RecyclerView parent, View view, int groupId, int left, int right) {
        if (dividerWidth <= 0) {
            return;
        }
        int bottom = view.getTop();
        int top = bottom - dividerWidth;
        // The colour is set on every draw, so changes to dividerColor after construction take
        // effect.
        dividerPaint.setColor(dividerColor);
        c.drawRect(left + paddingStart, top, right, bottom, dividerPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1) is also skipped here whenever headerCount is 0 or
        // more.
        if (position < headerCount) {
            return;
        }
        int groupFirst = getGroupFirstPosition(position);
        int span = gridLayoutManager != null ? gridLayoutManager.getSpanCount() : 1;
        // 网格布局时组内第一行的每个条目都留出组头高度
        if (position - groupFirst < span) {
            // For example, with span 3 and a group starting at 6, positions 6, 7 and 8 get
            // headerHeight and position 9 gets dividerWidth.
            outRect.top = headerHeight;
        } else {
            outRect.top = dividerWidth;
        }
    }

    private static boolean equalsText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
