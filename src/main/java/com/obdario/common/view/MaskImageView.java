/*
 * Draws the current drawable stretched to the view's size and shifted sideways by sourceTransX,
 * then masks it with the mask resource so pixels show only where the mask is opaque. The work
 * happens on an offscreen layer with DST_IN, so the masking leaves the canvas beneath untouched.
 * The stretched source and the mask bitmaps are cached between draws. A change in width or height
 * drops both, while a change of source object drops only the source.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

public class MaskImageView extends ImageView {

    private Paint   paint;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap original;
    private Bitmap mask;

    /**
     * Cache keys for the scaled bitmaps; when either differs from the current size, both bitmaps
     * are rebuilt.
     */
    private int lastWidth, lastHeight;
    /**
     * Compared by identity. For a BitmapDrawable the wrapped bitmap is the key, so a new drawable
     * around the same bitmap reuses the cached original.
     */
    private Object lastSource;


    public MaskImageView(Context context) {
        this(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        paint = new Paint();
        paint.setAntiAlias(true);

        // Index 0 holds the original image resource and index 1 the mask; 0 means none was given.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaskImage, 0, 0);
        originalResId = typedArray.getResourceId(0, 0);
        maskResId = typedArray.getResourceId(1, 0);
        typedArray.recycle();

    }

    int originalResId = 0;
    int maskResId     = 0;

    public Bitmap getMask() {
        return mask;
    }

    public Bitmap getOriginal() {
        return original;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        if (lastWidth != getWidth()) {
            lastWidth = getWidth();
            original = null;
            mask = null;
        }

        if (lastHeight != getHeight()) {
            lastHeight = getHeight();
            original = null;
            mask = null;
        }

        Object source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : drawable;
        if (source != lastSource) {
            lastSource = source;
            original = null;
        }

        if (original == null) {
            //原图取自当前设置的drawable
            if (drawable instanceof BitmapDrawable) {
                original = ((BitmapDrawable) drawable).getBitmap();
                // Stretches to the exact view size with no filtering, so the aspect ratio is not
                // kept.
                original = Bitmap.createScaledBitmap(original, getWidth(), getHeight(), false);
            } else {
                original = drawableToBitmap(drawable, getWidth(), getHeight());
            }
        }

        // With no mask resource, mask stays null and the original is drawn without masking.
        if (mask == null && maskResId != 0) {
            //遮罩图
            Drawable maskDrawable = getResources().getDrawable(maskResId);
            // A nine-patch is drawn into bounds so it stretches along its patches; any other mask
            // is decoded and then scaled to the view size.
            if (maskDrawable instanceof NinePatchDrawable) {
                mask = drawableToBitmap(maskDrawable, getWidth(), getHeight());
            } else {

                mask = BitmapFactory.decodeResource(this.getResources(), maskResId);
                mask = Bitmap.createScaledBitmap(mask, getWidth(), getHeight(), false);
                AppLogs.logWarningWithTag("Ryan", "--getWidth--" + getWidth() + "--getHeight--" + getHeight());
            }


        }

        //重点就是这个saveLayer，在单独的图层上合成原图和遮罩
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both draws go to a separate layer so that DST_IN keeps or drops only this image's
            // pixels; restore then composites the result onto the canvas.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        } else {
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        }
        //原图
        Matrix matrix = new Matrix();
        // 原图按sourceTransX水平偏移
        matrix.postTranslate(sourceTransX, 0f);
        canvas.drawBitmap(original, matrix, paint);

        //遮罩图
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        if (mask != null) {
            canvas.drawBitmap(mask, 0, 0, paint);
        }


        //操作完成我们要把xfermode设为null，不然会影响下次绘制
        paint.setXfermode(null);
        canvas.restore();
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
    }

    /**
     * A value set here is replaced on the next draw if the size or the source object has changed
     * since the previous draw.
     */
    public void setOriginal(Bitmap original) {
        this.original = original;
    }

    private float sourceTransX = 0f;

    /**
     * invalidate schedules a redraw, so the new offset shows on the next frame.
     */
    public void setSourceTransX(float sourceTransX) {
        this.sourceTransX = sourceTransX;
        invalidate();
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    @NonNull
    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas   canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
