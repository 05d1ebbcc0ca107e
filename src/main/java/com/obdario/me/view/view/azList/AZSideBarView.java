/*
 * Vertical letter index that splits its padded height into equal slots, one per letter, draws each
 * letter centred in its slot and bolds the one under the finger. Touch handling maps the finger's
 * y to a slot with the same slot height that onDraw uses, clamps it, and reports the letter only
 * when the slot changes. Lifting or cancelling clears the highlight. setLetters replaces the
 * letters, clears the selection and hides the bar when asked to or when there are no letters.
 */
package com.obdario.me.view.view.azList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表右侧的字母索引：竖排显示列表中出现的首字母，按下或滑到某字母时回调 onLetterChanged。
 */
public class AZSideBarView extends View {

    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * Slot under the finger, or -1 when nothing is pressed; onTouchEvent compares against it so
     * moving within one slot does not fire the listener again.
     */
    private int selectedIndex = -1;

    public AZSideBarView(Context context) {
        this(context, null);
    }

    public AZSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#99000000"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置要显示的字母；show 为 false（列表不长、没有分组标题）时隐藏索引条
     */
    public void setLetters(List<String> newLetters, boolean show) {
        letters.clear();
        if (newLetters != null) {
            letters.addAll(newLetters);
        }
        selectedIndex = -1;
        // The bar is visible only when the caller asks for it and at least one letter is present.
        setVisibility(show && !letters.isEmpty() ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Example: a 300 px height with 10 px top and bottom padding and 28 letters gives slots of
        // 10 px.
        float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            textPaint.setFakeBoldText(i == selectedIndex);
            // Subtracting the mean of ascent (negative) and descent places the glyphs' vertical
            // middle, not their baseline, on centerY.
            canvas.drawText(letters.get(i), getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
            // Same slot height as onDraw, so the touched slot matches the drawn letter; with 10 px
            // slots and 10 px top padding, y = 57 gives (57 - 10) / 10 = 4, the fifth letter.
            int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
            // Clamping keeps drags above the first slot or below the last one on the end letters
            // instead of indexing out of range.
            index = Math.max(0, Math.min(letters.size() - 1, index));
            if (index != selectedIndex) {
                selectedIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onLetterChanged(letters.get(index));
                }
            }
            // Returning true on DOWN keeps the gesture's later MOVE and UP events coming to this
            // view.
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Resetting to -1 removes the bold highlight and lets a new press on the same letter
            // fire the listener again.
            selectedIndex = -1;
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
