package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.obdario.e0.display.DateUtil2;

/**
 * 开奖倒计时：显示剩余时间 HH:mm:ss
 */
public class LuckyDrawTimeDownView extends AppCompatTextView {

    public LuckyDrawTimeDownView(Context context) {
        this(context, null);
    }

    public LuckyDrawTimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** 剩余毫秒，不足0时显示00:00:00 */
    public void setRemainingTime(long remainMillis) {
        setText(DateUtil2.formatCountdown(Math.max(0, remainMillis)));
    }
}
