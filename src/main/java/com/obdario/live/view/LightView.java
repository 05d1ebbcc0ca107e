/*
 * A transparent SurfaceView drawn over other views that shows up to five Light objects, redrawn on
 * a background thread about every 20 ms. startLight runs a producer thread that, every 300 ms,
 * posts a new Light with the given alpha to the UI thread, where addLight stores it and makes sure
 * a draw thread exists. The draw thread stops itself once the newest light reports finished.
 * turnOff stops the producer. stopAndClear also releases the lights and stops drawing. lightOn is
 * shared by the producer loop and the guard in startLight.
 */
package com.obdario.live.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class LightView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = ("LightView");

    /**
     * Capped at five by addLight. The draw thread reads it under the holder lock.
     */
    private ArrayList<Light> lights = new ArrayList<Light>();
    private SurfaceHolder holder;
    private Paint paint;
    private LightDrawThread drawThread;
    private boolean lightOn;
    /**
     * Lights are posted to the UI thread only when this context is an Activity.
     */
    private Context context;

    public LightView(Context context) {
        this(context, null);
    }

    public boolean getLightState() {
        return this.lightOn;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (drawThread == null) {
            drawThread = new LightView.LightDrawThread();
            drawThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (drawThread != null) {
            drawThread.running = false;
            drawThread = null;
        }
    }

    class LightDrawThread extends Thread {

        boolean running = true;

        @Override
        public void run() {
            super.run();
            while (running) {
                long start = System.currentTimeMillis();
                Canvas canvas = null;
                try {
                    synchronized (holder) {
                        canvas = holder.lockCanvas();
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // Starts as true, so an empty list draws one cleared frame and then stops
                        // the thread. With [A finished, B running] drawing continues, and with [A
                        // running, B finished] it stops, because only the last light's flag
                        // remains.
                        boolean finished = true;
                        for (int i = 0; i < lights.size(); i++) {
                            finished = lights.get(i).finished;
                            lights.get(i).draw(canvas, paint);
                        }
                        // stop drawing once the last light has finished
                        if (finished) {
                            running = false;
                            // Clearing the reference lets the next addLight start a new thread
                            // through ensureDrawThread.
                            drawThread = null;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                long used = System.currentTimeMillis() - start;
                try {
                    Thread.sleep(Math.max(0, 20 - used));
                } catch (InterruptedException e) {

                }
            }
        }
    }

    public LightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    /**
     * Being synchronized and checking lightOn keeps a second producer from starting while one is
     * running. Every Light this producer creates uses the captured alpha.
     */
    public synchronized void startLight(int alpha) {
        if (lightOn)
            return;
        lightOn = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (lightOn) {
                    try {
                        // The sleep comes first, so the first light appears about 300 ms after the
                        // call.
                        Thread.sleep(300);
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Light light = new Light(context, alpha);
                                    addLight(light);
                                }
                            });

                        } else {
                            // With a non-Activity context the producer ends without adding lights,
                            // and resetting lightOn lets startLight be called again.
                            lightOn = false;
                        }

                    } catch (InterruptedException e) {
                        lightOn = false;
                    }
                }
            }
        }).start();
    }

    /**
     * A producer that is mid-sleep still posts one more light before it reads the flag and exits.
     */
    public void turnOff() {
        lightOn = false;
    }

    /**
     * Adding a sixth light drops the oldest, keeping the five most recent.
     */
    public void addLight(Light light) {
        this.lights.add(light);
        if (lights.size() > 5) {
            lights.remove(0);
        }
        ensureDrawThread();
    }

    public void ensureDrawThread() {
        if (drawThread == null) {
            drawThread = new LightView.LightDrawThread();
            drawThread.start();
        }
    }

    /**
     * Lights are released and removed only when a draw thread exists. If none does, the list is
     * left untouched.
     */
    public void stopAndClear() {
        lightOn = false;
        if (this.drawThread != null) {
            for (int i = 0; i < lights.size(); i++) {
                try {
                    lights.get(i).release();
                    // Decrementing i after the removal revisits the element that shifted into this
                    // slot. If release throws, that light stays in the list and the index moves
                    // past it.
                    lights.remove(i);
                    i--;
                } catch (Exception e) {
                }
            }
            this.drawThread.running = false;
            this.drawThread = null;
        }
    }


}
