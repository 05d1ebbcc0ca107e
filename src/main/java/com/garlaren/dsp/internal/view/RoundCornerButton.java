/*
 * A button whose background is a filled pill shape. On layout it builds a rounded rectangle with
 * corner radius equal to half the current height, filled with cornerStrokeColor, or
 * defaultStrokeColor when that is unset. Despite the names, the colour is used as the paint fill,
 * not as a stroke.
 */
package com.garlaren.dsp.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public class RoundCornerButton extends androidx.appcompat.widget.AppCompatButton {

    public ShapeDrawable backgroundShape;
    public String defaultStrokeColor = "#90CCCCCC";
    public String cornerStrokeColor;

    public RoundCornerButton(@NonNull Context context) {
        super(context);
    }

    public RoundCornerButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the explicit colour when one was accepted, and the default otherwise.
     */
    public String getCornerStrokeColor() {
        if (cornerStrokeColor != null) {
            return cornerStrokeColor;
        }
        return defaultStrokeColor;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The shape is rebuilt when bounds change, so the radius follows the height. A colour set
        // later takes effect only at the next layout with a change.
        if (backgroundShape == null || changed) {
            // A button 90 pixels tall gets radius 45, so each end is a half circle.
            float radiusRATE = this.getHeight() / 2f;
            float[] outerR = {radiusRATE, radiusRATE, radiusRATE, radiusRATE, radiusRATE, radiusRATE, radiusRATE, radiusRATE};
            RectF inset = new RectF(0, 0, 0, 0);

            RoundRectShape v = new RoundRectShape(outerR, inset, null);
            backgroundShape = new ShapeDrawable(v);
            backgroundShape.getPaint().setColor(Color.parseColor(getCornerStrokeColor()));
            backgroundShape.getPaint().setStyle(Paint.Style.FILL);

            Rect padding = new Rect(0, 0, 0, 0);
            backgroundShape.setPadding(padding);

            this.setBackgroundDrawable(backgroundShape);
        }
    }

    /**
     * The value is checked by parsing it first. On null or a string that cannot be parsed, the
     * exception is swallowed and the previous colour stays.
     */
    public void setCornerStrokeColor(String colorHex) {
        try {

            Color.parseColor(colorHex);
            cornerStrokeColor = colorHex;
        } catch (Throwable ignored) {

        }
    }
}
