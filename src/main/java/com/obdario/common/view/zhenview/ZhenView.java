/*
 * View that plays a frame animation cut from one sprite-sheet bitmap laid out as a grid of columns
 * by rows. loadFrames decodes the sheet and clamps the grid size and frame count. start shows
 * frame 0 and posts nextFrame, which advances the frame, invalidates and reposts itself every rate
 * milliseconds. onDraw stretches the current cell over the whole view, and stop or detaching from
 * the window removes the pending runnable.
 */
package com.obdario.common.view.zhenview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 帧动画 view：一张按 columns × rows 排列的拼图，依次绘制前 frameCount 帧，每帧间隔 rate 毫秒。
 */
public class ZhenView extends View {

    private Bitmap sheet;
    private int columns = 1;
    private int rows = 1;
    private int frameCount = 1;
    private int frame;
    private int rate = 100;
    private boolean repeat;
    private boolean playing;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            // With frameCount 3, the frames go 0, 1, 2; then either they return to 0 when repeat
            // is set, or playback ends with frame 2 left on screen.
            if (frame + 1 < frameCount) {
                frame++;
            } else if (repeat) {
                frame = 0;
            } else {
                playing = false;
                return;
            }
            invalidate();
            postDelayed(this, rate);
        }
    };

    public ZhenView(Context context) {
        super(context);
    }

    public ZhenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZhenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 读取帧图
     *
     * @param columns    每行帧数
     * @param rows       行数
     * @param frameCount 总帧数
     */
    public void loadFrames(InputStream in, int columns, int rows, int frameCount) {
        // decodeStream returns null for data it cannot decode, which onDraw treats as nothing to
        // draw.
        sheet = BitmapFactory.decodeStream(in);
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        // The frame count is kept between 1 and the number of grid cells, so 4 columns, 2 rows and
        // a frameCount of 10 give 8.
        this.frameCount = Math.max(1, Math.min(frameCount, this.columns * this.rows));
        frame = 0;
        invalidate();
    }

    /** 读取帧图文件，读取失败时保持原样 */
    public void loadFrames(File file, int columns, int rows, int frameCount) {
        // try-with-resources closes the stream; on an IOException the previous sheet and settings
        // stay as they were.
        try (InputStream in = new FileInputStream(file)) {
            loadFrames(in, columns, rows, frameCount);
        } catch (IOException e) {
            // 文件不可读
        }
    }

    /** 每帧间隔（毫秒） */
    public void setRate(int rate) {
        this.rate = Math.max(1, rate);
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        // A second start while playing neither resets the frame nor posts a second runnable.
        if (playing) {
            return;
        }
        playing = true;
        frame = 0;
        invalidate();
        postDelayed(nextFrame, rate);
    }

    public void play() {
        start();
    }

    public void stop() {
        playing = false;
        removeCallbacks(nextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sheet == null || sheet.isRecycled()) {
            return;
        }
        // Cell size uses integer division. For a 400 x 200 sheet with 4 columns and 2 rows, each
        // cell is 100 x 100, and frame 5 is column 1, row 1, with source rect (100,100)-(200,200).
        int w = sheet.getWidth() / columns;
        int h = sheet.getHeight() / rows;
        int col = frame % columns;
        int row = frame / columns;
        src.set(col * w, row * h, col * w + w, row * h + h);
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(sheet, src, dst, null);
    }
}
