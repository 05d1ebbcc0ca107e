/*
 * Maps a card's status string to one of two colors and builds a pill-shaped outline from it;
 * createGradientBackground calls getBorderColor, so the stroke always matches the border color.
 */
package com.obdario.marriage.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 征婚卡片上状态标签的样式：状态 "0"、"2"（未通过/已结束一类）用橙红，其余用紫色，
 * 与“我的征婚”列表的状态颜色一致。
 */
public class MarriageStatusStyle {

    private static final String COLOR_WARN = "#F9614A";
    private static final String COLOR_NORMAL = "#9E61F3";

    private MarriageStatusStyle() {
    }

    public static String getBorderColor(String status) {
        // Calling equals on the literal lets a null status fall through to #9E61F3, the same as
        // "1"; "0" and "2" give #F9614A.
        return "0".equals(status) || "2".equals(status) ? COLOR_WARN : COLOR_NORMAL;
    }

    public static GradientDrawable createGradientBackground(String status) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A 100px radius fully rounds the ends of any view up to 200px high. The fill stays
        // transparent, so only the 2px outline shows.
        drawable.setCornerRadius(100f);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(2, Color.parseColor(getBorderColor(status)));
        return drawable;
    }
}
