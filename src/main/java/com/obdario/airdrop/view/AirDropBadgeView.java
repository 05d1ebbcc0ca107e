/*
 * Draws a square corner badge. The view fills the triangle above its main diagonal with a linear
 * gradient, rounding the top-right corner with a quarter arc, then draws at most two characters of
 * text rotated 45 degrees across that corner. Colours, text size, corner radius and badge width
 * come from XML attributes once, in the constructor. initPaints bakes those values into the
 * paints, so they must be read first.
 */
package com.obdario.airdrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;

/**
 * 空投徽章
 */

public class AirDropBadgeView extends View {

    private String text="";
    private int textColor, textSize, cornerRadius,gradientStartColor,gradientEndColor;
    private float width,height;

    private Paint bgPaint;
    private Paint textPaint;

    /**
     * Delegates to the attribute constructor so the default attribute values are used and the
     * paints and path are created.
     */
    public AirDropBadgeView(Context context) {
        this(context, null);
    }

    private void initPaints() {
        bgPaint = new Paint();
        path = new Path();
        bgPaint.setAntiAlias(true);
        // The gradient runs from the top-right corner toward the centre and is clamped beyond it.
        // With the default width of 100 it goes from (100, 0) to (50, 50).
        bgPaint.setShader(new LinearGradient(width, 0, width/2f, height/2f,
                gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public AirDropBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AirDropBadgeView);
        textColor = a.getColor(R.styleable.AirDropBadgeView_text_color, Color.WHITE);
        textSize = a.getDimensionPixelSize(R.styleable.AirDropBadgeView_text_size, 30);
        cornerRadius = a.getDimensionPixelSize(R.styleable.AirDropBadgeView_corner_size, 30);
        gradientStartColor = a.getColor(R.styleable.AirDropBadgeView_gradient_start, Color.parseColor("#FFFFB685"));
        gradientEndColor = a.getColor(R.styleable.AirDropBadgeView_gradient_end, Color.parseColor("#FFF75FAA"));
        // The width attribute, not the measured view size, sets the badge geometry. The default is
        // 100 pixels.
        width = a.getDimensionPixelSize(R.styleable.AirDropBadgeView_badge_width, 100);
        // The badge is always square, so the diagonal edge runs exactly corner to corner.
        height = width;
        a.recycle();

        // Must run after the attributes are read, because the shader and text paint capture width,
        // height and colours. It also creates the path that draw reuses.
        initPaints();
    }

    private Path path;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The path is reset and rebuilt on every draw so it never accumulates segments from
        // earlier frames.
        path.reset();
        path.moveTo(0, 0);

        path.lineTo(width, height);
        path.lineTo(width, cornerRadius);

        // The arc's bounding box is 2 × cornerRadius square at the top-right. Its left edge uses
        // the measured view width, while its right edge uses the attribute width.
        RectF oval = new RectF(getWidth() - cornerRadius*2,0,width, cornerRadius*2);
        path.arcTo(oval, -90, 90);

        path.lineTo(width-cornerRadius, 0);
        path.lineTo(0, 0);
        path.close();

        canvas.drawPath(path, bgPaint);

        // 画文字
        canvas.rotate(45, width/4*3 - textSize/2f, height/4+textSize/2f);
        // The anchor sits in the upper-right quarter. With width 100 and textSize 30 it is x = 75
        // − 15 = 60 and y = 25 + 15 = 40, and the canvas is rotated 45 degrees about that same
        // point.
        canvas.drawText(text, width/4*3 - textSize/2f, height/4+textSize/2f, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setText(String text) {
        // Null or empty input is ignored and the previous text is kept. Longer input is cut to its
        // first two characters, so "ABC" becomes "AB". The stored text is only used the next time
        // draw runs.
        if(StringUtils2.isNotEmpty(text)){
            if (text.length() > 2) {
                this.text = text.substring(0, 2);
            } else {
                this.text = text;
            }
        }
    }
}
