/*
 * A single instance for the whole process that owns the shared meteor and star bitmaps and the
 * list of live sprites. getInstance updates the static screen size on each call; init decodes and
 * rotates the bitmaps and clears released. spawnMeteor and spawnStar add sprites that share those
 * bitmaps and one Paint, drawAll draws them, and removeFinished recycles and drops those whose
 * animations have ended. releaseAll recycles everything and blocks spawning until init runs again.
 */
package com.obdario.live.view.liuxingyu;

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

public class MeteorManager {

    private Bitmap[] meteorBitmaps;
    private Bitmap[] starBitmaps;
    private Random random;
    private Paint paint;
    private ArrayList<MeteorBase> sprites;
    private WeakReference<Context> contextRef;
    private boolean released;

    /**
     * These are static, so the size from the most recent getInstance call applies to every sprite
     * spawned later.
     */
    private static int screenWidth, screenHeight;
    private int rotationAngle = 60;

    public static MeteorManager getInstance(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Class initialization creates the instance once, on first use.
         */
        private static final MeteorManager instance = new MeteorManager();
    }

    private MeteorManager() {
        sprites = new ArrayList<>();
    }

    public void init(Context context) {
        // Spawning is allowed again after releaseAll.
        released = false;
        contextRef = new WeakReference<>(context);
        meteorBitmaps = new Bitmap[3];
        // rotateBitmap recycles each decoded source and keeps only the rotated copy.
        meteorBitmaps[0] = rotateBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.meteor_1), 220);
        meteorBitmaps[1] = rotateBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.meteor_2), 220);
        meteorBitmaps[2] = rotateBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.meteor_3), 220);
        starBitmaps = new Bitmap[1];
        starBitmaps[0] = rotateBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.starlight), 2);
        random = new Random();
        paint = new Paint();

    }

    private int randomInt(int min, int max) {
        // The result lies in [min, max), and max must be greater than min; for example,
        // randomInt(0, 3) gives 0, 1 or 2.
        return min + random.nextInt(max - min);
    }

    public void spawnStar() {
        if (released) {
            return;
        }
        // The limit of 15 counts stars and meteors together.
        if (sprites.size() >= 15) {
            return;
        }
        LiuxingMeteor bitmapSprite = new LiuxingMeteor();
        // Stars use angle 50 and mode 2.
        bitmapSprite.setup(starBitmaps[randomInt(0, starBitmaps.length)], paint, screenWidth, screenHeight, 50, 2);
        sprites.add(bitmapSprite);
    }

    public void spawnMeteor() {
        if (released) {
            return;
        }
        if (sprites.size() >= 15) {
            return;
        }
        MeteorSprite bitmapSprite = new MeteorSprite();

        // Meteors use mode 1 and an angle of 90 - 60 = 30, which sets the slope of their path in
        // MeteorSprite.
        bitmapSprite.setup(meteorBitmaps[randomInt(0, meteorBitmaps.length)], paint, screenWidth, screenHeight, 90 - rotationAngle, 1);
        sprites.add(bitmapSprite);
    }

    public void drawAll(Canvas canvas) {
        for (int i = 0; sprites != null && i < sprites.size(); i++) {
            sprites.get(i).draw(canvas);
        }
    }

    /**
     * Finished sprites are collected first and removed afterwards, so no index shifts during the
     * scan. Each sprite is recycled before it is dropped.
     */
    public void removeFinished() {
        List<MeteorBase> removedSprites = new ArrayList<>();
        int size = (sprites != null ? sprites.size() : 0);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (sprites.get(i).finished) {
                    removedSprites.add(sprites.get(i));
                }
            }
        }
        size = removedSprites.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                removedSprites.get(i).recycle();
                sprites.remove(removedSprites.get(i));
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so callers that change it change the manager's
     * sprites.
     */
    public ArrayList<MeteorBase> getSprites() {
        return sprites;
    }

    /**
     * Recycles the shared bitmaps and sets released, so further spawns are blocked until init is
     * called again.
     */
    public void releaseAll() {
        released = true;
        int length = meteorBitmaps.length;
        for (int i = 0; i < length; i++) {
            recycleBitmap(meteorBitmaps[i]);
        }
        length = starBitmaps.length;
        for (int i = 0; i < length; i++) {
            recycleBitmap(starBitmaps[i]);
        }
        // Sprites are recycled before the list is cleared, because each one may hold its own
        // bitmap.
        int size = sprites.size();
        for (int i = 0; i < size; i++) {
            sprites.get(i).recycle();
        }
        sprites.clear();
    }

    public void release() {
        released = true;
        releaseAll();
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        // The rotation uses the field rotationAngle, 60 degrees, rather than the angle argument.
        matrix.postRotate(rotationAngle);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled here, so callers must use only the returned bitmap.
        bitmap.recycle();
        return result;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
