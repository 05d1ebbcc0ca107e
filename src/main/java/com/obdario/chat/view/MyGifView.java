/*
 * Plays an animated image decoded from a raw resource. setResId decodes a new Movie only when the
 * id changes, and onDraw picks the frame from time elapsed since the first draw, then invalidates
 * itself to keep redrawing. startTime is set once and never reset, so a new resource continues
 * from the same running clock.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gif播放View
 */
public class MyGifView extends View {

    private Movie movie;
    /**
     * Uptime of the first frame drawn with a movie; zero means no frame has been drawn yet.
     */
    private long startTime;
    private int resId = 0; //资源定义的id
    private int prevResId = 0;

    public MyGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getResId() {
        return resId;
    }

    // 按已播放时长选取当前帧绘制，并不断重绘以形成动画
    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            long currentTime = SystemClock.uptimeMillis();
            if (startTime == 0) {
                startTime = currentTime;
            }
            if (movie != null) {
                int dur = movie.duration();
                // Elapsed time wraps at the duration: 2500 ms elapsed with a 1000 ms movie shows
                // the frame at 500 ms; a zero duration always shows frame 0 and avoids division by
                // zero.
                int relTime = dur == 0 ? 0 : (int) ((currentTime - startTime) % dur);
                movie.setTime(relTime);
                movie.draw(canvas, 0, 0);
                invalidate();
            }
        }
        super.onDraw(canvas);
    }

    public void setResId(int resId) {
        // Decoding happens only when the id differs from the previous one, so repeating the same
        // id keeps the current movie; since resId starts at 0, passing 0 first decodes nothing.
        this.prevResId = this.resId;
        this.resId = resId;
        if (prevResId != this.resId) {
            movie = Movie.decodeStream(getResources().openRawResource(
                    this.resId));
        }
    }
}
