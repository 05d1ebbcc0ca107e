/*
 * Draws visitor-list group headers and dividers with the same per-child pass and sticky rules as
 * StickyDecoration, but builds each title from a list of type beans. The provider's key for a
 * group's first position selects a bean. That bean's title may carry a visitor-count placeholder,
 * which is replaced by the bean's count. When a count colour and a count are both present, the
 * title is split around the count and drawn piece by piece, with the count in its own colour.
 * Until setTypeBeans supplies beans, headers show only their background.
 */
package com.obdario.live.view.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.view.model.bean.VisitorMeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 访客列表吸顶分割线</p>
 */
public class StickyVisitorDecoration extends BaseDecoration {
    /**
     * May be null, in which case the tag is null and is matched as an empty key.
     */
    private HeaderProvider provider;
    private TextPaint textPaint;     //绘制每组首个条目顶部内容（比如悬浮标题）的 Paint
    private Paint backgroundPaint;  //绘制每组首个条目顶部内容（比如悬浮标题）的背景 Paint

    private @ColorInt
    int textColor = 0xffffffff; //绘制文字颜色

    private int textOffset = 10; //绘制文字左侧偏移量

    private int textSize = 50; //绘制文字大小

    private List<VisitorMeResult.TypeTmpBean> typeBeans = new ArrayList<>();

    private StickyVisitorDecoration(HeaderProvider provider) {
        this.provider = provider;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }


    public void setTypeBeans(List<VisitorMeResult.TypeTmpBean> typeBeans) {
        // Stores the given list reference, which is read again on every draw pass.
        this.typeBeans = typeBeans;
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

        // Same pass as StickyDecoration: a header for each group-first or first-visible child, a
        // divider for the rest.
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);

            int groupId = getGroupId(position);

