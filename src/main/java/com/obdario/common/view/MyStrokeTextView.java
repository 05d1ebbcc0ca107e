/*
 * Draws outlined text in two passes of the same onDraw. The first uses a bold stroke of width 3 in
 * strokeColor, and the second fills the glyphs in textColor on top, so the stroke shows only
 * around their edges. Colours are written through reflection into TextView's current-colour field,
 * which its drawing uses, and also set on the paint directly. A failed reflection is printed, and
 * the paint colour is still applied.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdario.R;

import java.lang.reflect.Field;

public class MyStrokeTextView extends TextView {

    private int textColor;
    private int strokeColor;
    private boolean  strokeEnabled = true;
    /**
     * This is the TextView's own paint, so the settings made here change what super.onDraw draws.
     */
    private TextPaint paint        = this.getPaint();

    /**
     * For building in code with explicit colours; the stroke pass still runs by default.
     */
    public MyStrokeTextView(Context context, int strokeColor, int textColor) {
        super(context);
        this.textColor = textColor;
        this.strokeColor = strokeColor;
    }

    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {     //先绘制描边

            setTextColorUseReflection(strokeColor);
            paint.setStrokeWidth(3); //线条宽度
            paint.setStyle(Paint.Style.STROKE);
            paint.setFakeBoldText(true);
            // Radius 1 with colour 0, which is fully transparent.
            paint.setShadowLayer(1f, 0f, 0f, 0);
            super.onDraw(canvas);
            // Restores the text colour before the second pass and switches the paint back to FILL
            // with width 0.
            setTextColorUseReflection(textColor); //恢复原来的颜色

            paint.setStrokeWidth(0); //线条宽度
            paint.setStyle(Paint.Style.FILL);
            paint.setFakeBoldText(false);
            paint.setShadowLayer(0, 0, 0, 0);

        }
        // When strokeEnabled is false, only this plain pass runs.
        super.onDraw(canvas);
    }

    /**
     * Reads textColor from attribute index 0 and strokeColor from index 1.
     */
    public MyStrokeTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R
                .styleable.MyStrokeTextView);
        // The default is opaque white, so an unset colour is still visible. The
        // TypedArray is never recycled.
        textColor = a.getColor(0, 0xffffffff);
        strokeColor = a.getColor(1, 0xffffffff);
    }

    public MyStrokeTextView(Context context, AttributeSet attrs, int defStyle, int strokeColor, int textColor) {
        super(context, attrs, defStyle);
        this.textColor = textColor;
        this.strokeColor = strokeColor;
    }
}
