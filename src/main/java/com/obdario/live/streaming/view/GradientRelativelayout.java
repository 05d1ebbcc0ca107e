/*
 * Draws the children into an offscreen layer, then erases the top band with a vertical gradient so
 * the content fades out toward the top edge. dispatchDraw opens the layer, lets RelativeLayout
 * draw the children, calls drawGradientFade and restores. The fade must come after the children,
 * or it has nothing to erase, and before restore, or it would erase whatever lies behind this
 * view.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GradientRelativelayout extends RelativeLayout {
    private Paint fadePaint;
    private Paint layerPaint;

    public GradientRelativelayout(Context context) {
        this(context,null);
    }

    public GradientRelativelayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GradientRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fadePaint = new Paint();
        fadePaint.setColor(Color.WHITE);
        fadePaint.setAntiAlias(true);
        fadePaint.setStyle(Paint.Style.FILL);
        // DST_OUT scales the existing pixels by one minus the source alpha, so opaque paint erases
        // content and transparent paint leaves it unchanged.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint  = new Paint();
        layerPaint.setXfermode(null);
    }

    private void drawGradientFade(Canvas canvas) {
        if(canvas != null) {
            // The gradient runs from y = width/4 (alpha 0, content kept) up to y = 0 (opaque,
            // content erased). With a 400 px wide canvas the band is 100 px tall, and the row at y
            // = 50 keeps about half its alpha.
            LinearGradient linearGradient = new LinearGradient(0, canvas.getWidth()/4,
                    0,0, Color.alpha(0x00000000), 0xffffffff, Shader.TileMode.CLAMP);
            fadePaint.setShader(linearGradient);
            Path path = new Path();
            path.moveTo(0,0);
            path.lineTo(canvas.getWidth(),0);
            path.lineTo(canvas.getWidth(),canvas.getWidth()/4);
            path.lineTo(0,canvas.getWidth()/4);
            path.close();
            canvas.drawPath(path, fadePaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(canvas != null) {
            canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint , Canvas.ALL_SAVE_FLAG );
            super.dispatchDraw(canvas);
            drawGradientFade(canvas);

            canvas.restore();
        }
    }
}
