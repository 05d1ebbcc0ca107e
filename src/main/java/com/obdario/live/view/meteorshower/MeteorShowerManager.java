/*
 * Process-wide holder for meteor sprites. create stores the screen size in static fields and
 * returns the same lazily built instance on every call. load decodes and rotates the shared
 * bitmaps, and the add methods build sprites from them into one list. Callers then alternate
 * removeFinishedMeteors and draw per frame and use hitTest for touches. destroy blocks further
 * adds and recycles bitmaps and sprites, and load must run before any add, including again after
 * destroy.
 */
package com.obdario.live.view.meteorshower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.obdario.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MeteorShowerManager {

    /**
     * These are static so create can set them before returning the shared instance; each create
     * call overwrites them for every user of that instance.
     */
    private static int screenWidth;
    private static int screenHeight;
    private WeakReference<Context> contextRef;
    private Bitmap[] iconBitmaps;
    private Bitmap[] lineBitmaps;
    private Random random;
    private Paint paint;
    private boolean released;
    private ArrayList<MeteorSprite> meteors = new ArrayList<>();
    private AnimatedMeteor animatedMeteor;
    private MeteorTrail trailMeteor;

    public static MeteorShowerManager create(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        return InstanceHolder.INSTANCE;
    }

    private MeteorShowerManager() {
    }

    private static class InstanceHolder {
        private static final MeteorShowerManager INSTANCE = new MeteorShowerManager();
    }

    /**
     * Resetting released lets the singleton work again after destroy; the context is held only
     * weakly.
     */
    public void load(Context context) {
        released = false;
        contextRef = new WeakReference<>(context);
        iconBitmaps = new Bitmap[1];
        // rotateBitmap turns each decoded source 32 degrees and recycles the decoded original.
        iconBitmaps[0] = rotateBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_hongbao_mg_icon), 220);
        lineBitmaps = new Bitmap[1];
        //尾巴.
        lineBitmaps[0] = rotateBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_hongbao_mg_line), 2);
        random = new Random();
        paint = new Paint();
    }

    public void addAnimatedMeteor() {
        if (released) return;
        AnimatedMeteor meteor = new AnimatedMeteor();
        // With one bitmap, randomInt(0, 1) is always 0; per MeteorSprite.init, 26 becomes the
        // sprite's angle and 1 its speed.
        meteor.init(iconBitmaps[randomInt(0, iconBitmaps.length)],
                paint, screenWidth, screenHeight, 26, 1);
        meteors.add(meteor);
    }

    public void addTrailMeteor() {
        if (released) return;
        MeteorTrail meteor = new MeteorTrail();
        // Here screenWidth is 1, so computeStartPosition gets travelDistance 0 + nextInt(1) = 0
        // and the trail starts at x 0; 50 is its angle and 2 its speed.
        meteor.init(lineBitmaps[randomInt(0, lineBitmaps.length)],
                paint, 1, 70, 50, 2);
        meteors.add(meteor);
    }

    public void removeFinishedMeteors() {
        // Finished sprites are gathered first and removed in a second pass, so the index loop
        // never runs over a list it is shrinking.
        List<MeteorSprite> removeObjs = new ArrayList<>();
        if (meteors != null) {
            int size = meteors.size();
            if (size > 0) {
                for (int j = 0; j < size; j++) {
                    if(meteors.get(j).finished) {
                        removeObjs.add(meteors.get(j));
                    }
                }
            }
        }

        int size = removeObjs.size();
        if (size > 0) {
            for (int j = 0; j < size; j++) {
                // Each sprite is released before removal; remove matches by identity, since these
                // sprite classes do not override equals.
                removeObjs.get(j).release();
                meteors.remove(removeObjs.get(j));
            }
        }
    }

    public void draw(Canvas canvas) {
        for (int i = 0; meteors != null && i < meteors.size(); i++) {
            MeteorSprite model = meteors.get(i);
            model.draw(canvas);
        }
    }

    /**
     * Returns the first sprite in list order whose box holds the point and that is visible, so
     * trails, which are invisible, are never returned; returns null when nothing matches.
     */
    public MeteorSprite hitTest(float x, float y) {
        MeteorSprite result = null;
        if (meteors != null) {
            int size = meteors.size();
            if (size > 0) {
                for (int j = 0; j < size; j++) {
                    MeteorSprite meteor = meteors.get(j);
                    if (meteor != null) {
                        if (meteor.contains(x, y)) {
                            if (meteor.visible) {
                                result = meteor;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * max is exclusive and must exceed min, or nextInt throws.
     */
    private int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /**
     * Rotates the whole source 32 degrees with filtering, so the result grows to fit the turned
     * corners; the source is recycled and must not be used afterwards.
     */
    private Bitmap rotateBitmap(Bitmap srcBitmap, int dstWidth) {
        int dstHeight = (dstWidth * srcBitmap.getHeight()) / srcBitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postRotate(32);
        Bitmap result = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        srcBitmap.recycle();
        return result;
    }

    /**
     * Recycles the shared bitmaps, then releases and clears every sprite; released is left as it
     * was, so only destroy blocks later adds.
     */
    public void clearAll() {
        for (int j = 0; j < iconBitmaps.length; j++) {
            recycleBitmap(iconBitmaps[j]);
        }
        for (int i = 0; i < lineBitmaps.length; i++) {
            recycleBitmap(lineBitmaps[i]);
        }
        for (int k = 0; k < meteors.size(); k++) {
            meteors.get(k).release();
        }
        meteors.clear();
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Setting released first makes add calls return early instead of building sprites from
     * recycled bitmaps.
     */
    public void destroy() {
        released = true;
        clearAll();
    }
}
