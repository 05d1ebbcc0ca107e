/*
 * Base for meteor sprites. init stores the bitmap, paint, screen size, angle and speed, and
 * computeStartPosition picks where a flight begins and sets travelDistance. contains gives the box
 * used for touch hits. Subclasses supply draw, stop and release and move x and y, and the manager
 * checks the public finished flag to drop a sprite.
 */
package com.obdario.live.view.meteorshower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public abstract class MeteorSprite {
    protected Bitmap bitmap;
    protected Paint paint;
    protected boolean visible;
    protected int screenWidth;
    protected int screenHeight;
    protected Random random;
    protected int x;
    protected int y;
    protected int angle;
    protected int speed;
    protected int bitmapHeight;
    protected int bitmapWidth;
    protected int travelDistance;
    private int hitRadius;
    public boolean finished = false;

    public abstract void draw(Canvas canvas);

    public abstract void stop();

    public abstract void release();

    public void init(Bitmap bitmap, Paint paint, int screenWidth, int screenHeight, int angle, int speed) {
        this.bitmap = bitmap;
        this.paint = paint;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.angle = angle;
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        random = new Random();
        this.speed = speed;
    }

    /**
     * @return int[0] start distance x
     *         int[1] start distance y
     */
    protected int[] computeStartPosition(boolean hasRandomScroll, int viewWidth, int viewHeight) {
        int[] numArr = new int[2];
        if (hasRandomScroll) {
            // travelDistance lies in [w/3, w/3 + 1.5w), so w 1000 gives 333 to 1832; up to w it is
            // the start x with y 0. Beyond w the start moves just past the right edge and y is the
            // overshoot times |tan(angle)|: travel 1500 with bitmapWidth 150 gives x 1150 and y =
            // |tan| times 350. screenWidth must be at least 1, or nextInt throws.
            travelDistance = (screenWidth / 3) + random.nextInt((int) (screenWidth * 1.5f));
            numArr[0] = travelDistance;
            if (numArr[0] > screenWidth) {
                numArr[0] = screenWidth + bitmapWidth;
                numArr[1] = (int) (Math.abs(Math.tan(angle)) * (travelDistance - numArr[0]));
            }
        } else {
            // Without random scroll, the caller's view size is used directly as the start point
            // and the distance.
            numArr[0] = viewWidth;
            numArr[1] = viewHeight;
            travelDistance = viewWidth;
        }
        return numArr;
    }

    public boolean contains(float px, float py) {
        // The box runs from (x, y) to (x + bitmapWidth, y + bitmapHeight), grown by hitRadius on
        // each side, with edges excluded: at x 100 and width 150, px 100 and 250 miss while 101
        // hits.
        if (x - hitRadius < px && x + hitRadius + bitmapWidth > px && y - hitRadius < py && y + hitRadius + bitmapHeight > py) {
            return true;
        }
        return false;
    }

    protected void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
