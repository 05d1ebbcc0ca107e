/*
 * Shows meteors and stars held by the shared MeteorManager singleton. onMeasure fetches the
 * manager with the measured size and loads its bitmaps. startLoop starts a CountdownTicker built
 * with 10 000 and 300, whose onTick posts messages that spawn a meteor and a star, plus a GameLoop
 * thread that every 20 ms posts removeFinished and asks for a redraw. After endGame the loop posts
 * stopMeteors and exits; that call cancels the ticker and marks every sprite finished, and draw
 * then removes them.
 */
package com.obdario.live.view.liuxingyu;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LiuxingyuView extends View {
    private final String tag = "LiuxingyuView";
    private com.obdario.live.view.liuxingyu.MeteorManager meteorManager;
    private Context context;
    /**
     * 游戏是否结束 默认false
     */
    private boolean gameOver = false;
    /**
     * View宽
     */
    private int width;
    /**
     * view高
     */
    private int height;
    /**
     * Created by startTimer and cancelled and cleared by stopMeteors.
     */
    private CountdownTicker timer;

    /**
     * A non-null value means a loop is running and makes startLoop do nothing.
     */
    private Thread thread;

    public LiuxingyuView(Context context) {
        super(context);
        setContext(context);
    }

    public LiuxingyuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public LiuxingyuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * Bound to the Looper of the thread that builds the view, so every spawn and list removal runs
     * on that thread. The null checks cover messages that arrive before onMeasure has set the
     * manager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (meteorManager != null) {
                        meteorManager.spawnMeteor();
                    }
                    break;
                case 2:
                    if (meteorManager != null) {
                        meteorManager.spawnStar();
                    }
                    break;
            }
        }
    };

    private void startTimer() {
        // Built with a 10 000 total and a 300 interval.
        timer = new CountdownTicker(10 * 1000, 300);

        timer.setListener(new CountdownTicker.TickListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Once gameOver is set, further ticks spawn nothing.
                if (!gameOver) {
                    handler.sendEmptyMessage(1);//流星
                    handler.sendEmptyMessage(2);//星星
                }
            }

            @Override
            public void onFinish() {

            }
        });
        timer.start();
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // meteorManager is used without a null check, so onMeasure must have run before the first
        // draw.
        meteorManager.drawAll(canvas);
        // After the game ends, GameLoop no longer posts removals, so draw removes the finished
        // sprites itself.
        if (gameOver) {
            updateMeteors();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // The size is stored in static fields of the singleton, and init decodes the bitmaps again
        // on every measure pass.
        meteorManager = com.obdario.live.view.liuxingyu.MeteorManager.getInstance(width,height);
        meteorManager.init(context);
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    /**
     * 设置上下文
     *
     * @param context
     */
    private void setContext(Context context) {
        this.context = context;
    }

    private void updateMeteors() {
        if (meteorManager != null) {
            meteorManager.removeFinished();
        }
    }

    /**
     * Posted by the loop to the handler's thread. It moves each sprite off the left edge and marks it finished so the
     * next draw after endGame removes them.
     */
    private void stopMeteors() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing this lets startLoop start again, but gameOver stays true until
        // setGameOver(false), so a loop started before then posts stopMeteors and exits at once.
        thread = null;
        if (meteorManager == null) {
            return;
        }
        ArrayList<MeteorBase> sprites = meteorManager.getSprites();
        if (sprites != null && sprites.size() > 0) {
            for (int i = 0; i < sprites.size(); i++) {
                MeteorBase sprite = sprites.get(i);
                if (sprite != null) {
                    // A negative x equal to the sprite's width puts it entirely left of the view.
                    sprite.x = -sprite.getWidth();
                    sprite.finished = true;
                }
            }

            postInvalidate();
        }
    }

    class GameLoop implements Runnable {
        @Override
        public void run() {
            while (true) {
                if (!gameOver) {
                    // The removal is posted to the handler so the sprite list changes only on the
                    // handler's thread, the same thread that does the spawning.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateMeteors();
                        }
                    });
                    // postInvalidate can be called from this worker thread; invalidate cannot.
                    postInvalidate();

                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    // The loop ends straight after posting, so stopMeteors runs once for each
                    // loop.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopMeteors();
                        }
                    });
                    return;
                }
            }
        }
    }

    public void startLoop() {
        if (thread == null) {
            thread = new Thread(new GameLoop());
            // The ticker starts before the thread, so spawns and redraws begin together.
            startTimer();
            thread.start();
        }
    }

    public void endGame() {
        gameOver = true;
    }

    /**
     * 清空流星缓存
     */
    public void clearMeteors() {
        // This recycles the shared bitmaps and blocks spawns until a later onMeasure calls init
        // again.
        meteorManager.releaseAll();
    }




}
