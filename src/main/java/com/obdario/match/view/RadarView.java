/*
 * Draws a radar made of concentric coloured rings, read from resource arrays, and a scan bitmap
 * that turns one degree on each drawn frame. Drawing happens only in STATE_IDLE, where onDraw
 * invalidates itself to keep the sweep moving. Calling setState with STATE_ACTIVE stops that loop
 * and leaves the view blank.
 */
package com.obdario.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RadarView extends View {


    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * 当前状态.
     */
    private int state = STATE_IDLE;

    /**
     * Map<circle color,circle radius>
     */
    private LinkedHashMap<Integer, Integer> circleColorToRadius;

    private List<Integer> matchedColors;

    private Paint paint;

    private Matrix scanMatrix = new Matrix();

    private Bitmap scanBitmap;

    private int rotation = 0;


    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initResources();
    }

    /**
     * 从资源文件中读出一些配置
     */
    private void initResources() {
        // The map is keyed by colour, so two rings of the same colour collapse into one entry
        // holding the later radius. Insertion order sets drawing order, and each radius is read at
        // the same index as its colour.
        circleColorToRadius = new LinkedHashMap<>();
        Resources res = getResources();
        final TypedArray circleColorArray = res.obtainTypedArray(R.array.radar_circle_color_array);
        final TypedArray circleRadiusArray = res.obtainTypedArray(R.array.radar_circle_radius_array);
        for (int i = 0; i < circleColorArray.length(); i++) {
            circleColorToRadius.put(circleColorArray.getColor(i, Color.WHITE),
                    circleRadiusArray.getDimensionPixelSize(i, 0));
        }
        circleColorArray.recycle();
        circleRadiusArray.recycle();

        matchedColors = new ArrayList<>();
        final TypedArray matchedColorArray = res.obtainTypedArray(R.array.matched_circle_color_array);
        for (int i = 0; i < matchedColorArray.length(); i++) {
            matchedColors.add(matchedColorArray.getColor(i, Color.WHITE));
        }
        matchedColorArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.radar_circle_stroke_width));
        scanBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.ms_sp_scan)).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        if (state == STATE_IDLE) {
            paint.setStyle(Paint.Style.STROKE);
            for (Map.Entry<Integer, Integer> entry : circleColorToRadius.entrySet()) {
                paint.setColor(entry.getKey());
                canvas.drawCircle(cx, cy, entry.getValue(), paint);
            }

            // rotation grows by one on every idle frame, so after 370 frames the bitmap sits at 10
            // degrees; it turns about its top-right corner, (bitmap width, 0).
            scanMatrix.setRotate(rotation++ % 360, scanBitmap.getWidth(), 0);
            // When the bitmap is half the view wide, this shift puts that corner on the view
            // centre. Example: a 600 by 600 view and a 300 px bitmap give a shift of (0, 300),
            // which moves the pivot from (300, 0) to (300, 300).
            scanMatrix.postTranslate(
                    -Math.abs(getWidth() / 2 - scanBitmap.getWidth()),
                    getHeight() / 2);
            canvas.drawBitmap(scanBitmap, scanMatrix, null);

            // Invalidating from inside onDraw schedules the next frame, which is what animates the
            // sweep.
            invalidate();
        }
    }

    /**
     * Invalidating here lets a change back to STATE_IDLE restart the frame loop, since nothing
     * else would redraw the view.
     */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }
}
