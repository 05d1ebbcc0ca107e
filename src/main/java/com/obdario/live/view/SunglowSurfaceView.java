/*
 * Draws one bitmap on a transparent surface from a background thread, rotating it a further step
 * about the screen center on each frame. startRendering starts at most one RenderThread.
 * stopRendering and surfaceDestroyed clear its running flag and drop the reference, so the thread
 * leaves its loop after the current frame. The thread and the view share the matrix and the bitmap
 * field.
 */
package com.obdario.live.view;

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

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

public class SunglowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ZanView";
    private RenderThread renderThread;
    private SurfaceHolder  surfaceHolder;
    private Paint paint = null;
    private Bitmap bitmap;

    Matrix matrix;

    public SunglowSurfaceView(Context context) {
        this(context, null);
    }

    public SunglowSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Z order on top plus a translucent format let the per-frame clear to transparent show the
     * views behind. The default bitmap is scaled to a square of screen width.
     */
    public SunglowSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
         setZOrderOnTop(true);
         setZOrderMediaOverlay(true);
         getHolder().setFormat(PixelFormat.TRANSLUCENT);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);

        matrix = new Matrix();

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.prompt_medal_gif01);
        bitmap = Bitmap.createScaledBitmap(bitmap,
                ApplicationBase.screenWidth, ApplicationBase.screenWidth, true);
    }

    /**
     * Does nothing while a thread is held. After a stop a new thread can start, and its
     * matrixApplied is false, so the shared matrix is rebuilt from reset.
     */
    public void startRendering() {
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
    }


    /**
     * Replaces the bitmap field, so the next frame drawn uses the new image at the given size.
     */
    public void loadScaledBitmap(int res,int width,int height){

        bitmap = BitmapFactory.decodeResource(getResources(), res);
        bitmap = Bitmap.createScaledBitmap(bitmap,
                width, height, true);
    }

    /**
     * Only clears the flag. The thread is not joined and ends after finishing its current frame
     * and sleep.
     */
    public void stopRendering() {
        if (renderThread != null) {
            renderThread.running = false;
            renderThread = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderThread != null) {
            renderThread.running = false;
            renderThread = null;
        }
    }

    class RenderThread extends Thread {
        boolean running = true;
        boolean matrixApplied = false;
        @Override
        public void run() {
            super.run();

            int index = 0;

            while (running) {
                long st = System.currentTimeMillis();
                Canvas canvas = null;
                try {
                    synchronized (surfaceHolder) {
                        canvas = surfaceHolder.lockCanvas();


                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


                        // Built once per thread. It shifts the square down so it is vertically
                        // centered, then scales it by 1.5 about the screen center. On 1080x1920
                        // the shift is 960 - 540 = 420, so the square spans 420 to 1500 before
                        // scaling.
                        if(!matrixApplied) {
                            matrix.reset();
                            matrix.postTranslate(0, ApplicationBase.screenHeight/2-ApplicationBase.screenWidth/2);
                            matrix.postScale(1.5f, 1.5f, ApplicationBase.screenWidth / 2, ApplicationBase.screenHeight / 2);
                            matrixApplied = true;
                        }

                        // postRotate adds to the existing matrix, and index grows by 48 each
                        // frame. The added angle is 48, 96, 144… (mod 360), so the total angle
                        // after three frames is 48 + 96 + 144 = 288 degrees.
                        matrix.postRotate((index+=48)%360, ApplicationBase.screenWidth/2, ApplicationBase.screenHeight/2);


                        canvas.drawBitmap(bitmap, matrix, paint);


                    }
                } catch (Exception e) {

                } finally {
                    // lockCanvas can return null when the surface isn't ready. drawColor then
                    // throws, the exception is swallowed, and the canvas is only posted back when
                    // one was locked.
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                   }
                }

                try {
                    // Gives roughly 300 ms plus drawing time between frames.
                    Thread.sleep(300);
                } catch (InterruptedException e) {}
            }
        }
    }

}
