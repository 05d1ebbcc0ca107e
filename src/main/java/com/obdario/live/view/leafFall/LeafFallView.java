/*
 * Draws falling Leaf sprites on a transparent SurfaceView layered above other views, using a
 * background thread that aims for one frame every 20 ms. addLeaf keeps at most 30 leaves and
 * starts a DrawThread if none is running. Each frame clears the canvas and draws every leaf, and
 * the thread ends itself once the last leaf in the list is finished. lock guards the leaf list and
 * each frame's canvas work. surfaceDestroyed stops the thread and sets released, so new leaves are
 * dropped until the surface is created again.
 */
package com.obdario.live.view.leafFall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class LeafFallView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAg = "LearFallView";

    private final Object lock = new Object();
    private SurfaceHolder surfaceHolder;
    private DrawThread drawThread;
    private Paint paint;
    private boolean released = false;

    private ArrayList<Leaf> leaves = new ArrayList<>();

    public LeafFallView(Context context) {
        this(context, null);
    }

    public LeafFallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeafFallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Placing the view on top with a translucent format lets only the leaves show over the
        // views beneath it.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        released = false;
        // A thread may already have been started by addLeaf, so a second one is not created.
        if (drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once the surface is gone, released stays true until it is created again, so addLeaf
        // ignores leaves meanwhile.
        released = true;
        synchronized (lock) {
            if (drawThread != null) {
                drawThread.running = false;
                drawThread = null;
            }
        }
    }

    public void addLeaf(Leaf leaf) {
        if (!released) {
            synchronized (lock) {
                leaves.add(leaf);
                // Past 30 leaves the oldest is dropped; the 31st add removes index 0.
                if (leaves.size() > 30) {
                    leaves.remove(0);
                }
            }
            startDrawing();
        }
    }

    public void startDrawing() {
        if (drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }
    }

    public void stopDrawing() {
        if (drawThread != null) {
            // Animators are cancelled first, so leaf positions stop changing before the loop is
            // told to end.
            for (int i = 0; i < leaves.size(); i++) {
                leaves.get(i).cancelAnimation();
            }
            drawThread.running = false;
            drawThread = null;
        }
    }

    class DrawThread extends Thread {
        /**
         * Other threads clear this flag to stop the loop after its current frame.
         */
        boolean running = true;

        @Override
        public void run() {
            super.run();
            Canvas canvas = null;

            while (running) {
                long time = System.currentTimeMillis();

                synchronized (lock) {
                    try {
                        // If lockCanvas returns null, drawColor throws and the catch logs it; the
                        // finally block skips unlocking because canvas is null.
                        canvas = surfaceHolder.lockCanvas();
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // finished ends up holding only the last leaf's flag, read before that
                        // leaf is drawn this frame. An empty list leaves it true, so the thread
                        // stops on its first frame.
                        boolean finished = true;
                        for (int i = 0; i < leaves.size(); i++) {
                            finished = leaves.get(i).finished;
                            leaves.get(i).draw(canvas, paint);
                        }
                        if (finished) {
                            running = false;
                            // Clearing the reference lets the next addLeaf start a fresh thread.
                            drawThread = null;
                        }
                    } catch (Exception e) {
                        Log.d("Ryan", "e==" + e.getLocalizedMessage());
                    } finally {
                        if (canvas != null) surfaceHolder.unlockCanvasAndPost(canvas);
                    }

                }

                // The remaining part of the 20 ms frame is slept: a 6 ms frame sleeps 14 ms, and a
                // 25 ms frame gives -5, which is clamped to 0.
                time = 20 - (System.currentTimeMillis() - time);
                time = Math.max(0, time);
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
