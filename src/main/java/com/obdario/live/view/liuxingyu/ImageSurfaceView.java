/*
 * Fades a drawable resource in or out over the whole view on a translucent surface placed above
 * the window. startRendering records the direction, starts a ValueAnimator that moves alpha
 * between 0 and 255 over duration milliseconds, and starts a RenderThread that redraws the bitmap
 * at the current alpha about every 20 ms. The animator's end listener and surfaceDestroyed both
 * clear animating, and the thread then stops on its next pass; after a fade-out it also wipes the
 * surface. A non-null renderThread blocks a second start, so an overlapping call only changes
 * fadeIn.
 */
package com.obdario.live.view.liuxingyu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ImageSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private boolean animating;
    /**
     * Length of both fades in milliseconds.
     */
    private int duration = 1500;
    private Paint paint;
    /**
     * Written by the animator on the thread that started it and read by the render thread in
     * drawFrame; it stays within 0..255.
     */
    private int alpha;
    private float rate;
    private int reference;
    private int resId;
    private Matrix matrix;
    /**
     * Read by finish: when false the surface is cleared at the end, and when true the last frame
     * stays visible.
     */
    private boolean fadeIn;

    /**
     * Held for each whole frame and while surfaceDestroyed clears animating, so the flag cannot
     * change in the middle of a frame.
     */
    private final Object frameLock = new Object();
    private RenderThread renderThread;

    public ImageSurfaceView(Context context) {
        this(context, null);
    }

    public ImageSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        matrix = new Matrix();
        getHolder().addCallback(this);
        // Together with the translucent format, this lets the cleared pixels show what lies
        // underneath the view.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        paint = new Paint();
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setReference(int reference) {
        this.reference = reference;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The render thread reads the flag on its next pass and calls finish; in finish,
        // lockCanvas can return null once the surface is gone, and that case is checked.
        synchronized (frameLock) {
            animating = false;
        }
    }

    private class RenderThread extends Thread {
        private SurfaceHolder holder;

        public RenderThread(SurfaceHolder holder) {
            super("RenderThread");
            this.holder = holder;
        }

        /**
         * Runs on the render thread after animating has gone false. Clearing renderThread lets
         * startRendering begin a new run.
         */
        private void finish() {
            if (!fadeIn) {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            renderThread = null;
        }

        @Override
        public void run() {
            for (; ; ) {
                // This is checked outside frameLock, so a stop request is noticed before the next
                // frame is locked.
                if (!animating) {
                    finish();
                    return;
                }

                synchronized (frameLock) {
                    Canvas canvas = holder.lockCanvas();
                    // lockCanvas gives null when the surface is not ready or is gone, so the
                    // thread stops without calling finish and clears renderThread so a later
                    // startRendering can begin a new run.
                    if (canvas == null) {
                        animating = false;
                        renderThread = null;
                        return;
                    }

                    if (canvas != null) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        drawFrame(canvas);
                        holder.unlockCanvasAndPost(canvas);
                    }

                    // The sleep takes place while frameLock is held, which caps the loop at about
                    // 50 frames a second.
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    private void drawFrame(Canvas canvas) {
        matrix.reset();
        // The resource is decoded again on every frame. sx and sy stretch it to fill the view
        // without keeping its aspect ratio; for example, a 1080x1920 bitmap in a 540x960 view
        // gives sx = sy = 0.5.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        int width = getWidth();
        int height = getHeight();
        float sx = ((float) width) / (float) bitmap.getWidth();
        float sy = ((float) height) / (float) bitmap.getHeight();
        matrix.postScale(sx, sy);
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Raises alpha from 0 to 255 over duration. The end listener clears animating, which ends the
     * render thread with the image fully shown.
     */
    public void startFadeIn() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 255);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                alpha = value;
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });

        valueAnimator.start();
    }

    /**
     * Lowers alpha from 255 to 0. When it ends, the thread's finish clears the surface because
     * fadeIn is false.
     */
    public void startFadeOut() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                alpha = value;
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });

        valueAnimator.start();
    }

    /**
     * The ValueAnimator must be started on a thread with a Looper, normally the main thread.
     * fadeIn is stored even when a run is already active.
     */
    public void startRendering(boolean fadeIn) {
        this.fadeIn = fadeIn;
        if (renderThread == null) {
            // This is set before the thread starts, so its first check does not stop it at once.
            animating = true;
            if (fadeIn) {
                startFadeIn();
            } else {
                startFadeOut();
            }
            renderThread = new RenderThread(getHolder());
            renderThread.start();
        }
    }
}
