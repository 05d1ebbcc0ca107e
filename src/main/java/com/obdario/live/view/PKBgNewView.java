/*
 * Draws its image on an offscreen layer and then erases a full-width horizontal band from it,
 * leaving that band transparent over whatever lies below. The band starts at outTop and is
 * outHeight tall; both get screen-based defaults at construction and can be changed through
 * setters, which rebuild the cached path and request a redraw. The path exists only once the view
 * has a non-zero size, so nothing is cut before the first onSizeChanged.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.live.streaming.Fragment.ContentFragment;

public class PKBgNewView extends ImageView {
    private Context context;
    private Paint layerPaint;
    private Paint holePaint;
    private Path outlinePath;
    private int viewWidth;
    private int viewHeight;
    private int outTop;
    private int outHeight;

    public PKBgNewView(Context context) {
        this(context, null);
    }

    public PKBgNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKBgNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initPaints();
    }

    private void initPaints() {
        layerPaint = new Paint();
        layerPaint.setXfermode(null);

        holePaint = new Paint();
        holePaint.setColor(Color.WHITE);
        holePaint.setAntiAlias(true);
        holePaint.setStyle(Paint.Style.FILL);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Default band: the top is screenWidthLimit dp converted to pixels, and the height is half
        // of the real screen height minus 30dp; for example, (2000 - 90) / 2 = 955 px where 30dp
        // equals 90 px.
        outTop = DeviceInfoUtils.dpToPx(context, ContentFragment.screenWidthLimit);
        outHeight = (CommonUtils.getRealScreenHeight()-DeviceInfoUtils.dpToPx(context, 30.0F))/2;
        updateOutlinePath();
    }

    private void updateOutlinePath() {
        // The first call comes from the constructor while the size is still 0, so the path is
        // first built in onSizeChanged.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        outlinePath = new Path();
        outlinePath.moveTo(0, outTop);
        outlinePath.lineTo(viewWidth, outTop);
        outlinePath.lineTo(viewWidth, outTop + outHeight);
        outlinePath.lineTo(0, outTop + outHeight);
        outlinePath.close();
    }

    public int getOutHeight() {
        return outHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer keeps DST_OUT limited to this view's own pixels rather than the window
        // beneath; restore then composites the image with the band cut out.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);

        if (outlinePath != null) {
            canvas.drawPath(outlinePath, holePaint);
        }

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        updateOutlinePath();
    }

    public void setOutHeight(int outHeight) {
        this.outHeight = outHeight;

        updateOutlinePath();
        postInvalidate();
    }

    public void setOutTop(int outTop) {
        this.outTop = outTop;

        updateOutlinePath();
        postInvalidate();
    }
}
