/*
 * Draws a pill shape with round ends across the full canvas, filled with the white_60 colour.
 * onDraw paints the shape into a new ARGB bitmap and then copies that bitmap onto the view's
 * canvas.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.R;

public class BlurView extends View {
    private Context context;
    private Paint paint;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // White is only a base colour; onDraw sets a shader that decides the fill.
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = getResources().getColor(R.color.white_60);
        // Both gradient stops are the same colour, so the gradient fills evenly.
        int[] colors = {color, color};
        // A new bitmap the size of the canvas is made on each draw.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        LinearGradient lg = new LinearGradient(0, canvas1.getHeight(), 0, 0, colors, null, Shader.TileMode.CLAMP);
        paint.setShader(lg);
        // Half the height is the end-cap radius. For a 200 x 40 canvas the top edge runs from x 20
        // to 180, the right arc uses the box from x 160 to 200, and the left arc the box from 0 to
        // 40, giving a semicircle at each end.
        int height = canvas1.getHeight()/2;
        Path path = new Path();
        path.moveTo(height, 0);
        path.lineTo(canvas1.getWidth() - height, 0);
        path.arcTo(new RectF(canvas1.getWidth() - canvas1.getHeight(), 0, canvas1.getWidth(), canvas1.getHeight()), -90, 180);
        path.lineTo(height, canvas1.getHeight());
        path.arcTo(new RectF(0, 0, canvas1.getHeight(), canvas1.getHeight()), 90, 180);
        path.close();
        canvas1.drawPath(path, paint);
        canvas.drawBitmap(bitmap, new Matrix(), paint);
    }
}
