/*
 * Draws a bitmap clipped to a circle by painting a circle with an anti-aliased paint whose
 * BitmapShader holds the bitmap. On each bounds change the shader is first rescaled so the bitmap
 * covers the bounds, and then the radius is recomputed from the shorter side. draw only reads the
 * stored radius, which stays 0 until bounds have been set.
 */
package com.obdario.common.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    public static final String TAG = "CircleDrawable";
    protected final int borderWidth;
    protected final Paint paint;
    protected final BitmapShader shader;
    // Radius of the drawn circle, inset by the border width.
    protected float radius;
    protected Bitmap bitmap;


    public CircleDrawable(Bitmap bitmap) {
        this(bitmap, 0);
    }

    public CircleDrawable(Bitmap bitmap, int borderWidth) {
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    public void updateShaderMatrix() {
        Rect bounds = getBounds();
        if (bounds == null) {
            return;
        }
        Matrix matrix = new Matrix();

        float scaleX  = (float)bounds.width()/(float)bitmap.getWidth();
        float scaleY  = (float)bounds.height()/(float)bitmap.getHeight();

        // The larger ratio is used so the bitmap covers both sides, scaled from its top-left
        // corner. For a 200x100 bitmap in 100x100 bounds, scaleX is 0.5 and scaleY is 1.0, so a
        // scale of 1.0 keeps it 200x100 and the circle shows its left 100x100 part.
        float scale = scaleX>scaleY?scaleX:scaleY;

        matrix.postScale(scale, scale);
        shader.setLocalMatrix(matrix);
    }

    public void updateRadius() {
        final Rect bounds = getBounds();

        // The shorter side decides the radius: bounds of 100x80 with a border width of 4 give 80/2
        // - 4 = 36.
        if(bounds.width() < bounds.height()){
            radius = bounds.width() / 2.0f
                    - borderWidth;
        }else{
            radius = bounds.height() / 2.0f
                    - borderWidth;
        }

    }

    @Override
    public void draw(Canvas canvas) {
       Rect bounds = getBounds();
       canvas.drawCircle(bounds.width() / 2.0f, bounds.height() / 2.0f, radius, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        updateShaderMatrix();
        updateRadius();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
