/*
 * AnimatedMeteor variant that the manager adds as a trail. After the parent init builds and starts
 * its animation, it marks the sprite not visible, so hitTest passes over it, and sets
 * durationScale to 1.4. stop, draw and release only delegate.
 */
package com.obdario.live.view.meteorshower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MeteorTrail extends AnimatedMeteor {

    @Override
    public void init(Bitmap bitmap, Paint paint, int screenWidth, int screenHeight, int screenLeft, int travelDistance) {
        super.init(bitmap, paint, screenWidth, screenHeight, screenLeft, travelDistance);
        this.visible = false;
        this.durationScale = 1.4f;
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void release() {
        super.release();
    }
}
