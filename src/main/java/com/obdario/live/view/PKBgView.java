/*
 * Draws its image on an offscreen layer and erases a full-width horizontal band from it with a
 * DST_OUT fill, leaving the band transparent. The band's top and height are recomputed from the
 * screen size on every onDraw, so no path is stored and nothing can change the band from outside.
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

public class PKBgView extends ImageView {

    private Context context;
    private Paint layerPaint;
    private Paint holePaint;

    public PKBgView(Context context) {
        this(context, null);
    }

    public PKBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // DST_OUT with an opaque white fill removes destination pixels wherever the path is drawn;
        // the colour itself never shows.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);

        drawOutline(canvas);

        canvas.restore();
    }

    private void drawOutline(Canvas canvas) {
        // The top is screenWidthLimit dp in pixels, the height is half of the real screen height
        // minus 30dp, and the band spans the current view width.
        int outTop = DeviceInfoUtils.dpToPx(context, ContentFragment.screenWidthLimit);
        int outHeight = (CommonUtils.getRealScreenHeight()-DeviceInfoUtils.dpToPx(context, 30.0F))/2;

        Path outlinePath = new Path();

        outlinePath.moveTo(0, outTop);
        outlinePath.lineTo(getWidth(), outTop);
        outlinePath.lineTo(getWidth(), outTop + outHeight);
        outlinePath.lineTo(0, outTop + outHeight);
        outlinePath.close();

        canvas.drawPath(outlinePath, holePaint);
    }
}
