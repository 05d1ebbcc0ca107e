/*
 * Shows a translucent black overlay with four centred white lines (title, subtitle, tips and
 * button text), which showTips fills from CardTipsData. Only "left" selects the left texts. Any
 * other model, including null, selects the right texts and hides the button line.
 */
package com.obdario.nearby.view.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.nearby.model.bean.CardTipsData;

/**
 * 卡片上的滑动引导：左划引导（去设置）或右滑引导（打招呼），文案来自 CardTipsData
 */
public class CardTipsView extends LinearLayout {
    public static final String MODEL_LEFT = "left";
    public static final String MODEL_RIGHT = "right";

    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView tipsView;
    private final TextView buttonView;

    public CardTipsView(Context context) {
        this(context, null);
    }

    public CardTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Black with alpha 0x99, roughly 60% opaque.
        setBackgroundColor(0x99000000);
        titleView = addText(context, 18);
        subTitleView = addText(context, 14);
        tipsView = addText(context, 14);
        buttonView = addText(context, 15);
    }

    /**
     * Views are appended in call order, so the order of the constructor's calls fixes the
     * top-to-bottom order of the lines.
     */
    private TextView addText(Context context, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public void showTips(String model, CardTipsData data) {
        // A null data object leaves whatever text was shown before.
        if (data == null) {
            return;
        }
        if (MODEL_LEFT.equals(model)) {
            setText(titleView, data.getLeft_title());
            setText(subTitleView, data.getLeft_sub_title());
            setText(tipsView, data.getLeft_tips());
            setText(buttonView, data.getLeft_button());
        } else {
            setText(titleView, data.getRight_title());
            setText(subTitleView, data.getRight_sub_title());
            setText(tipsView, data.getRight_tips());
            setText(buttonView, null);
        }
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Empty or null text removes the line with GONE, so the remaining lines close up around
        // the centre.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
