/*
 * Transparent SurfaceView, drawn above its window, that shows the meteor shower and reports a tap
 * on a meteor. Construction creates the draw thread and starts a 30-second countdown whose ticks
 * post message 1, which the handler turns into a new animated meteor. onMeasure sets up the shared
 * MeteorShowerManager, and startThreads runs the draw loop, which each frame drops finished
 * meteors, clears the surface and redraws. The volatile stopped flag ends the loops;
 * surfaceDestroyed sets it, waits for the draw thread and then destroys the manager.
 */
package com.obdario.live.view.meteorshower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ViewCountDownTimer;

public class MeteorShowerSurface extends SurfaceView implements
        SurfaceHolder.Callback, View.OnTouchListener {
    private final String tag = "MeteorShowerSurface";
    private SurfaceHolder holder;
    private MeteorShowerManager manager;

    private Thread drawThread;
    private Thread slowThread;
    private Thread fastThread;
    /**
     * The UI and surface callbacks write this flag and the worker threads read it, so volatile
     * makes each loop see a change at its next check.
     */
    private volatile boolean stopped = false;

    private Context context;
    private int width, height;
    private long startTime = 0;
    private long lastTime = 0;
    private ViewCountDownTimer timer;
    private EventCallback callback;

    public MeteorShowerSurface(Context context) {
        super(context);
        init(context);
    }

    public MeteorShowerSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeteorShowerSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * A Handler built without a Looper argument binds to the constructing thread's looper, so
     * meteors are added there rather than on the ticker threads; message 1 adds an animated
     * meteor, 2 a trail.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    if (manager != null) {
                        manager.addAnimatedMeteor();
                    }
                }
                break;
                case 2: {
                    if (manager != null) {
                        manager.addTrailMeteor();
                    }
                }
                break;
            }
        }
    };

    private void removeFinishedMeteors() {
        if (manager != null) {
            manager.removeFinishedMeteors();
        }
    }

    class DrawLoop implements Runnable {
        @Override
        public void run() {
            while (!stopped) {
                removeFinishedMeteors();
                synchronized (holder) {
                    // lockCanvas returns null when no surface exists; the loop then sets stopped
                    // and ends, and this Thread object cannot be started again.
                    Canvas canvas = holder.lockCanvas();
                    if (canvas == null) {
                        stopped = true;
                        return;
                    }
                    // CLEAR mode erases the previous frame to full transparency; drawing a
                    // transparent color in the default mode would leave that frame in place.
                    canvas.drawColor(Color.TRANSPARENT,
                            PorterDuff.Mode.CLEAR);
                    manager.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Posts a trail request every 400 ms until stopped; an interrupted sleep is printed and the
     * next message is still posted.
     */
    class SlowTicker implements Runnable {
        @Override
        public void run() {
            while (!stopped) {
                try {
                    Thread.sleep(400);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Posts an animated-meteor request every 300 ms until stopped, handling an interrupted sleep
     * the same way.
     */
    class FastTicker implements Runnable {
        @Override
        public void run() {
            while (!stopped) {
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }
        }
    }

    private void startTimer() {
        // Counts down 30 seconds with a 300 ms tick interval.
        timer = new ViewCountDownTimer(30 * 1000, 300);
        timer.setListener(new ViewCountDownTimer.TickListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                // Ticks after stop are ignored, since only a hit in onTouch cancels the timer.
                if (!stopped) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        timer.start();
    }

    private void init(Context context) {
        this.context = context;
        startTime = System.currentTimeMillis();
        // Together with the transparent pixel format, this lets the view underneath show through
        // wherever nothing is drawn.
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        // The thread is created but not started; startThreads starts it, and a Thread may be
        // started only once.
        this.drawThread = new Thread(new DrawLoop());
        // The timer runs from construction, before onMeasure creates the manager, which is why the
        // handler checks manager for null.
        startTimer();
        this.setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // onMeasure may run more than once, and each run rewrites the shared screen size and calls
        // load again, decoding fresh bitmaps.
        manager = MeteorShowerManager.create(width, height);
        manager.load(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This only clears the flag; drawing starts when startThreads is called.
        stopped = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopped = true;
        // Dropping queued messages keeps the handler from adding meteors after the flag is set.
        handler.removeCallbacksAndMessages(null);
        // Waits for the draw loop to finish its current frame before the bitmaps are released.
        if (drawThread != null && drawThread != Thread.currentThread()) {
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        manager.destroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger going down is tested, using view-local coordinates.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float rawX = event.getX();
            float rawY = event.getY();
            if (manager != null) {
                MeteorSprite model = manager.hitTest(rawX, rawY);
                if (model != null) {
                    if (callback != null) {
                        // A hit reports event 121 with null arguments, then cancels the timer so
                        // its ticks add no more meteors; returning true consumes every touch.
                        callback.onEventWithArgs(121, null, null, null);
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        }
        return true;
    }

    public void setFastCallBack(EventCallback eventCallback) {
        this.callback = eventCallback;
    }


    /**
     * Call this after surfaceCreated: if the draw loop starts before a surface exists, lockCanvas
     * returns null and the loop ends for good.
     */
    public void startThreads() {
        if (drawThread != null) {
            drawThread.start();
        }

        if (slowThread != null) {
            slowThread.start();
        }

        if (fastThread != null) {
            fastThread.start();
        }
    }

    /**
     * This only raises the flag; the loops exit at their next check, and the timer keeps ticking
     * while its posts are skipped.
     */
    public void stop() {
        this.stopped = true;

    }

    /**
     * Recycles the manager's bitmaps and sprites without setting released, so adds are not
     * blocked; load must run again before new meteors are built.
     */
    public void clearMeteors() {
        manager.clearAll();
    }
}
