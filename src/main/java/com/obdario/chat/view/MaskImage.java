/*
 * Draws a bitmap clipped to the shape of a second mask bitmap. Both are named by resource ids read
 * from the MaskImage XML attributes and decoded in the constructor. The only constructor takes an
 * AttributeSet.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdario.R;

public class MaskImage extends ImageView {

    private Bitmap imageBitmap;
    private Bitmap maskBitmap;
    private int maskSource = 0;
    private int imageSource = 0;

    public MaskImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.MaskImage, 0, 0);
        // Indices 0 and 1 follow the order of attributes in R.styleable.MaskImage, and an absent
        // attribute yields 0.
        imageSource = typedArray.getResourceId(0, 0);
        maskSource = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        imageBitmap = BitmapFactory.decodeResource(getResources(), imageSource);
        maskBitmap = BitmapFactory.decodeResource(getResources(), maskSource);
    }

    public int getmImageSource() {
        return imageSource;
    }

    public int getmMaskSource() {
        return maskSource;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageBitmap == null) {
            imageBitmap = BitmapFactory.decodeResource(getResources(), imageSource);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // An offscreen layer the size of the view makes DST_IN act only on the image just drawn,
        // so each image pixel keeps only as much alpha as the mask has at that spot. Both bitmaps
        // are drawn at their own pixel size from the top-left corner, without scaling to the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(imageBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);

        // Runs after the layer is restored, so any drawable set on the ImageView is painted over
        // the masked image.
        super.onDraw(canvas);
    }

    /**
     * Only stores the id. onDraw decodes from it only while imageBitmap is null.
     */
    public void setmImageSource(int mImageSource) {
        this.imageSource = mImageSource;
    }

    public void setmMaskSource(int mMaskSource) {
        this.maskSource = mMaskSource;
    }
}
