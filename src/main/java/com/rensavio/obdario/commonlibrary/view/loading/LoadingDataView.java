/*
 * Builds a centered horizontal row of spinner, message and reload text in code, and switches it by
 * int state codes. Every public state method ends in showState, which either hides the whole view
 * or shows it with each child's visibility and the message chosen for that state. Callers attach
 * their retry handler to the view that getReloadAction returns.
 */
package com.rensavio.obdario.commonlibrary.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表加载状态：加载中、加载完成（隐藏）、暂无数据、加载失败（可点击重新加载）。
 */
public class LoadingDataView extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final TextView reloadView;

    public LoadingDataView(Context context) {
        this(context, null);
    }

    public LoadingDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 8 dp in pixels, truncated: density 2.0 gives 16, so the spinner is 48×48 px with a 16 px
        // gap, and the reload text gets 16 px side padding and 8 px top and bottom padding.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        LayoutParams barParams = new LayoutParams(pad * 3, pad * 3);
        barParams.rightMargin = pad;
        addView(progressBar, barParams);
        messageView = new TextView(context);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        reloadView = new TextView(context);
        reloadView.setText("重新加载");
        reloadView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(reloadView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A new view therefore shows the spinner and loading text before any caller picks a state.
        showState(STATE_LOADING);
    }

    /**
     * The "reload" button shown with {@link #STATE_ERROR}; callers set its click listener.
     */
    public View getReloadAction() {
        return reloadView;
    }

    /**
     * {@link #STATE_LOADING}, {@link #STATE_SUCCESS} (the view hides), {@link #STATE_EMPTY} or
     * {@link #STATE_ERROR}.
     */
    public void showState(int state) {
        // Hides the row and returns before touching the children; the next other state resets all
        // three.
        if (state == STATE_SUCCESS) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        reloadView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        if (state == STATE_LOADING) {
            messageView.setText("加载中...");
        } else if (state == STATE_EMPTY) {
            messageView.setText("暂无数据");
        } else {
            messageView.setText("加载失败");
        }
    }

    /**
     * This and the next five methods are aliases that all end in showState; hideLoading and hide
     * select STATE_SUCCESS.
     */
    public void showStatus(int state) {
        showState(state);
    }

    public void setLoadingState(int state) {
        showState(state);
    }

    public void showLoading() {
        showState(STATE_LOADING);
    }

    public void showLoading(int state) {
        showState(state);
    }

    public void hideLoading() {
        showState(STATE_SUCCESS);
    }

    public void hide() {
        hideLoading();
    }
}
