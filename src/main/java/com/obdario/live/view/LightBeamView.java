/*
 * A transparent SurfaceView drawn over other views that animates up to 30 LightBeam objects on a
 * background thread at a roughly 20 ms frame pace. addBeam appends a beam and starts the thread if
 * none is running. Each frame clears the canvas and draws every beam. The holder object is the
 * lock shared by addBeam, the frame loop and surfaceDestroyed. A null drawThread means no thread
 * is running: it is started by surfaceCreated, addBeam or startDrawing, and stopped by
 * stopDrawing, surfaceDestroyed or any exception in a frame.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;

public class LightBeamView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = ("ZanView");

    /**
     * Capped at 30 by addBeam, which drops the oldest entry when the cap is exceeded.
     */
    private ArrayList<LightBeam> beams = new ArrayList<LightBeam>();
    private SurfaceHolder holder;
    private Paint paint;
    /**
     * Stopping clears the running flag and this reference, so the next startDrawing creates a
     * fresh thread. The old thread is not joined and finishes its current frame and sleep.
     */
    private LightBeamDrawThread drawThread;

    public LightBeamView(Context context) {
        this(context, null);
    }

    public void stopDrawing() {
        if (drawThread != null) {
            drawThread.running = false;
            drawThread = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (drawThread == null) {
            drawThread = new LightBeamView.LightBeamDrawThread();
            drawThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Taking the holder lock makes this wait until any frame that is being drawn releases the
        // lock.
        synchronized (this.holder) {
            if (drawThread != null) {
                drawThread.running = false;
                drawThread = null;
            }
        }
    }

    class LightBeamDrawThread extends Thread {

        boolean running = true;

        @Override
        public void run() {
            super.run();
            while (running) {
                long start = System.currentTimeMillis();
                Canvas canvas = null;
                try {
                    synchronized (holder) {
                        // lockCanvas returns null when the surface is not ready. The drawColor
                        // call then throws, and the catch block ends this thread.
                        canvas = holder.lockCanvas();
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        for (int i = 0; i < beams.size(); i++) {
                            boolean finished = beams.get(i).visible;
                            beams.get(i).draw(canvas, paint);
                        }
                    }
                } catch (Exception e) {
                    AppLogs.logWarningWithTag("Ryan", "e--" + e.getLocalizedMessage());
                    running = false;
                    // The reference is cleared only if it still points at this thread, so a
                    // replacement started in the meantime is kept.
                    if (drawThread == this) {
                        drawThread = null;
                    }
                } finally {
                    // The canvas is posted even when drawing threw after it was locked, which
                    // keeps the surface unlocked.
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                long used = System.currentTimeMillis() - start;
                try {
                    // Pads each frame to 20 ms. For example, a 7 ms frame sleeps 13 ms, and a 25
                    // ms frame sleeps 0.
                    Thread.sleep(Math.max(0, 20 - used));
                } catch (InterruptedException e) {

                }
            }
        }
    }

    public LightBeamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightBeamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Drawing on top with a transparent format lets the beams overlay the views beneath them.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    /**
     * Adding a 31st beam removes the beam at index 0, so the list never holds more than 30.
     */
    public void addBeam(LightBeam beam) {
        synchronized (holder) {
            this.beams.add(beam);
            if (beams.size() > 30) {
                beams.remove(0);
            }
        }
     // Called outside the lock. It starts a thread only when none is recorded.
     startDrawing();
    }

    public void startDrawing() {
        if (drawThread == null) {
            drawThread = new LightBeamView.LightBeamDrawThread();
            drawThread.start();
        }
    }

    public void clearBeams(){
        if(beams!=null) beams.clear();
    }

}
