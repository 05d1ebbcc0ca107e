/*
 * Holds the state shared by one animated meteor or star sprite: its bitmap, paint, screen size,
 * angle, mode and position. setup stores these and takes width and height from the bitmap, and
 * subclasses build their animation on top of it. computePosition picks a start point depending on
 * mode, and hitTest checks a touch point against the sprite's box.
 */
package com.obdario.live.view.liuxingyu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public abstract class MeteorBase {

    protected boolean started;
    protected Random random;
    private int hitMargin;
    protected Paint paint;
    protected Bitmap bitmap;
    /**
     * Set by a subclass when its animation ends; MeteorManager.removeFinished then recycles the
     * sprite and drops it.
     */
    public boolean finished = false;
    /** 隐藏的流星不参与点击检测 */
    protected boolean visible = true;
    protected int width, height, screenWidth, screenHeight, angle;
    protected int mode;
    protected float x, y ,scale;
    /**
     * Set by computePosition to the chosen x, which a subclass can use to scale its animation
     * time.
     */
    protected int length;
    public abstract void recycle();
    public abstract void cancel();

    /**
     * Subclasses override this, so a subclass that changes width or height must do it after this
     * call.
     */
    public void setup(Bitmap bitmap, Paint paint, int screenWidth, int screenHeight, int angle, int mode) {
        this.bitmap = bitmap;
        this.paint = paint;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.angle = angle;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        random = new Random();
        this.mode = mode;
    }

    public int getWidth() {
        return width;
    }

    /**
     * In mode 1, with screenWidth 1080, screenHeight 1920 and height 100, this gives x = 1080 and
     * y = nextInt(480) - 100, which is a value from -100 to 379. Any other mode places the sprite
     * anywhere on screen. Random.nextInt throws when its bound is not positive, so screenWidth
     * must be positive and screenHeight at least 4.
     */
    protected int[] computePosition(boolean resetX, int oldX, int oldY) {
        int[] position = new int[2];
        if (resetX) {
            if (mode == 1) {
                length = screenWidth;
                position[0] = length;
                if (position[0] > screenWidth) {
                    position[0] = screenWidth + width;
                }
                position[1] = random.nextInt(screenHeight / 4) - height;
            } else {
                length = random.nextInt(screenWidth);
                position[0] = length;
                position[1] = random.nextInt(screenHeight );
            }
        } else {
            // The old point is reused, and length follows oldX.
            position[0] = oldX;
            position[1] = oldY;
            length = oldX;
        }
        return position;
    }

    /**
     * The comparisons are strict, so points on the edge miss. For example, x = 100 and width = 50
     * with a margin of 0 accept ax only in the open range 100 to 150.
     */
    public boolean hitTest(float ax, float ay) {
        if (!visible) {
            return false;
        }
        if (x - hitMargin < ax && x + hitMargin + width > ax) {
            if (y - hitMargin < ay && y + hitMargin + height > ay) {
                return true;
            }
        }
        return false;
    }

    protected void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public abstract void draw(Canvas canvas);

}
