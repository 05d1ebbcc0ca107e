/*
 * Draws a row of thin rounded bars that react to a recording volume, or a centred text label once
 * setContent is called. The constructor sets up the paints and builds 50 groups of bars plus the
 * displayed row, each holding one bar per heightRatios entry. setVolume drives two loops through
 * AnimationHandler messages. Below volume 5, a looping intro (message 2) slides a fixed height
 * profile across the row. From 5 up, setVolume gives idle group bars a new peak and starts the
 * per-frame loop (message 1), where each displayed bar takes the tallest height among the bars at
 * its position in all groups. stop sets the stopped flag and removes queued messages, which ends
 * both loops.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.AppTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 语音按钮(含声音振幅动画效果)
 */
public class VoiceButton extends View {

    /**
     * Every inner list has one Bar per heightRatios entry, so barGroups.get(j).get(i) lines up
     * with bars.get(i); the frame loop relies on that index match.
     */
    List<List<Bar>> barGroups = new ArrayList<>();
    /**
     * The row that onDraw draws; its rect heights are rewritten by the handler and by shrinkBars.
     */
    List<Bar> bars = new ArrayList<>();
    private int barWidth = AppTool.dip2px(ApplicationBase.instance, 1.67f);
    private int barGap = AppTool.dip2px(ApplicationBase.instance, 1.0f);
    /**
     * Upper clamp, in dp before dip2px, for animated heights; setVolume also uses it as the base
     * of the random peak cap.
     */
    private int maxBarHeight = 25;
    /**
     * In milliseconds. One frame advances progress by 16 / duration, so 400 ms gives 0.04 per
     * frame, about 25 frames per swing.
     */
    private int animDuration = 400;
    private Interpolator interpolator = new LinearInterpolator();
    private final int baseHeight = 20; // 底部条基础高度
    private final float startRatio = 0.42f;//底部起始放大比率
    private final float endRatio = 0.8f;// 底部结束放大比率
    private float currentRatio = startRatio; // 当前放大比率
    private Rect textBounds = new Rect();//用于计算文字的长宽
    /**
     * Starts true, so no loop reschedules itself until setVolume clears it.
     */
    private volatile boolean stopped = true; // 是否停止
    private AnimationHandler handler = new AnimationHandler();
    private boolean introRunning = false; // 片头动画是否正在播放标记

    private int introIndex = 0; // 片头动画条索引标记
    /**
     * Heights, in dp before halving, of the seven-bar profile the intro slides across the row;
     * bars outside the profile get 20.
     */
    private static int[] barWeights = new int[]{20, 25, 30, 35, 30, 25, 20};

    private Random random = new Random();

    /**
     * 各条的高度比例
     */
    float[] heightRatios = {
            0.3f, 0.3f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f,
            0.7f, 0.5f, 0.3f, 0.5f,
            0.8f,
            1.0f, 0.8f, 0.5f, 0.3f, 0.5f, 0.7f, 0.6f,
            0.5f, 0.4f, 0.3f, 0.2f, 0.3f, 0.3f
    };

    /**
     * 每条长条的个人属性
     */
    private static class Bar {
        RectF rect;
        int maxHeight;
        int currentHeight;
        /**
         * While true, the bar's height shrinks from maxHeight as progress grows; while false, it
         * grows toward maxHeight.
         */
        boolean expanding = true;
        float scale = 1.0f;

        /**
         * Runs from 0 to 1 over one swing. Progress at 1 or more with expanding true marks an idle
         * bar: the frame loop skips it, and setVolume may give it a new peak.
         */
        float progress = 1.0f;
        int duration = 0;
    }

    public VoiceButton(Context context) {
        this(context, null);
    }

    public VoiceButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bgPaint = new Paint();//创建画笔
        bgPaint.setColor(Color.parseColor("#80000000"));
        bgPaint.setStyle(Paint.Style.FILL);//设置画笔模式为填充
        bgPaint.setStrokeCap(Paint.Cap.ROUND); // 笔头为圆形
        bgPaint.setStrokeJoin(Paint.Join.ROUND); // 交接处为圆形

