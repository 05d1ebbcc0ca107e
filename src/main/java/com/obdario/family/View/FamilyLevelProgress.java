/*
 * Builds a two-line level display in code: current level, progress bar and next level in one row,
 * with "value/needed" below. setLevelInfo writes all the labels and turns the two value strings
 * into a 0–100 percentage. showProgressAnimation is read at call time, so it must be set before
 * setLevelInfo to take effect.
 */
package com.obdario.family.View;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 家族等级进度：当前等级、下一等级，以及当前声望值占下一等级所需声望值的进度。
 */
public class FamilyLevelProgress extends LinearLayout {
    private TextView currentLevel;
    private ProgressBar progressBar;
    private TextView nextLevel;
    private TextView valueText;
    private boolean showProgressAnimation;

    public FamilyLevelProgress(Context context) {
        super(context);
        init(context);
    }

    public FamilyLevelProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        currentLevel = new TextView(context);
        row.addView(currentLevel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, progress is a plain percentage.
        progressBar.setMax(100);
        row.addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        nextLevel = new TextView(context);
        row.addView(nextLevel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        valueText = new TextView(context);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLevelInfo(String index_level, String next_level, String index_value, String next_value) {
        // A null level shows just "Lv.".
        currentLevel.setText("Lv." + (index_level == null ? "" : index_level));
        nextLevel.setText("Lv." + (next_level == null ? "" : next_level));
        // Null values show as "0" in the text, but the percentage below still comes from the raw
        // strings.
        valueText.setText((index_value == null ? "0" : index_value) + "/" + (next_value == null ? "0" : next_value));
        int progress = 0;
        try {
            // A null or non-numeric value throws here and is caught, so progress stays 0.
            double current = Double.parseDouble(index_value);
            double next = Double.parseDouble(next_value);
            if (next > 0) {
                // Clamped to 0–100. For example, 250 of 1000 gives 25, and 1200 of 1000 gives 100.
                // A needed value of 0 or less leaves 0.
                progress = (int) Math.min(100, Math.max(0, current * 100 / next));
            }
        } catch (Exception e) {
            progress = 0;
        }
        if (showProgressAnimation) {
            // Each call animates from 0 over 600 ms, even if the bar already showed a value.
            ObjectAnimator.ofInt(progressBar, "progress", 0, progress).setDuration(600).start();
        } else {
            progressBar.setProgress(progress);
        }
    }

    public void setShowProgressAnimation(boolean showProgressAnimation) {
        this.showProgressAnimation = showProgressAnimation;
    }
}
