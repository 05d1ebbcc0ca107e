/*
 * Shows a numeric string as a row of one-character TextViews inside the inflated content layout,
 * and can roll each digit through a vertical column of digits. loadAndAnimate reads the value last
 * shown for a key and the current user from PreferenceStore, animates from it to the new value,
 * then stores the new value for the next call. Each digit builder raises the shared totalDuration
 * to its own roll time. The caller then posts a bounce of the whole row via translationY once the
 * longest roll should have finished. setTextAppearance must come before the setters, because each
 * view reads the style when it is created.
 */
package com.obdario.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;

public class NumberScrollTextView extends LinearLayout {
    private LinearLayout contentLayout;
    /**
     * Milliseconds per one-line step of a rolling digit, so a digit that moves through 4 lines
     * takes 800 ms.
     */
    private int scrollDuration = 200;// 每个数字滚动的时间（毫秒）
    /**
     * Longest per-digit roll time in ms; the digit builders only ever raise it. animateNumber also
     * uses 0 to mean no bounce and 1 to mean a bounce with no roll to wait for.
     */
    private int totalDuration = 0;
    /**
     * Style resource applied to each new character view; 0 keeps the default TextView style.
     */
    private int textAppearance; // 文本样式资源

    public NumberScrollTextView(Context context) {
        super(context);
        initView(context);
    }

