/*
 * TextView that keeps a scale factor, 1.0 by default, and builds a matrix that scales about the
 * view's centre; onDraw draws the text between canvas save and restore calls around that matrix.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScaleAbleTextView extends TextView {

    private float factor = 1.0f;

    public ScaleAbleTextView(Context context) {
        super(context);
    }

    public ScaleAbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Matrix applyScale(Matrix matrix, int width, int height) {
        // The pivot uses integer halves of the size, so a width of 101 pivots at 50; the passed
        // matrix is overwritten and returned.
        matrix.setScale(factor, factor, width / 2, height / 2);

        return matrix;
    }

    public float getFactor() {
        return factor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        super.onDraw(canvas);
        canvas.concat(applyScale(canvas.getMatrix(), getWidth(), getHeight()));
        canvas.restore();

        canvas.save();
    }



    /**
     * Only stores the factor; nothing here requests a redraw.
     */
    public void setFactor(float factor) {
        this.factor = factor;
    }
}
