/*
 * RecyclerView decoration that reserves a gap above each row that starts a new letter group and
 * paints a filled bar with that letter into the gap. A row starts a group when its sort letter,
 * read from the adapter if it is an AZBaseAdapter, differs from the previous row's letter; rows
 * with an empty letter never get a header. getItemOffsets and onDraw use the same check, so each
 * bar sits exactly in the space reserved for it. Sizes and colours come from TitleAttributes,
 * whose setters convert dp and sp to pixels when they are called.
 */
package com.obdario.me.view.view.azList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.view.adapter.AZBaseAdapter;

/**
 * 好友列表的字母分组标题：每组首行的上方画一条带首字母的标题栏。适配器须为 AZBaseAdapter。
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read again on every onDraw, so later changes to this same TitleAttributes take effect on the
     * next redraw.
     */
    private final TitleAttributes attributes;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
        backgroundPaint.setColor(attributes.backgroundColor);
        textPaint.setColor(attributes.textColor);
        textPaint.setTextSize(attributes.textSize);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the top offset is set: a group's first row is pushed down by the header height, and
        // every other row gets no offset.
        outRect.set(0, isFirstOfGroup(parent, position) ? attributes.height : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        backgroundPaint.setColor(attributes.backgroundColor);
        textPaint.setColor(attributes.textColor);
        textPaint.setTextSize(attributes.textSize);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isFirstOfGroup(parent, position)) {
                continue;
            }
            // The bar fills the reserved offset directly above the child, from its top minus the
            // header height down to its top.
            int bottom = child.getTop();
            int top = bottom - attributes.height;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centres the text in the bar: with a 20 px height, fm.top -16 and fm.bottom 4, the
            // baseline is top + (20 - 4 + 16) / 2 = top + 16, so the glyphs span exactly top to
            // top + 20.
            float baseline = top + (attributes.height - fm.bottom - fm.top) / 2f;
            c.drawText(getLetter(parent, position), left + attributes.paddingLeft, baseline, textPaint);
        }
    }

    /**
     * Any adapter other than an AZBaseAdapter yields an empty letter, which makes isFirstOfGroup
     * false for every row, so no headers appear.
     */
    private String getLetter(RecyclerView parent, int position) {
        if (parent.getAdapter() instanceof AZBaseAdapter) {
            return ((AZBaseAdapter<?, ?>) parent.getAdapter()).getSortLetters(position);
        }
        return "";
    }

    private boolean isFirstOfGroup(RecyclerView parent, int position) {
        // Children without an adapter position get neither an offset nor a header.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        String letter = getLetter(parent, position);
        if (TextUtils.isEmpty(letter)) {
            return false;
        }
        // Row 0 starts a group whenever it has a letter; for example, letters A, A, B give headers
        // above rows 0 and 2.
        return position == 0 || !letter.equals(getLetter(parent, position - 1));
    }

    /**
     * 标题栏的样式；高度、字号、左边距按 dp / sp 设置。
     */
    public static class TitleAttributes {
        /**
         * Used only to read display metrics for the dp and sp conversions.
         */
        private final Context context;
        int backgroundColor = Color.parseColor("#F5F5F5");
        int textColor = Color.GRAY;
        /**
         * Stored in pixels, already converted from dp.
         */
        int height;
        float textSize;
        int paddingLeft;

        public TitleAttributes(Context context) {
            this.context = context;
            height = dp(20);
            textSize = sp(11);
            paddingLeft = dp(16);
        }

        public TitleAttributes setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public TitleAttributes setTextColor(int color) {
            textColor = color;
            return this;
        }

        /**
         * Takes dp and stores pixels; for example, 20 dp at density 2.0 becomes 40.
         */
        public TitleAttributes setHeight(int heightDp) {
            height = dp(heightDp);
            return this;
        }

        public TitleAttributes setTextSize(int textSizeSp) {
            textSize = sp(textSizeSp);
            return this;
        }

        public TitleAttributes setPaddingLeft(int paddingDp) {
            paddingLeft = dp(paddingDp);
            return this;
        }

        private int dp(float value) {
            // The cast truncates toward zero, so 20 dp at density 1.5 gives 30, but 11 dp gives 16
            // rather than 16.5.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }

        private float sp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
        }
    }
}
