/*
 * Draws group headers and dividers over a RecyclerView, taking header text from a HeaderProvider.
 * Each draw pass walks the attached children. A child that starts its group, or is the first
 * visible one of its group, gets a header band. Every other child goes to the inherited divider
 * drawing. In sticky mode the band is pinned to the top until the next group pushes it up.
 * Instances come only from the nested Builder, whose setters write straight into the decoration
 * and its paints.
 */
package com.obdario.live.view.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>Title: 列表吸顶分割线</p>
 */
public class StickyDecoration extends BaseDecoration {
    /**
     * May be null, in which case headers get a background but no text.
     */
    private HeaderProvider provider;
    private TextPaint textPaint;     //绘制每组首个条目顶部内容（比如悬浮标题）的 Paint
    private Paint backgroundPaint;  //绘制每组首个条目顶部内容（比如悬浮标题）的背景 Paint

    private @ColorInt
    int textColor = 0xffffffff; //绘制文字颜色

    private int textOffset = 10; //绘制文字左侧偏移量

    private int textSize = 50; //绘制文字大小

    /**
     * Paints are made here from the field defaults, so any later setter has to update the paint as
     * well as the field.
     */
    private StickyDecoration(HeaderProvider provider) {
        this.provider = provider;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int itemCount = state.getItemCount();
        //当前屏幕显示的条目总数
        int childCount = parent.getChildCount();

        int left;
        int right;
        //处理 clipToPadding 属性对于宽度的影响
        left = parent.getPaddingLeft();
        right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children are visited; i is the child index, which isFirstVisibleInGroup
        // takes along with the group.
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);

            int groupId = getGroupId(position);

            if (isGroupFirstItem(groupId) || isFirstVisibleInGroup(groupId, i)) {
                int viewBottom = 0;
                // Non-sticky: the band spans from the child's top minus headerHeight to its top,
                // and it scrolls with the child.
                if (!sticky) {
                    viewBottom = view.getTop();
                } else {
                    // Sticky: the band's bottom never goes above headerHeight, so it stays pinned.
                    // For example, headerHeight 80 with a child top of -200 and padding 0 gives
                    // 80.
                    viewBottom = Math.max(headerHeight, view.getTop() + parent.getPaddingTop());
                }
                if (sticky) {
                    // The data set's last item is never pushed. For other items, when the push
                    // check holds and the child's bottom lies above the pinned bottom, the band
                    // follows that bottom up. For example, a bottom of 50 against 80 gives 50.
                    if (position + 1 < itemCount) {
                        int bottom = view.getBottom();
                        if (isHeaderPushing(parent, groupId)) {
                            if (bottom < viewBottom) {
                                viewBottom = bottom;
                            }
                        }
                    }
                }
                //开始绘制
                drawStickyHeader(c, groupId, left, right, viewBottom);
            } else {
                //绘制分割线
                drawDivider(c, parent, view, groupId, left, right);
            }
        }
    }

    /**
     * 绘制吸顶条目
     *
     */
    private void drawStickyHeader(Canvas c, int groupId, int left, int right, int viewBottom) {
        // Text always comes from the group's first position, so a mid-group child still shows its
        // group's title.
        int groupFirstPos = getGroupFirstPosition(groupId);
        String tag = getHeaderText(groupFirstPos);
        //绘制背景
        c.drawRect(left, viewBottom - headerHeight, right, viewBottom, backgroundPaint);
        // The background is drawn before this check, so a null tag leaves an empty coloured band.
        if (null == tag) return; //组数据说明不需要为此条目绘制分类
        //计算baseline居中
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text box in the band. For example, headerHeight 100, fm.top -46 and
        // fm.bottom 12 give a box of 58, a margin of 21, and a baseline at viewBottom - 33.
        float baseline = viewBottom - (headerHeight - (fm.bottom - fm.top)) / 2 - fm.bottom;
        // A negative offset from the Builder is made positive here and stored back in the field.
        textOffset = Math.abs(textOffset);
        //文字从左侧偏移 textOffset 处开始绘制
        c.drawText(tag, left + textOffset, baseline, textPaint);
    }

    @Override
    String getHeaderText(int position) {
        if (provider != null) return provider.getHeaderText(position);
        return null;
    }

    /**
     * Each setter changes the single decoration made in the constructor and returns this. build
     * returns that same instance, so calls made after build still affect it.
     */
    public static class Builder {
        private StickyDecoration decoration;

        private Builder(HeaderProvider provider) {
            decoration = new StickyDecoration(provider);
        }

        public static Builder create(HeaderProvider provider) {
            return new Builder(provider);
        }

        public Builder setPaddingStart(int paddingStart) {
            decoration.paddingStart = paddingStart;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int backgroundColorRes) {
            decoration.backgroundColor = backgroundColorRes;
            decoration.backgroundPaint.setColor(decoration.backgroundColor);
            return this;
        }

        public Builder setHeaderHeight(int headerHeight) {
            decoration.headerHeight = headerHeight;
            return this;
        }

        /** 列表顶部不属于任何组的条目数，这些条目不画组头 */
        public Builder setHeaderCount(int headerCount) {
            decoration.headerCount = headerCount;
            return this;
        }

        public Builder setTextColor(@ColorInt int textColor) {
            decoration.textColor = textColor;
            decoration.textPaint.setColor(decoration.textColor);
            return this;
        }

        public Builder setTextSize(int textSize) {
            decoration.textSize = textSize;
            decoration.textPaint.setTextSize(decoration.textSize);
            return this;
        }

        /**
         * Negative widths are ignored and the current width is kept.
         */
        public Builder setDividerWidth(int dividerWidth) {
            if (dividerWidth >= 0) {
                decoration.dividerWidth = dividerWidth;
            }
            return this;
        }

        /**
         * Only stores the value; its absolute value is taken at draw time.
         */
        public Builder setTextOffset(int textOffset) {
            decoration.textOffset = textOffset;
            return this;
        }

        public Builder setDividerColor(@ColorInt int dividerColor) {
            decoration.dividerColor = dividerColor;
            decoration.dividerPaint.setColor(dividerColor);
            return this;
        }

        public Builder setGridLayout(RecyclerView recyclerView, GridLayoutManager gridLayoutManager) {
            decoration.setGridLayout(recyclerView, gridLayoutManager);
            return this;
        }

        public Builder setSticky(boolean sticky) {
            decoration.sticky = sticky;
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
