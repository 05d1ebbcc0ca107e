/*
 * A transparent SurfaceView drawn above other views that animates queued GiftItems on a background
 * DrawThread, with frames about 20 ms apart. addGift queues an item, up to a cap, and starts a
 * thread if none is running. The thread stops by itself once the queue has finished, clearing the
 * queue and nulling drawThread, so the next addGift starts a fresh thread. lock is held for each
 * frame, for queue additions and for surface teardown. After surfaceDestroyed, addGift does
 * nothing until setDestroyed(false) is called.
 */
package com.obdario.common.view.giftView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdario.common.view.giftView.path.GiftItem;
import com.obdario.control.util.SoundManager;

import java.util.ArrayList;

public class GiftView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "ZanView";
    private SurfaceHolder holder;
    private DrawThread drawThread;

    /**
     * Held by the draw thread for each whole frame, so addGift and surfaceDestroyed wait until the
     * current frame has been posted.
     */
    private final Object lock = new Object();

    private boolean destroyed = false;

    private Paint paint;

    /**
     * reportState plays sound 4 when this is 1 and sound 5 otherwise; startDrawing sets it to 2
     * just before reporting.
     */
    int mode = 1;

    /**
     * Chooses the second playSound argument: 1 when false, 5 when true.
     */
    public boolean fullScreen = false;

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }


    public DrawThread getDrawThread() {
        return drawThread;
    }

    private ArrayList<GiftItem> gifQueue = new ArrayList<GiftItem>();

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Runs under lock, so a frame in progress finishes before running is cleared; the thread then
     * exits at its next loop check.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        destroyed = true;
        synchronized (lock) {
            if (drawThread != null) {
                drawThread.running = false;
                drawThread = null;
            }
        }
    }

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public class DrawThread extends Thread {
        volatile boolean running = true;

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            super.run();
            long start;
            while (running && !isInterrupted()) {
                start = System.currentTimeMillis();
                synchronized (lock) {
                    // A null canvas, when the surface is unavailable, ends the thread without
                    // drawing.
                    final Canvas canvas = holder.lockCanvas();
                    if (canvas == null) {
                        running = false;
                        break;
                    }
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // finished ends up holding the flag of the last non-null item, read before
                    // that item draws. For example, [A finished, B moving] keeps running, and an
                    // empty queue stops the thread at once.
                    boolean finished = true;
                    if (gifQueue != null && gifQueue.size() > 0) {
                        for (int i = 0; i < gifQueue.size(); i++) {
                            if (gifQueue.get(i) != null) {
                                finished = gifQueue.get(i).finished;
                                gifQueue.get(i).draw(canvas, paint);
                            }
                        }
                        // At most one item is removed per frame, and only from the head. A
                        // finished item behind a moving one stays in the queue until it reaches
                        // the front.
                        if (gifQueue.size() > 0 && gifQueue.get(0) != null && gifQueue.get(0).finished) {
                            gifQueue.remove(0);
                        }
                    }
                    // The thread clears drawThread itself, so startDrawing will create a new
                    // thread for the next gift.
                    if (finished) {
                        running = false;
                        drawThread = null;
                        gifQueue.clear();
                    }
                    holder.unlockCanvasAndPost(canvas);
                }
                try {
                    // Sleeps for whatever remains of the 20 ms frame. For example, an 8 ms frame
                    // sleeps 12 ms, and a 25 ms frame sleeps 0.
                    long sleepTime = Math.max(0, 20 - (System.currentTimeMillis() - start));
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        }
    }

    /**
     * The check is size <= 15, so the queue can reach 16 items: at 15 the item is added, and at 16
     * it is dropped. startDrawing and the sound still run when an item is dropped.
     */
    public void addGift(GiftItem item) {
        if (!destroyed) {
            synchronized (lock) {
                if (gifQueue.size() <= 15) {
                    gifQueue.add(item);
                }
            }
            startDrawing();
        }
    }

    private void reportState() {
        SoundManager.getInstance().playSound(mode == 1 ? 4 : 5, !fullScreen ? 1 : 5);
    }

    public void startDrawing() {
        if (drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }
        mode = 2;
        reportState();
    }

    /**
     * Cancels each item's animator so positions stop updating, and interrupts the thread so it
     * wakes from its sleep and exits. The queue itself is kept.
     */
    public void stopDrawing() {
        if (drawThread != null) {
            for (int i = 0; i < gifQueue.size(); i++) {
                gifQueue.get(i).cancel();
            }

            drawThread.running = false;
            drawThread.interrupt();
            drawThread = null;
        }


    }
}
