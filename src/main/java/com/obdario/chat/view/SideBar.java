/*
 * Draws a vertical column of index entries, one per letterHeight row, with the focused entry in
 * white over a scaled bitmap and the rest in grey. A touch maps its y position to a row, makes
 * that entry current and focused, and reports it through onLetterChanged; lifting the finger also
 * calls onLetterReleased. init loads the default table, and setShowString replaces it and resizes
 * the view's layout height.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ImageUtils;

/**
 * desc:右侧索引栏<br>
 */
public class SideBar extends View {

    /**
     * Starts as the first default entry. It is what onLetterReleased receives, even when the
     * finger lifts outside every row.
     */
    private String currentLetter = "★";
    /**
     * 为了获取字体高度
     */
    private Rect textBounds;

    private OnLetterTouchListener letterListener;
    private Paint paint;
    private String[] Letters;
    private int letterHeight;
    private int focusIndex = 0;
    private Bitmap focusBackground = null;
    /**
     * Set only by setShowString; loadLetters leaves it at 0.
     */
    public int totalHeight = 0;
    public String getCurrentLetter() {
        return currentLetter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Letters == null)
            return;
        float x = getMeasuredWidth() / 2.0f;
        // Row i spans i*letterHeight to (i+1)*letterHeight, and the bitmap is centred in it. The
        // text baseline sits at the row top plus (letterHeight + text height)/2, so 27 px rows and
        // 14 px text put the baseline 20 px into the row.
        for (int i = 0; i < Letters.length; i++) {
            if (i == focusIndex) {
                canvas.drawBitmap(focusBackground, x - focusBackground.getWidth() / 2, i * letterHeight + (letterHeight - focusBackground.getHeight()) / 2, paint);
                // The paint colour carries over from one entry to the next, so each branch sets
                // it.
                paint.setColor(getResources().getColor(android.R.color.white));
            } else {
                paint.setColor(Color.parseColor("#a6a6a6"));
            }
            // Only the first character is measured, so each entry needs at least one character.
            paint.getTextBounds(Letters[i], 0, 1, textBounds);
            canvas.drawText(Letters[i], x - paint.measureText(Letters[i]) / 2, i * letterHeight + (letterHeight + textBounds.height()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there is no listener or no entries lets the touch go to other
        // views.
        if (letterListener == null || Letters == null)
            return false;
        switch (event.getAction()) {
            // Down is claimed so that move and up events arrive; it selects nothing itself.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // With 27 px rows, y = 60 gives row 2. The cast truncates toward zero, so a y
                // between -27 and 0 also gives row 0, while rows past the end are ignored.
                int index = (int) (event.getY() / letterHeight);
                if (index >= 0 && index < Letters.length) {
                    currentLetter = Letters[index];
                    setFocusLetter(index);
                    letterListener.onLetterChanged(Letters[index], index);
                }
                return true;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                index = (int) (event.getY() / letterHeight);
                if (index >= 0 && index < Letters.length) {
                    currentLetter = Letters[index];
                    setFocusLetter(index);
                    letterListener.onLetterChanged(Letters[index], index);

                }
                // Called even when the release row is out of range, passing the last valid entry.
                letterListener.onLetterReleased(currentLetter);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setCurrentLetter(String currentLetter) {
        this.currentLetter = currentLetter;
    }

    /**
     * 设置焦点索引
     *
     * @param index
     */
    public void setFocusLetter(int index) {
        this.focusIndex = index;
        invalidate();
    }

    public void setOnLetterTouchListener(OnLetterTouchListener letterListener) {
        this.letterListener = letterListener;
    }

    public void setShowString(String[] showString) {
        this.Letters = showString;
        // The height is the number of entries times letterHeight, plus 5 px, and is written only
        // into layout params that already exist.
        totalHeight = this.Letters.length * letterHeight;
        if (getLayoutParams() != null) {
            getLayoutParams().height = totalHeight + 5;
        }
        invalidate();
    }

    /**
     * 根据文字设置焦点索引
     *
     * @param str
     */
    public void setFocusLetter(String letter) {
        focusIndex = indexOfLetter(letter);
        invalidate();
    }

    /**
     * 返回指定索引焦点
     *
     * @param letter
     * @return
     */
    private int indexOfLetter(String letter) {
        // Empty input, or input that matches nothing, keeps the current focus. Input is
        // upper-cased before comparing, so "b" finds "B".
        if (StringUtils2.isEmptyValue(letter)) {
            return focusIndex;
        }
        int idx = 0;
        for (String string : Letters) {
            if (letter.toUpperCase().equals(string)) {
                return idx;
            }
            idx++;
        }
        return focusIndex;
    }

    /**
     * 加载索引表
     */
    public void loadLetters() {
        // 28 entries: a star, A to Z, and "#".
        Letters = new String[]{"★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        invalidate();
    }

    public SideBar(Context context) {
        super(context);
        init(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        textBounds = new Rect();
        // 13.5dp in pixels, rounded to the nearest pixel. It is set before loadLetters and before
        // any later setShowString computes totalHeight.
        letterHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f, context.getResources().getDisplayMetrics()) + 0.5);
        loadLetters();
        // The bitmap is decoded once from application resources and then scaled by 1.2.
        focusBackground = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.control_letter_bg);
        focusBackground = ImageUtils.scaleBitmap(focusBackground, 1.2f);
        paint = new Paint();
        paint.setTextSize(DeviceInfoUtils.dpToPx(getContext(),10.0f));
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#a6a6a6"));
    }

    public interface OnLetterTouchListener {

        /**
         * 触摸经过索引时调用
         *
         * @param letter
         */
        public void onLetterChanged(String letter, int index);

        /**
         * 触摸结束时调用
         *
         * @param letter 当前字符
         */
        public void onLetterReleased(String letter);
    }
}
