package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * Surface view whose background thread draws frames about every 16 ms while the surface exists. It
 * is drawn on top of the window with a translucent format, so transparent pixels show the views
 * behind it.
 */
public abstract class RenderView extends SurfaceView implements SurfaceHolder.Callback {

    public interface Renderer {

        /**
         * @param canvas  the canvas on which to draw
         * @param elapsed milliseconds since the render thread started
         */
        void draw(Canvas canvas, long elapsed);
    }

    private List<Renderer> renderers;

    private final Object lock = new Object();

    private RenderThread renderThread;

    public RenderView(Context context) {
        this(context, null);
    }

    public RenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
        /**  此方法会让背景透明,否则会有黑色背景  **/
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Override this to return a list of Renderers to be rendered on the canvas
     * in order.
     *
     * @return the renderers, or null to use {@link #onRender(Canvas, long)}
     */
    protected List<Renderer> getRenderers() {
        return null;
    }

    /**
     * Override this to do your own rendering. Called only when
     * {@link #getRenderers()} returns null; the default implementation does nothing.
     *
     * @param canvas
     * @param elapsed
     */
    protected void onRender(Canvas canvas, long elapsed) {

    }

    private void renderFrame(Canvas canvas, long elapsed) {
        // The renderers are fetched once per surface creation; a null list hands drawing to
        // onRender.
        if (renderers != null) {
            int len = renderers.size();
            for (int i = 0; i < len; i++) {
                renderers.get(i).draw(canvas, elapsed);
            }
        } else {
            onRender(canvas, elapsed);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder
     * , int, int, int)
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder
     * )
     */
    public void surfaceCreated(SurfaceHolder holder) {
        renderers = getRenderers();
        // An empty list is rejected, so subclasses must return either null or at least one
        // renderer.
        if (renderers != null && renderers.isEmpty()) {
            throw new IllegalStateException();
        }
        renderThread = new RenderThread(holder);
        renderThread.start();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder
     * )
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Taking the lock waits for any frame in progress to finish, so no canvas is locked after
        // the surface is destroyed.
        synchronized (lock) {
            renderThread.setRunning(false);
        }
    }

    private class RenderThread extends Thread {
        /**
         * Integer division gives 16 ms; sleep time is added to the draw time, so the real rate is
         * below 60 fps.
         */
        private final static long FRAME_DELAY_MS = 1000 / 60;
        private boolean running = true;
        private SurfaceHolder holder;

        public RenderThread(SurfaceHolder holder) {
            super("RenderThread");
            this.holder = holder;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        public void run() {
            long startTime = System.currentTimeMillis();
            while (true) {
                // The running check and drawing happen under one lock, so surfaceDestroyed cannot
                // stop the thread halfway through a frame.
                synchronized (lock) {
                    if (!running) {
                        break;
                    }
                    Canvas canvas = holder.lockCanvas();
                    // lockCanvas can return null when the surface is not ready; that frame is
                    // skipped.
                    if (canvas != null) {
                        renderFrame(canvas, System.currentTimeMillis() - startTime);
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                try {
                    Thread.sleep(FRAME_DELAY_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