    public NumberScrollTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NumberScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_number_scroll, this);
        // Every character view is added to and cleared from this inner layout, not to this view
        // directly.
        contentLayout = findViewById(R.id.ll_content);
    }

    public void loadAndAnimate(String newNumber, String key, boolean mustAnimate) {
        // The key joins the caller's key with the current user id, so each user keeps a separate
        // last value. The default is newNumber, so on the first call for a key the number is
        // compared with itself and no digit rolls.
        String oldNumber = PreferenceStore.getInstance().getStringValue("common_KEY_NUMBER_SCROLL_TEXT_"+key+"_"+UserSession.getInstance().getUserId(), newNumber);
        // The new value is saved only after animateNumber has read the old one, so the next call
        // rolls from what is shown now.
        animateNumber(newNumber, oldNumber, mustAnimate);
        // 保存新数字
        PreferenceStore.getInstance().putStringAsync("common_KEY_NUMBER_SCROLL_TEXT_"+key+"_"+UserSession.getInstance().getUserId(), newNumber);
    }

    public void setTextAppearance(@StyleRes int textAppearance) {
        this.textAppearance = textAppearance;
    }

    /**
     * Rolls every digit up from 0 to its value when mustAnimate is set and the string parses;
     * otherwise it shows each character as static text.
     */
    public void setNumber(String number, boolean mustAnimate) {
        // 清空布局中的所有数字视图
        contentLayout.removeAllViews();

        // 检查数字是否有效
        boolean isDigit = true;
        // A string containing "." is checked as a float, anything else as an int. So "1,234" or a
        // value beyond the int range fails and falls back to static text.
        try {
            if (number.contains(".")) {
                Float.parseFloat(number);
            } else {
                Integer.parseInt(number);
            }
        } catch (Exception e) {
            isDigit = false;
        }
        // 添加数字 TextView 到布局中
        if (mustAnimate && isDigit) {
            for (int i = 0; i < number.length(); i++) {
                TextView digitView = createScrollDigit(number.charAt(i));
                contentLayout.addView(digitView);
            }

            // 启动整体滚动动画
            if (totalDuration > 0) {
                // The bounce waits for the longest roll plus 100 ms; a '9' takes 9 × 200 = 1800
                // ms, so it starts at 1900 ms.
                postDelayed(this::startScrollAnimation, totalDuration + 100);
            }
        } else {
            for (int i = 0; i < number.length(); i++) {
                TextView digitView = createTextView(number.charAt(i));
                contentLayout.addView(digitView);
            }
        }
    }

    /**
     * Pairs the characters of newNumber and oldNumber by position from the left and rolls each
     * digit from its old to its new value. A newNumber that does not parse is shown as static
     * text.
     */
    public void animateNumber(String newNumber, String oldNumber, boolean mustAnimate) {
        // 清空布局中的所有数字视图
        contentLayout.removeAllViews();

        // 检查数字是否有效，并判断是否递增
        boolean canAnimate = true;
        try {
            if (newNumber.contains(".")) {
                Float.parseFloat(newNumber);
            } else {
                Integer.parseInt(newNumber);
            }
        } catch (Exception e) {
            canAnimate = false;
        }
        boolean plus = true;
        if (canAnimate) {
            try {
                // Direction comes from the whole values, not from each digit: "12" after "9" is
                // increasing, so every digit rolls downward. An unparseable old value counts as
                // increasing.
                plus = Float.parseFloat(newNumber) >= Float.parseFloat(oldNumber);
            } catch (Exception e) {
                plus = true;
            }
        }

        // 添加数字 TextView 到布局中
        if (canAnimate) {
            for (int i = 0; i < newNumber.length(); i++) {
                // If the old string is shorter, the missing positions are ' ', which
                // createDigitView treats as 0; "10" after "9" pairs '1' with '9' and '0' with ' '.
                char oldChar = ' ', newChar = newNumber.charAt(i);
                if (i < oldNumber.length()) {
                    oldChar = oldNumber.charAt(i);
                }
                TextView digitView = createDigitView(newChar, oldChar, plus);
                contentLayout.addView(digitView);
            }
            // A zero that stays zero without mustAnimate gets no bounce. Otherwise a totalDuration
            // of 0 becomes 1, so the row still bounces when no digit rolled.
            if ("0".equals(newNumber) && "0".equals(oldNumber) && !mustAnimate) {
                totalDuration = 0;
            } else if (totalDuration == 0) {
                totalDuration = 1;
            }
            if (totalDuration > 0) {
                int delay;
                // With no roll the bounce comes after 101 ms. Rolls begin 500 ms after they are
                // posted, so 700 is added instead: a longest roll of 800 ms gives a 1500 ms delay.
                if (totalDuration == 1) {
                    delay = totalDuration + 100;
                } else {
                    delay = totalDuration + 700;
                }
                postDelayed(this::startScrollAnimation, delay);
            }
        } else {
            for (int i = 0; i < newNumber.length(); i++) {
                TextView digitView = createTextView(newNumber.charAt(i));
                contentLayout.addView(digitView);
            }
        }
    }

    /**
     * Builds one digit as a multi-line column and scrolls it so the visible line moves from
     * oldChar to newChar. A newChar that is not a digit is shown as it is, and an oldChar that is
     * not a digit counts as 0.
     */
    private TextView createDigitView(char newChar, char oldChar, boolean plus) {
        TextView imageView = new TextView(getContext());
        imageView.setText(String.valueOf(newChar));
        imageView.setGravity(Gravity.CENTER);
        // Only one line shows; the multi-line column is scrolled behind it.
        imageView.setMaxLines(1);
        if (textAppearance != 0) {
            imageView.setTextAppearance(getContext(), textAppearance);
        }

        Paint.FontMetricsInt fontMetricsInt = imageView.getPaint().getFontMetricsInt();
        float lineSpacingExtra = imageView.getLineSpacingExtra(); // 获取 TextView 的额外行间距
        float lineSpacingMultiplier = imageView.getLineSpacingMultiplier(); // 获取 TextView 的行间距乘数

        // 根据字体度量信息和行间距设置计算实际行高
        int lineHeight = (int) ((fontMetricsInt.descent - fontMetricsInt.ascent) * lineSpacingMultiplier + lineSpacingExtra);
        // Counts line steps, not pixels; pixels are steps × lineHeight. For example, ascent −40,
        // descent 10, multiplier 1 and no extra spacing give 50 px per step.
        int totalScrollHeight = 0;
        if (Character.isDigit(newChar)) {
            int newValue = Integer.parseInt(String.valueOf(newChar));
            int oldValue;
            if (!Character.isDigit(oldChar)) {
                oldValue = 0;
            } else {
                oldValue = Integer.parseInt(String.valueOf(oldChar));
            }
            // 递增时交换起止值
            if (plus) {
                // Swapping makes the column always start at the lower end of the move. Going up
                // from 3 to 7 builds "3…7" and scrolls down to 7. Going down from 7 to 3 builds
                // the same column, starts at its bottom and scrolls up to 3.
                int temp = newValue;
                newValue = oldValue;
                oldValue = temp;
            }
            // 构建滚动中的文本，显示中间的数字
            StringBuilder scrollText = new StringBuilder(String.valueOf(newValue));
            if (oldValue > newValue) {
                for (int i = newValue + 1; i <= oldValue; i++) {
                    scrollText.append("\n").append(i);
                    totalScrollHeight++;
                }
            } else if (oldValue < newValue) {
                // 正向滚动至 9
                for (int i = newValue + 1; i <= 9; i++) {
                    // Wraps past 9: rolling up from 8 to 2 builds "8\n9\n0\n1\n2", which is 4
                    // steps taking 800 ms.
                    scrollText.append("\n").append(i);
                    totalScrollHeight++;
                }
                // 再从 0 滚动到 oldValue
                for (int i = 0; i <= oldValue; i++) {
                    scrollText.append("\n").append(i);
                    totalScrollHeight++;
                }
            }
            imageView.setText(scrollText.toString());
        }
        // Each digit gets its own Scroller with a linear interpolator, so every line passes at the
        // same speed.
        Scroller scroller = new Scroller(getContext(), new LinearInterpolator());
        imageView.setScroller(scroller);
        // 执行滚动动画
        if (totalScrollHeight > 0) {
            if (plus) {
                final int finalTotalScrollHeight = totalScrollHeight;
                // An increasing roll starts at the top 500 ms later and scrolls down steps ×
                // lineHeight pixels over steps × scrollDuration ms.
                postDelayed(() -> {
                    scroller.startScroll(0, 0, 0, lineHeight * finalTotalScrollHeight, scrollDuration * finalTotalScrollHeight);
                    imageView.computeScroll();
                }, 500);
            } else {
                final int finalTotalScrollHeight = totalScrollHeight;
                // A decreasing roll first jumps, after layout, to the bottom line showing the old
                // digit. 500 ms later it scrolls back to the top line, which holds the new digit.
                post(() -> {
                    imageView.scrollTo(0, (lineHeight * finalTotalScrollHeight));
                    postDelayed(() -> {
                        scroller.startScroll(0, (lineHeight * finalTotalScrollHeight), 0, -(lineHeight * finalTotalScrollHeight), scrollDuration * finalTotalScrollHeight);
                        imageView.computeScroll();
                    }, 500);
                });
            }
            // Keeps the longest roll seen so the caller can time the bounce after it.
            if (totalDuration < scrollDuration * totalScrollHeight) {
                totalDuration = scrollDuration * totalScrollHeight;
            }
        }
        return imageView;
    }

    /**
     * Builds the column "0\n1…d" for a digit d and starts rolling down to d at once; '3' takes 3
     * steps, or 600 ms. Any other character stays static.
     */
    private TextView createScrollDigit(char digit) {
        TextView imageView = new TextView(getContext());
        imageView.setText(String.valueOf(digit));
        imageView.setGravity(Gravity.CENTER);
        imageView.setMaxLines(1);
        if (textAppearance != 0) {
            imageView.setTextAppearance(getContext(), textAppearance);
        }

        Paint.FontMetricsInt fontMetricsInt = imageView.getPaint().getFontMetricsInt();
        float lineSpacingExtra = imageView.getLineSpacingExtra(); // 获取 TextView 的额外行间距
        float lineSpacingMultiplier = imageView.getLineSpacingMultiplier(); // 获取 TextView 的行间距乘数

        // 根据字体度量信息和行间距设置计算实际行高
        int lineHeight = (int) ((fontMetricsInt.descent - fontMetricsInt.ascent) * lineSpacingMultiplier + lineSpacingExtra);
        int totalScrollHeight = 0;
        if (Character.isDigit(digit)) {
            int value = Integer.parseInt(String.valueOf(digit));
            StringBuilder scrollText = new StringBuilder("0");
            for (int i = 1; i <= value; i++) {
                scrollText.append("\n").append(i);
                totalScrollHeight++ ;
            }
            imageView.setText(scrollText.toString());
        }
        Scroller scroller = new Scroller(getContext(), new LinearInterpolator());
        imageView.setScroller(scroller);
        // 执行滚动动画到 value
        if (totalScrollHeight > 0) {
            scroller.startScroll(0, 0, 0, (lineHeight * totalScrollHeight), scrollDuration * totalScrollHeight);
            if (totalDuration < scrollDuration * totalScrollHeight) {
                totalDuration = scrollDuration * totalScrollHeight;
            }
        }
        return imageView;
    }

    private TextView createTextView(char c) {
        TextView imageView = new TextView(getContext());
        imageView.setText(String.valueOf(c));
        imageView.setGravity(Gravity.CENTER);
        if (textAppearance != 0) {
            imageView.setTextAppearance(getContext(), textAppearance);
        }
        Paint.FontMetricsInt fontMetricsInt = imageView.getPaint().getFontMetricsInt();
        // The fixed height of bottom − top keeps static characters the same height whatever the
        // character.
        int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, fontHeight);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private void startScrollAnimation() {
        int initHeight = getHeight();
        // A damped bounce over 1200 ms; with a height of 80 px the offsets are 0, 40, −20, 20,
        // −10, 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",0f, initHeight / 2F, -initHeight / 4F, initHeight / 4F, -initHeight / 8F, 0f);
        animator.setDuration(1200);
        animator.start();
    }

}
