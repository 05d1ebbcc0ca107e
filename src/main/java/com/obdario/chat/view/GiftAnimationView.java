package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.obdario.control.util.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Full-view animation of gift bitmaps rising from below (falling == true) or dropping from above
 * over 4 seconds. At most 100 particles are drawn.
 */
public class GiftAnimationView extends View {

    public static class GiftParticle {
        Bitmap bitmap;

        float y, x, fallSpeed;
        float driftSpeed;
        float rotation;
        float rotationSpeed;

        int width, height;

        GiftParticle() {
        }

        static GiftParticle create(boolean falling, float screenWidth, float screenHeight, int totalParticles, Bitmap src, HashMap<Integer, Bitmap> bitmapCache) {
            GiftParticle particle = new GiftParticle();
            return particle.initParticle(falling, screenWidth, screenHeight, totalParticles, src, bitmapCache);
        }

        GiftParticle initParticle(boolean falling, float screenWidth, float screenHeight, int totalParticles, Bitmap src, HashMap<Integer, Bitmap> bitmapCache) {
            Random random = new Random();
            // calculate random width between 100 and original bitmap width (original width if 100 or less)
            width = src.getWidth() <= 100 ? src.getWidth() : 100 + random.nextInt(src.getWidth() - 100);
            // calculate height ratio
            float ratio = (float) src.getHeight() / src.getWidth();
            // calculate height
            height = (int) (width * ratio);

            // random start X between zero and screen width
            int minusValue = (int) screenWidth - width;
            // When the particle is at least as wide as the view, it starts at x = 0.
            x = minusValue <= 0 ? 0 : random.nextInt(minusValue);

            if (falling) {
                // random start Y below screen
                y = screenHeight + height + random.nextInt(height * totalParticles);
            } else {
                // random start Y above top
                y = 0 - (height + random.nextInt(height * totalParticles));
            }

            // calculate random drift speed ( x )
            driftSpeed = (250 - random.nextInt(500));
            // calculate fall speed ( y )
            float diff = falling ? Math.abs(y) + height : Math.abs(y) + screenHeight;
            // The speed is set so a particle covers roughly its travel distance in about 4
            // seconds. maxSpeed is 10% above minSpeed. If both truncate to the same value,
            // nextInt(0) throws, which happens when minSpeed is below 10.
            int minSpeed = (int) (diff / 4);
            int maxSpeed = (int) (1.1f * minSpeed);

            fallSpeed = minSpeed + random.nextInt(maxSpeed - minSpeed);

            // random angle between -45 and 45
            rotation = -45 + random.nextInt(90);
            // The initial angle is -45..44 degrees and the spin rate is -60..29 degrees per
            // second, so the spin is biased toward the negative direction.
            rotationSpeed = -60 + random.nextInt(90);

            // retrieve bitmap from cache if available
            bitmap = bitmapCache.get(width);
            // if not available, create scaled version of the source image and cache it
            if (bitmap == null) {
                bitmap = Bitmap.createScaledBitmap(src, width, height, true);
                bitmapCache.put(width, bitmap);
            }

            return this;
        }
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    // maximum gifts
    private static final int maxGifts = 100;
    private static final float speedScale = 4;

    int giftCount = 0;

    boolean falling = true;
    Bitmap giftBitmap;
    Paint paint;

    ArrayList<GiftParticle> gifts = new ArrayList<>();
    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    Matrix matrix = new Matrix();
    long lastFrameTime;

    HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    private OnAnimationEndListener animationListener;

    public GiftAnimationView(Context context, Bitmap bitmap, int giftCount, boolean isFalling) {
        super(context);

        giftBitmap = bitmap;
        // Clamped to maxGifts, so both loops over giftCount stay within that limit.
        this.giftCount = Math.min(maxGifts, giftCount);
        falling = isFalling;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            boolean reported = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {


                // The sound plays only once per animator listener. With 10 or more gifts it plays
                // sound 51 at the first frame. Otherwise it plays sound 4 or 5 after 1500ms.
                if (GiftAnimationView.this.giftCount >= 10 && !reported) {
                    SoundManager.getInstance().playSound(51, 1);
                    reported = true;
                }
                if (animation.getCurrentPlayTime() >= 1500 && !reported) {
                    SoundManager.getInstance().playSound(!GiftAnimationView.this.falling ? 4 : 5, 1);
                    reported = true;
                }

                // calculate elapsed time from current frame time to last frame time
                long newCurrentTime = System.currentTimeMillis();
                // Time is measured per frame in seconds, so speeds are in pixels per second.
                // start() resets lastFrameTime so the first frame does not take a large jump.
                float elapsedTime = (newCurrentTime - lastFrameTime) / 1000f;
                lastFrameTime = newCurrentTime;
                // update every gift particle
                for (int i = 0; i < GiftAnimationView.this.giftCount; i++) {
                    GiftParticle particle = gifts.get(i);
                    // update coordinates using their corresponding speed
                    if (GiftAnimationView.this.falling) {
                        // check if particle has moved off screen
                        particle.y -= particle.fallSpeed * elapsedTime;
                        // Particles that have left the screen are skipped and no longer move.
                        if (particle.y + particle.height < 0) {
                            continue;
                        }

                        particle.x += particle.driftSpeed * elapsedTime;
                        particle.rotation += particle.rotationSpeed * elapsedTime;
                    } else {

                        // check if particle has moved off screen
                        particle.y += particle.fallSpeed * elapsedTime;
                        if (particle.y > getHeight()) {
                            continue;
                        }

                        particle.x += particle.driftSpeed * elapsedTime;
                        particle.rotation += particle.rotationSpeed * elapsedTime;

                    }
                }

                // ask system to refresh UI for us
                invalidate();
            }
        });
        animator.setDuration(4000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Uses the current width and height, so it should run after layout. Each call appends more
     * particles to gifts, while the loops read only the first giftCount.
     */
    public void start() {
        initGifts();
        lastFrameTime = System.currentTimeMillis();
        animator.cancel();
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // return if there are no gifts to be drawn
        if (gifts.isEmpty()) {
            return;
        }

        GiftParticle particle;

        // Particles off either horizontal edge, or past the exit edge, are not drawn.
        for (int i = 0; i < giftCount; i++) {
            particle = gifts.get(i);

            // check if particle has moved off screen
            if (falling) {
                if (particle.y + particle.height < 0 || particle.x > getWidth() || particle.x < -particle.width) {
                    continue;
                }
            } else {
                if (particle.y > getHeight() || particle.x > getWidth() || particle.x < -particle.width) {
                    continue;
                }
            }

            // move to center of current particle
            matrix.setTranslate(-particle.width / 2, -particle.height / 2);
            // apply curent rotation
            matrix.postRotate(particle.rotation);
            // move back from center using current dimensions and position
            matrix.postTranslate(particle.width / 2 + particle.x, particle.height / 2 + particle.y);
            // draw bitmap using matrix transformations
            canvas.drawBitmap(particle.bitmap, matrix, paint);
        }
    }

    public void setAnimationListener(OnAnimationEndListener listener) {
        this.animationListener = listener;
    }

    void initGifts() {
        // start positions are spread over at most 10 gift heights
        int animatedGiftCount = Math.min(10, giftCount);
        for (int i = 0; i < giftCount; i++) {
            gifts.add(GiftParticle.create(falling, getWidth(), getHeight(), animatedGiftCount, giftBitmap, bitmapCache));
        }
    }

}