            if (isGroupFirstItem(groupId) || isFirstVisibleInGroup(groupId, i)) {
                int viewBottom = 0;
                if (!sticky) {
                    viewBottom = view.getTop();
                } else {
                    // Pinned at headerHeight or lower; the clamp below lets the next group push it
                    // up, except for the last item.
                    viewBottom = Math.max(headerHeight, view.getTop() + parent.getPaddingTop());
                }
                if (sticky) {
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
                drawVisitorHeader(c, groupId, left, right, viewBottom, parent);
            } else {
                //绘制分割线
                drawDivider(c, parent, view, groupId, left, right);
            }
        }
    }

    /**
     * 绘制条目
     *
     */
    private void drawVisitorHeader(Canvas c, int groupId, int left, int right, int viewBottom, RecyclerView parent) {
        // The key comes from the group's first position, so every child of a group maps to the
        // same bean.
        int groupFirstPos = getGroupFirstPosition(groupId);
        String tag = getHeaderText(groupFirstPos);
        String num_color = "";
        String visitor_num = "";
        String title = null;
        int index = -1;
        if (ObjectChecks.isNotEmpty(typeBeans)) {
            // There is no break, so when several beans match with a non-empty title, the last
            // one's title, colour and count are kept.
            for (int j = 0; j < typeBeans.size(); j++) {
                VisitorMeResult.TypeTmpBean bean = typeBeans.get(j);
                if (StringUtils2.nullToEmpty(tag).equals(bean.getKey()) && StringUtils2.isNotEmpty(bean.getTitle())) {
                    title = bean.getTitle();
                    num_color = bean.getVisitor_num_color();
                    // This is the placeholder's index in the raw title. Replacement leaves the
                    // text before it unchanged, so the count starts at this same index afterwards.
                    index = title.indexOf(VisitorEntity.VISITOR_NUM_TAG);
                    // With an empty count, visitor_num stays empty, which sends drawing to the
                    // single-colour path.
                    if (index > -1 && StringUtils2.isNotEmpty(bean.getVisitor_num())) {
                        visitor_num = bean.getVisitor_num();
                        title = title.replace(VisitorEntity.VISITOR_NUM_TAG, bean.getVisitor_num());
                    }
                }
            }
        }
        //绘制背景
        c.drawRect(left, viewBottom - headerHeight, right, viewBottom, backgroundPaint);
        // The background is drawn first, so a group with no matching bean gets an empty band.
        if (null == title) return; //组数据说明不需要为此条目绘制分类
        //计算baseline居中
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Same centring as StickyDecoration, moved down by DensityUtils.dp2px of 3 for this view's
        // context.
        float baseline = viewBottom - (headerHeight - (fm.bottom - fm.top)) / 2 - fm.bottom + DensityUtils.dp2px(parent.getContext(), 3);
        textOffset = Math.abs(textOffset);
        //文字从左侧偏移 textOffset 处开始绘制，访客数单独着色
        if (index < 0 || StringUtils2.isBlank(num_color) || StringUtils2.isBlank(visitor_num)) {
            c.drawText(title, left + textOffset, baseline, textPaint);
        } else {
            List<String> cList = new ArrayList<>();
            // Index of the count piece in cList; the value 1 covers both the tail case and the
            // middle case.
            int num_index = 1;
            // Count at the start. For example, visitor_num "12" and title "12 visitors" give "12"
            // and " visitors", with the count as piece 0.
            if (index == 0) {
                String num = title.substring(0, visitor_num.length());
                String desc = title.substring(visitor_num.length());
                cList.add(num);
                cList.add(desc);
                num_index = 0;
            } else if (index == title.length() - 1) {
                String desc = title.substring(0, index);
                String num = title.substring(index);
                cList.add(desc);
                cList.add(num);
            } else {
                // Count in the middle. For example, index 6, visitor_num "12" and title "Today 12
                // visitors" give "Today ", "12" and " visitors".
                String desc_pre = title.substring(0, index);
                String num = title.substring(index, index + visitor_num.length());
                String desc_last = title.substring(index + visitor_num.length());
                cList.add(desc_pre);
                cList.add(num);
                cList.add(desc_last);
            }
            // x position of the next piece, starting at the same inset as the single-colour path.
            float dw = left + textOffset;
            for (int i = 0; i < cList.size(); i++) {
                // The shared paint is recoloured per piece: the colour parsed from num_color for
                // the count, textColor for the rest.
                if(i == num_index){
                    textPaint.setColor(ColorUtils2.parseColor(num_color));
                }else{
                    textPaint.setColor(textColor);
                }
                // Each piece starts where the previous one ends. For example, if "Today " measures
                // 120, "12" is drawn at left + offset + 120.
                if (i > 0) {
                    String preStr = cList.get(i - 1);
                    Rect textBound = new Rect();
                    // 测量字符串宽度
                    textPaint.getTextBounds(preStr, 0, preStr.length(), textBound);
                    dw += textPaint.measureText(preStr);
                }
                c.drawText(cList.get(i), dw, baseline, textPaint);
            }
            // Restores the paint so the next header starts in textColor.
            textPaint.setColor(textColor);
        }
    }

    @Override
    String getHeaderText(int position) {
        if (provider != null) return provider.getHeaderText(position);
        return null;
    }

    /**
     * Same chaining as StickyDecoration's Builder: every setter changes the one instance that
     * build returns.
     */
    public static class Builder {
        private StickyVisitorDecoration decoration;

        private Builder(HeaderProvider provider) {
            decoration = new StickyVisitorDecoration(provider);
        }

        public static Builder create(HeaderProvider provider) {
            return new Builder(provider);
        }

        public Builder setPaddingStart(int paddingStart) {
            decoration.paddingStart = paddingStart;
            return this;
        }

        /**
         * Updates the paint too, since it was made with the default colour.
         */
        public Builder setBackgroundColor(@ColorInt int backgroundColorRes) {
            decoration.backgroundColor = backgroundColorRes;
            decoration.backgroundPaint.setColor(decoration.backgroundColor);
            return this;
        }

        public Builder setHeaderHeight(int headerHeight) {
            decoration.headerHeight = headerHeight;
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

        public Builder setDividerWidth(int dividerWidth) {
            if (dividerWidth >= 0) {
                decoration.dividerWidth = dividerWidth;
            }
            return this;
        }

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

        public StickyVisitorDecoration build() {
            return decoration;
        }
    }
}
