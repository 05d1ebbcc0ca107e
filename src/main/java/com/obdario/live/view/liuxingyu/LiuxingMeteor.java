/*
 * Sprite variant whose setup runs the parent setup, then marks the sprite not visible and sets a
 * durationScale of 1.4. Both assignments follow the super call, so they take precedence over
 * anything setup assigned. recycle, cancel and draw only delegate to the parent.
 */
package com.obdario.live.view.liuxingyu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LiuxingMeteor extends MeteorSprite {

    @Override
    public void setup(Bitmap bitmap, Paint paint, int width, int height, int correctionX, int correctionY) {
        super.setup(bitmap, paint, width, height, correctionX, correctionY);
        this.visible = false;
        this.durationScale = 1.4f;
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