        textPaint = new Paint();//创建画笔
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setStyle(Paint.Style.FILL);//设置画笔模式为填充
        textPaint.setStrokeCap(Paint.Cap.ROUND); // 笔头为圆形
        textPaint.setStrokeJoin(Paint.Join.ROUND); // 交接处为圆形
        textPaint.setTextSize(dipToPx(context, 14));//设置文字大小
        textPaint.setAntiAlias(true);//文字抗锯齿
        // Field initializers such as barWidth have already run, so the rects built here use the
        // converted widths.
        buildBarGroups();
    }

    /**
     * 按钮背景画笔
     */
    private Paint bgPaint;

    /**
     * 文字画笔
     */
    private Paint textPaint;

    /**
     * Drawing is centred on the view. The bar row is shifted left by half its span, so the middle
     * bar sits on the centre: 25 bars with a 3 px width and a 2 px gap shift by 12 × 5 = 60 px.
     * Each rect is kept symmetric about 0 vertically.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        if (hasContent) {
            // drawText places the baseline at y, so half the text height below the centre roughly
            // centres the glyphs.
            int height = textBounds.height() / 2;
            int width = textBounds.width() / 2;
            canvas.drawText(content, -width, height, textPaint);
        } else {
            canvas.translate(-( (bars.size() - 1) * 1.0f / 2f * (barWidth + barGap)), 0);
            for (Bar bar : bars) {
                canvas.drawRoundRect(bar.rect, bar.rect.width() + 50,
                        bar.rect.height() + 50, bgPaint);
                canvas.translate(barWidth + barGap, 0);
            }
        }
        canvas.restore();
    }

    /**
     * Set only by setContent; while true, onDraw draws the text and no bars.
     */
    private boolean hasContent = false;
    private String content = null;

    /**
     * 内容
     * @param content
     */
    public void setContent(String content){
        hasContent = true;
        this.content = content;
        // Bounds are measured once here, so the centring in onDraw holds only while textPaint's
        // size stays the same. No invalidate is issued, so the text appears on the next redraw.
        textPaint.getTextBounds(content, 0, content.length(), textBounds);
    }

    /**
     * Applied in the frame loop to each progress value before it becomes a height; the default
     * linear interpolator leaves progress unchanged.
     */
    public void setInterpolator(Interpolator interpolator){
        this.interpolator = interpolator;
    }

    /**
     * 构建不同类型的条
     */
    private void buildBarGroups() {
        // Group bars get a duration of animDuration / ratio, so shorter bars swing more slowly:
        // ratio 0.5 gives 800 ms and ratio 1.0 gives 400 ms. The method ends by building the
        // displayed row.
        barGroups.clear();
        for (int c = 0; c < 50; c++) { // 50组
            List<Bar> column = new ArrayList<>();

            for (float ratio : heightRatios) {
                // Truncated to int, so 20 × 0.3 gives 6 and 20 × 0.2 gives 4; the rect puts half
                // of that above 0 and half below.
                int maxHeight = (int) (baseHeight * ratio);
                RectF rect = new RectF(0, -maxHeight / 2, barWidth, maxHeight / 2);

                Bar bar = new Bar();
                bar.maxHeight = maxHeight;
                bar.rect = rect;
                // nextInt needs a positive bound; the smallest ratio, 0.2, still gives 4.
                bar.currentHeight = new Random().nextInt(maxHeight);
                bar.scale = ratio;
                bar.duration = (int) (animDuration * (1.0f / ratio)); // 动画时长
                column.add(bar);
            }
            barGroups.add(column);
        }
        initBars();
    }

    /**
     * 重置
     */
    private void resetBars() {
        // Marks every group bar idle (progress 1, expanding), which the frame loop skips and
        // setVolume can give a new peak.
        for (List<Bar> column : barGroups) {
            for (Bar bar : column) {
                bar.progress = 1.0f;
                bar.expanding = true;
            }
        }
    }

    /**
     * 恢复收回条到初始状态
     */
    private void shrinkBars() {
        // Acts only while stopped, which means on the first setVolume call after construction or
        // after stop(), because setVolume calls this before clearing the flag. It flattens the
        // displayed bars to 10 dp tall.
        if (stopped) {
            for (Bar bar : bars) {
                bar.rect.top = -AppTool.dip2px(ApplicationBase.instance, 5.0f);
                bar.rect.bottom = AppTool.dip2px(ApplicationBase.instance, 5.0f);
            }
            invalidate();
        }
    }

    /**
     * 生成新条，随机处理
     */
    public void initBars(){
        // Unlike group bars, displayed bars keep the base duration. The frame loop resets their
        // currentHeight to 0 at the start of each pass, so the random start value does not carry
        // into the animation.
        bars.clear();
        for (float ratio : heightRatios) {
            int maxHeight = (int) (baseHeight * ratio);
            RectF rect = new RectF(0, -maxHeight / 2, barWidth, maxHeight / 2);

            Bar bar = new Bar();
            bar.maxHeight = maxHeight;
            bar.rect = rect;
            bar.currentHeight = new Random().nextInt(maxHeight);
            bar.scale = ratio;
            bar.duration = animDuration;
            bars.add(bar);
        }
    }

    /**
     * 把dip转成px
     *
     * @param context 上下文
     * @param dip     dip
     * @return px
     */
    private static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 14 dp at density 2.75 is 38.5,
        // which becomes 39.
        return (int) (dip * density + 0.5f);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * view, so these messages and their invalidate calls run on that thread.
     */
    public class AnimationHandler extends Handler {

        AnimationHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Drops any queued frame message, so setVolume's immediate sends and the 16 ms
                // repost do not stack into parallel loops.
                handler.removeMessages(1);
                for (int i = 0; i < bars.size(); i++) {
                    Bar bar = bars.get(i);
                    bar.currentHeight = 0;
                    for (int j = 0; j < barGroups.size(); j++) {
                        Bar refer = barGroups.get(j).get(i);
                        if (refer.progress >= 1 && refer.expanding) {
                            continue;
                        }
                        // One 16 ms frame of progress; a group bar with an 800 ms duration
                        // advances 0.02 per frame. A growing swing that reaches 1 restarts at 0
                        // with expanding true and then shrinks. A shrinking swing that reaches 1
                        // keeps its progress and goes idle.
                        float step = 16f / refer.duration; // 每帧进度
                        float tProgress = refer.progress + step;
                        float timeRatio = interpolator.getInterpolation(tProgress);
                        int timeCurrentHeight = refer.expanding ? (int) ((1.0f - timeRatio) * refer.maxHeight)
                                : (int) (timeRatio * refer.maxHeight);
                        if (tProgress >= 1) {
                            if (!refer.expanding) {
                                refer.progress = 0.0f;
                            } else {
                                refer.progress = tProgress;
                            }
                            refer.expanding = true;
                        } else {
                            refer.progress = tProgress;
                        }
                        // Clamped to 10..maxBarHeight, then the largest value from the groups
                        // checked so far is kept. For example, heights 14, 8 and 20 from three
                        // groups end at 20, with the 8 first raised to 10.
                        timeCurrentHeight = Math.max(timeCurrentHeight, 10);
                        timeCurrentHeight = Math.min(timeCurrentHeight, maxBarHeight);
                        timeCurrentHeight = Math.max(timeCurrentHeight, bar.currentHeight);
                        // Converted from dp to pixels and split evenly above and below 0, matching
                        // the centring in onDraw.
                        bar.rect.top = -AppTool.dip2px(ApplicationBase.instance, timeCurrentHeight) * 1f / 2f;
                        bar.rect.bottom = AppTool.dip2px(ApplicationBase.instance, timeCurrentHeight) * 1f / 2f;
                        bar.currentHeight = timeCurrentHeight;
                    }
                }
                invalidate();
                // Reschedules every 16 ms until stop() sets the flag.
                if (!stopped) {
                    handler.sendEmptyMessageDelayed(1, 16);
                }
            } else if (msg.what == 2) {
                // Ignores stale intro messages once a louder setVolume call has ended the intro.
                if (!introRunning) {
                    return;
                }
                // Marks all group bars idle, so the next loud setVolume call finds them ready for
                // a new peak.
                resetBars();

                handler.removeMessages(1);
                for (int i = 0; i < bars.size(); i++) {
                    Bar bar = bars.get(i);
                    // Bar i takes weight i − introIndex when that falls in 0..6. introIndex starts
                    // at the last bar and drops by one every 100 ms, so the profile enters from
                    // the right and moves left. When introIndex reaches −7, the profile has left
                    // the row and the index wraps back to the last bar.
                    if (i - introIndex >= 0 && i - introIndex < barWeights.length) {
                        bar.currentHeight = barWeights[i - introIndex];
                    } else {
                        bar.currentHeight = 20;
                    }
                    // Weights are halved with integer division before dip2px: 25 becomes 12 dp and
                    // 35 becomes 17 dp.
                    bar.currentHeight = AppTool.dip2px(ApplicationBase.instance, bar.currentHeight / 2);
                    bar.rect.top = -bar.currentHeight / 2;
                    bar.rect.bottom = bar.currentHeight / 2;
                }
                introIndex--;
                if (introIndex == -barWeights.length) {
                    introIndex = bars.size() - 1;
                }

                invalidate();
                if (!stopped) {
                    handler.sendEmptyMessageDelayed(2, 100);
                }
            }
        }
    }

    /**
     * 停止录音动画
     */
    public void stop() {
        // Heights are left as they are; the next setVolume call flattens them through shrinkBars
        // because stopped is true.
        stopped = true;
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 根据音量展示动画效果
     * @param volume
     */
    public void setVolume(int volume) {
        // Volumes below 5 schedule the intro once, 150 ms later; while it runs, further quiet
        // calls schedule nothing more. Louder calls end the intro and give idle group bars a peak
        // of scale × volume, capped at maxBarHeight minus a random 0..7. For example, scale 0.5
        // and volume 40 give min(20, 25 − r).
        shrinkBars();
        stopped = false;
        if (volume < 5) {
            if (handler != null && !introRunning) {
                introRunning = true;
                introIndex = bars.size() - 1;
                handler.sendEmptyMessageDelayed(2, 150);
            }
            return;
        }
        introRunning = false;
        if (handler != null) {
            handler.removeMessages(2);
        }

        // The scan stops after the first group that had an idle bar, so one call gives new peaks
        // to at most one group's bars. A frame message is sent either way.
        boolean ready = false;
        for (List<Bar> column : barGroups) {
            for (Bar bar : column) {
                if (bar.progress >= 1 && bar.expanding) {
                    bar.progress = 1.0f;
                    bar.expanding = false;
                    ready = true;
                    int timeLimitMax = Math.min((int) (bar.scale * volume), maxBarHeight - random.nextInt(8));
                    bar.maxHeight = timeLimitMax;
                }
            }
            if (ready) {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
                return;
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }
}
