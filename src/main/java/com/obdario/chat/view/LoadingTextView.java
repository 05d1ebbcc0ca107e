/*
 * Animates a cycling ".", "..", "..." text with a main-looper Handler that posts message 1 to
 * itself. Each delivery calls updateDots, which sets the text and schedules the next message 500
 * ms later. The loading flag outlives detachment: detaching drops queued messages, and reattaching
 * restarts the loop unless stopLoading was called.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 加载数据动画效果
 */
public class LoadingTextView extends AppCompatTextView {
    private Handler handler = null;
    /**
     * The dots are picked by this count modulo 3. It keeps counting across stop and start, and
     * only resetLoading sets it back to 0.
     */
    private int dotCount = 0;
    private boolean loading = false;

    public LoadingTextView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loading) {
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }


    /**
     * 在主线程 Looper 上创建 Handler
     */
    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        updateDots();
                    }
                }
            };
        }
    }

    /**
     * Must run on the main thread because it calls setText. Every call queues another message, so
     * only one message may be pending or the dots advance faster.
     */
    private void updateDots() {
        switch (dotCount % 3) {
            case 0:
                setText(".");
                break;
            case 1:
                setText("..");
                break;
            case 2:
                setText("...");
                break;
            default:
                break;
        }
        dotCount++;
        handler.sendEmptyMessageDelayed(1, 500); // 每500ms更新一次
    }

    /**
     * 停止加载动画
     */
    public void stopLoading() {
        // Clearing the flag stops a later reattach from restarting the loop. The current text and
        // dotCount stay as they are.
        loading = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 开始加载动画
     */
    public void startLoading() {
        loading = true;
        ensureHandler();
        // Dropping pending messages first keeps a single loop alive. Without it, calling
        // startLoading twice would leave two messages rescheduling themselves.
        handler.removeCallbacksAndMessages(null); // 确保之前的动画停止
        updateDots();
    }

    /**
     * 重置加载动画状态
     */
    public void resetLoading() {
        dotCount = 0;
        setText(""); // 清空文本
        stopLoading(); // 停止动画
    }
}
