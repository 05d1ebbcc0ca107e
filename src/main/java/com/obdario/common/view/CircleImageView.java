/*
 * Draws the image drawable scaled to fit and centered, then cuts it to a circle by masking an
 * offscreen layer with a white disc bitmap. The mask is rebuilt by createMaskBitmap on every draw,
 * so the circle follows the current view size and radiusScale. When arcShow is set, an arc segment
 * and an optional label are painted over the lower part, using the same paint after its xfermode
 * is cleared. The scale setters invalidate at once, while the arc and label setters only take
 * effect at the next draw.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;

public class CircleImageView extends ImageView {

    private Paint paint;
    /**
     * DST_IN keeps the already drawn image only where the mask has alpha, which is what crops it
     * to a disc.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Multiplies the mask radius, which is half the view width; 0.5 gives a disc half as wide.
     */
    private float radiusScale = 1;
    /**
     * Multiplies the fit scale, so values below 1 shrink the image while it stays centered.
     */
    private float fitScale = 1;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
        invalidate();
    }

    public void setFitScale(float fitScale) {
        this.fitScale = fitScale;
        invalidate();
    }

    /** 圆的半径比例，同 setRadiusScale（勋章点亮动画使用的名字） */
    public void setRatio(float ratio) {
        setRadiusScale(ratio);
    }

    private boolean arcShow = false;/*是否显示框*/
    private String arcColor = "#00000000";/*框线颜色*/
    private String textColor = "#00000000";/*标签颜色*/
    private String text = "";/*标签*/
    private float textSize = 14;/*标签字体大小*/
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        try {
            paint.setXfermode(xfermode);
            int bw = drawable.getIntrinsicWidth();
            int bh = drawable.getIntrinsicHeight();
            int vw = getWidth();
            int vh = getHeight();
            // Fit-inside scaling by the tighter axis: a 200x100 drawable in a 100x100 view gives
            // min(0.5, 1) = 0.5, so it draws 100x50 at x = 0, y = 25.
            float scale = Math.min(vw / (float) bw, vh / (float) bh);
            scale *= fitScale;
            int x = (int) ((vw - scale * bw) * 0.5f);
            int y = (int) ((vh - scale * bh) * 0.5f);
            Float drawableWidth = bw * scale;
            Float drawableHeight = bh * scale;

            // Image and mask share a separate layer so DST_IN clears only this image's pixels, not
            // what was drawn behind the view.
            int layer = canvas.saveLayer(0, 0, vw, vh, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            drawable.setBounds(x, y, x + drawableWidth.intValue(), y + drawableHeight.intValue());
            drawable.draw(canvas);
            canvas.drawBitmap(createMaskBitmap(), 0, 0, paint);
            canvas.restoreToCount(layer);
            // Cleared so the arc and text paint normally instead of acting as a mask.
            paint.setXfermode(null);

            if( arcShow ){
                RectF rectf = new RectF(0,0, getWidth() - 0, getHeight() - 0);

                paint.setColor(Color.parseColor(arcColor));
                // Angles run clockwise from the right, so 30° to 150° spans the bottom; with the
                // paint's default fill style and useCenter false this fills the segment between
                // arc and chord.
                canvas.drawArc(rectf, 30, 120, false, paint);

                if ( !StringUtils2.isBlankOrNull(text) ) {
                    paint.setColor(Color.parseColor(textColor));
                    paint.setTextSize(textSize);

                    // h is cos(60°) times half the width, a quarter of the width: for a 200 px
                    // wide view h is 50 and the label sits in the bottom 50 px band.
                    int line = getWidth() / 2;double py = Math.cos(Math.PI / 3.0D);int h = (int) (py * line);
                    Rect bounds = new Rect();
                    paint.getTextBounds(text, 0, text.length(), bounds);
                    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                    // Top is negative, so this centers the ascent-to-descent box inside a band of
                    // height h.
                    int baseline = (h - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;    // 算出画文字基线的Y向坐标
                    canvas.drawText(text, getMeasuredWidth() / 2 - bounds.width() / 2, baseline + (getHeight() - h), paint);
                }
            }
        } catch (Exception e) {
            // Reached when, for example, a color string fails Color.parseColor or a zero-sized
            // view makes the mask bitmap impossible to create.
            AppLogs.log("Velko","Attempting to draw with recycled bitmap. View ID = ");
        }
    }

    public void setArcColor(String arcColor) {
        this.arcColor = arcColor;
    }

    public void setArcShow(boolean arcShow) {
        this.arcShow = arcShow;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public Bitmap createMaskBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ffffff"));
        float width = getWidth() / 2;
        // getWidth() / 2 is integer division, so an odd width rounds center and radius down by
        // half a pixel.
        canvas.drawCircle(width, getHeight() / 2, width * radiusScale, paint);
        return bitmap;
    }
}
