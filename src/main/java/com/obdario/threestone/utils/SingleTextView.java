/*
 * Draws a TextView's text vertically, one line per character, each centered horizontally, using
 * its own Paint instead of the normal text layout. When the text is empty, onDraw lays out the
 * hint the same way. Otherwise it groups runs of characters that isEmojiOrSymbol accepts into
 * lines of up to two chars, so a surrogate pair stays together. After maxLength lines it draws a
 * vertical ellipsis and stops. The Paint copies text size and color at construction, and
 * setTextColor keeps its color in step.
 */
package com.obdario.threestone.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class SingleTextView extends TextView {
    /**
     * Separate paint used for all drawing; its text size is read from getTextSize once, in
     * initPaint.
     */
    private Paint paint = new Paint();
    //    连续的符号/Emoji字符缓存
    private StringBuilder sb = new StringBuilder();
    //    最大显示长度
    private int maxLength = 5;

    public SingleTextView(Context context) {
        this(context, null);
    }

    public SingleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setTextSize(getTextSize());
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (getPaint() != null) {
            // Seeds this paint with the color of the TextView's own paint so the drawn text
            // matches the styled text color.
            paint.setColor(getPaint().getColor());
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared first so symbols still buffered when the previous draw stopped at the ellipsis
        // do not carry into this one.
        sb.setLength(0);
        if (getText() != null && getText().toString().length() == 0) {


            if (getHint() != null && getHint().toString().length() > 0) {


                // Hint chars go one per line with no maxLength cap and no symbol grouping; char
                // i's baseline sits at paddingTop + lineHeight * (i + 1).
                for (int i = 0; i < getHint().toString().length(); i++) {

                    float posX = paint.measureText(String.valueOf(getHint().charAt(i)));
                    String txt = String.valueOf(getHint().charAt(i));

//                        从x轴开始绘制 横坐标为中间坐标 减去画笔绘画的轴坐标 再加上 文字本身的padding
                    canvas.drawText(txt, getWidth() / 2 - posX / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * (i + 1), paint);

                }
            }
        } else {
            try {
                if (getText() != null) {
                    int drawnLines = 0; // 记录已绘制的行数
                    for (int i = 0; i < getText().toString().length(); i++) {
                        // 如果达到限制长度，则添加省略号并退出循环
                        if (drawnLines >= maxLength) {
                            float posX = paint.measureText("⋮");
                            String txt = "⋮";
                            drawnLines++; // 省略号占用一行
//                        从x轴开始绘制 横坐标为中间坐标 减去画笔绘画的轴坐标 再加上 文字本身的padding
                            canvas.drawText(txt, getWidth() / 2 - posX / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * drawnLines, paint);
                            break;
                        }

                        // Each char is tested alone, so both halves of a surrogate pair fall in
                        // the 0xD800–0xDFFF range and are buffered together.
                        if (isEmojiOrSymbol(getText().charAt(i))) {
                            sb.append(getText().charAt(i));
                        } else {
                            // A normal char first flushes any single buffered symbol onto its own
                            // line.
                            if (sb.length() > 0) {
                                float posX = paint.measureText(sb.toString());
                                String txt = sb.toString();
                                drawnLines++; // 符号占用一行
//                            从x轴开始绘制 横坐标为中间坐标 减去画笔绘画的轴坐标 再加上 文字本身的padding
                                canvas.drawText(txt, getWidth() / 2 - posX / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * drawnLines, paint);
                                sb.setLength(0);
                            }


                            // 如果达到限制长度，则添加省略号并退出循环
                            if (drawnLines >= maxLength) {
                                // Repeated after the flush because that flush may have used up the
                                // last allowed line.
                                float posX = paint.measureText("⋮");
                                String txt = "⋮";
                                drawnLines++; // 省略号占用一行
//                        从x轴开始绘制 横坐标为中间坐标 减去画笔绘画的轴坐标 再加上 文字本身的padding
                                canvas.drawText(txt, getWidth() / 2 - posX / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * drawnLines, paint);
                                break;
                            }
                            float posX = paint.measureText(String.valueOf(getText().charAt(i)));
                            String txt = String.valueOf(getText().charAt(i));
                            drawnLines++; // 普通字符占用一行
//                        从x轴开始绘制 横坐标为中间坐标 减去画笔绘画的轴坐标 再加上 文字本身的padding
                            canvas.drawText(txt, getWidth() / 2 - posX / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * drawnLines, paint);
                        }


                        // At the last char a lone buffered symbol is flushed so it is not dropped.
                        if (i == getText().toString().length() - 1 && sb.length() > 0) {

                            float posX = paint.measureText(sb.toString());
                            String txt = sb.toString();
                            drawnLines++;
                            canvas.drawText(txt, getWidth() / 2 - posX / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * drawnLines, paint);
                            sb.setLength(0);
                        } else {
                            if (sb.length() >= 2) {
                                float posX = paint.measureText(sb.toString());
                                String txt = sb.toString();
                                drawnLines++;
                                canvas.drawText(txt, getWidth() / 2 - posX / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * drawnLines, paint);
                                sb.setLength(0);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Drawing errors are printed and swallowed, leaving the lines already drawn in
                // place.
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否为 Emoji 或 符号
     */
    private static boolean isEmojiOrSymbol(int codePoint) {
        // Receives a char widened to int, so the test runs per UTF-16 unit; the ranges cover
        // symbol and punctuation blocks, surrogates, the private-use area and variation selectors.
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) || // Misc symbols, dingbats
                codePoint == 0x303D ||
                codePoint == 0x2049 ||
                codePoint == 0x203C ||
                (codePoint >= 0x2000 && codePoint <= 0x200F) ||
                (codePoint >= 0x2028 && codePoint <= 0x202F) ||
                codePoint == 0x205F ||
                (codePoint >= 0x2065 && codePoint <= 0x206F) ||
                (codePoint >= 0x2100 && codePoint <= 0x214F) ||
                (codePoint >= 0x2300 && codePoint <= 0x23FF) ||
                (codePoint >= 0x2B00 && codePoint <= 0x2BFF) ||
                (codePoint >= 0x2900 && codePoint <= 0x297F) ||
                (codePoint >= 0x3200 && codePoint <= 0x32FF) ||
                (codePoint >= 0xD800 && codePoint <= 0xDFFF) || // Surrogate pairs (emoji range)
                (codePoint >= 0xE000 && codePoint <= 0xF8FF) || // Private use area (may include emoji)
                (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || // Variation Selectors
                (codePoint >= 0x10000); // SMP (extended plane)
    }


    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // paint is set by a field initializer, which runs only after the TextView constructor
        // returns, so a call reached from that constructor would see null.
        if (paint != null) {
            paint.setColor(color);
        }
    }
}
