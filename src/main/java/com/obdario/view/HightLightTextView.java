/*
 * Draws one line of text in which one substring gets a highlight color, shortening the text with
 * "..." when it is wider than the view. setTextAndHighlight stores both strings and requests
 * layout; onMeasure turns null strings into empty ones and sizes the view. onDraw calls
 * getShowText, which rewrites text to its shortened form and records in ellipsisMode where the
 * dots went. onDraw then uses that mode to decide whether the visible text lies inside the
 * highlight, colors the parts, and restores the full text, so shortening starts afresh on every
 * draw.
 */
package com.obdario.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

public class HightLightTextView extends View {
    /**
     * un omit
     */
    public static final int MODE_NONE=0;
    /**
     * "..."omited at head
     */
    public static final int MODE_HEAD_ELLIPSIS=1;
    /***
     * omited at the tail
     */
    public static final int MODE_TAIL_ELLIPSIS = 2;
    /**
     * "..." omited at the middle
     */
    public static final int MODE_MIDDLE_ELLIPSIS = 3;
    private Paint paint;//画笔
    /**
     * Written by getShowText and the ellipsize methods on each draw and read by the switch in
     * onDraw.
     */
    private int ellipsisMode = MODE_NONE;//记录省略模式
    private String text;//普通文字
    private String highlightText;//高亮文字
    private int normalColor;//一般颜色
    private int highlightColor;//高亮颜色
    private float textSize;//字体大小

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        setPaintColor(normalColor);
        paint.setTextSize(textSize);
    }

    public HightLightTextView(Context context){
        this(context,null);
    }

    public HightLightTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HightLightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Styleable index 1 gives the normal color, 0 the highlight color and 2 the text size;
        // both colors default to white and the size to 12 pixels.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.HightLightTextView, defStyleAttr, 0);
        normalColor = attr.getColor(1,Color.WHITE);
        highlightColor = attr.getColor(0,Color.WHITE);
        textSize = attr.getDimension(2,12f);
        attr.recycle();
        initPaint();
    }

    public void setTextAndHighlight(String text,String highlightText){
        this.text = text;
        this.highlightText = highlightText;
        requestLayout();
    }
    private void setPaintColor(int color){
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null or empty text draws nothing.
        if(TextUtils.isEmpty(text)){
            return;
        }
        // getShowText replaces text with its shortened form for this draw; the full string is
        // restored at the end of the draw.
        String fullText = text;
        getShowText();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Shifts the baseline so the font box is centered: with top -30 and bottom 8, dy is 38 / 2
        // - 8 = 11, so a 60px tall view puts the baseline at 41.
        int dy = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
        int baseLine = getHeight() / 2 + dy;
        int x = getPaddingLeft();
        // Searched in the shortened text; an empty highlight is found at index 0.
        int highLightIndex = text.indexOf(highlightText);
        AppLogs.logWarningWithTag("Tester","getHeight=="+getHeight()+" textHeight=="+(fontMetricsInt.bottom - fontMetricsInt.top )+" x=="+x);
        boolean isHighLight = false;
        switch (ellipsisMode) {
            case MODE_HEAD_ELLIPSIS:
                // replaceFirst takes a regular expression, and "..." there matches any three
                // characters; head-mode text starts with the dots, so this strips them and leaves
                // the visible tail.
                String tiemp = text.replaceFirst("...", "");
                // If what remains is part of the highlight, the whole text is drawn in the
                // highlight color.
                isHighLight = highlightText.contains(tiemp);
                break;
            case MODE_MIDDLE_ELLIPSIS:
                int leftIndex = text.indexOf("...");
                int rightIndex = text.lastIndexOf("...");
                if(leftIndex>=0&&rightIndex>leftIndex){
                    // The part between the two sets of dots is checked against the highlight.
                    String ttemp = text.substring(leftIndex+3,rightIndex);
                    isHighLight = highlightText.contains(ttemp);
                }
                break;
            case MODE_TAIL_ELLIPSIS:
                int index = text.lastIndexOf("...");
                // Needs at least one character before the dots; the kept prefix is then checked
                // against the highlight.
                if(index>0){
                    String time = text.substring(0,index);
                    isHighLight = highlightText.contains(time);
                }
        }
        if(isHighLight){
            setPaintColor(highlightColor);
            canvas.drawText(text,x,baseLine,paint);
        }else if(highLightIndex>=0){
            String start = text.substring(0,highLightIndex);
            // The plain-text branch sets the normal color before drawing.
            String highLight = text.substring(highLightIndex,highlightText.length()+highLightIndex);
            String end = text.substring(highLightIndex+highlightText.length(),text.length());
            if(!TextUtils.isEmpty(start)){
                setPaintColor(normalColor);
                canvas.drawText(start,x,baseLine,paint);
            }
            if(!TextUtils.isEmpty(highLight)){
                int width = 3;
                // Each offset adds the advance width of the previous segment, so the parts are
                // drawn back to back.
                x += paint.measureText(start);
                setPaintColor(highlightColor);
                canvas.drawText(highLight,x,baseLine,paint);
            }
            if(!TextUtils.isEmpty(end)){
                int width = 3;
                x += paint.measureText(highLight);
                setPaintColor(normalColor);
                canvas.drawText(end,x,baseLine,paint);
            }
        }else {
            setPaintColor(normalColor);
            // Neither case applies, so the whole text uses the normal color.
            canvas.drawText(text,x,baseLine,paint);
        }
        text = fullText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //初始化值
        if(TextUtils.isEmpty(text)){
            // Empty defaults keep getShowText and onDraw from calling contains and indexOf on null
            // strings.
            text = "";
        }
        if(TextUtils.isEmpty(highlightText)){
            highlightText = "";
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Under an AT_MOST spec, height is the font box plus top and bottom padding and width is
        // the text bounds plus side padding; other modes keep the size from the spec. The width
        // uses the full text, not a shortened one.
        if(MeasureSpec.AT_MOST ==heightMode){
            Rect rect  = new Rect();
            paint.getTextBounds(text,0,text.length(),rect);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            height = fontMetricsInt.bottom - fontMetricsInt.top+getPaddingBottom();
            height+=getPaddingTop();
        }
        if(MeasureSpec.AT_MOST == widthMode){
            Rect rect  = new Rect();
            paint.getTextBounds(text,0,text.length(),rect);
            width = rect.width() + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width,height);

    }

    private int measureTextWidth(String text){
       if(TextUtils.isEmpty(text)){
           return 0;
       }
       Rect rect = new Rect();
       paint.getTextBounds(text,0,text.length(),rect);
       // Padding is included, so results compare directly with getWidth().
       return rect.width()+getPaddingLeft() + getPaddingRight();
    }

    private void getShowText(){
        // Reset each time so a text that now fits draws without any mode.
        ellipsisMode = MODE_NONE;
        int width = measureTextWidth(text);
        // Too-wide text that lacks the highlight is cut at the tail. An empty highlight is always
        // contained, so such text takes the else branch.
        if(!text.contains(highlightText) && width > getWidth()){
            text = ellipsizeTail(width,text);
        }else {
            if(width > getWidth()){
                int highLightWidth = measureTextWidth(highlightText);
                // If the highlight alone is too wide, the shortened highlight replaces the text;
                // if it fits exactly, the bare highlight is shown.
                if(highLightWidth>getWidth()){
                    text = ellipsizeTail(width,highlightText);
                }else if(highLightWidth == getWidth()){
                    text = highlightText;
                }else {
                    // highLightIndex is where the highlight ends in the full text. The
                    // tail-shortened text is kept only if it still contains the whole highlight
                    // and is longer than that end index.
                    String temp = ellipsizeTail(width,text);
                    int highLightIndex = text.indexOf(highlightText)+ highlightText.length();
                    if(highLightIndex<temp.length() && temp.contains(highlightText)){
                        //尾部省略
                        text = temp;
                    }else {
                        // Otherwise the text is cut just after the highlight: if more text
                        // followed it, the prefix gets dots at both ends; if the highlight was at
                        // the very end, it gets dots at the head.
                        if(highLightIndex<text.length()){
                            //中间省略
                            temp = text.substring(0,text.indexOf(highlightText)+ highlightText.length());
                            text = ellipsizeMiddle(width,temp);
                        }else {
                            //头部省略
                            temp = text.substring(0,text.indexOf(highlightText)+ highlightText.length());
                            text = ellipsizeHead(width,temp);
                        }
                    }
                }
            }
        }
    }
    private String ellipsizeTail(int width,String transform){
        int j = 1;
        String temp = transform;
        // Each pass drops one more character from the end, appends "..." and re-measures: "abcdef"
        // becomes "abcde...", then "abcd...". It stops once the result fits or only the first
        // character would remain. If the width already fits, the input is returned unchanged and
        // the mode is not set.
        while (width > getWidth()){
            int index = transform.length()-j;
            if(index <= 0){
                break;
            }
            temp = transform.substring(0,index);
            temp+="...";
            ellipsisMode = MODE_TAIL_ELLIPSIS;
            width = measureTextWidth(temp);
            j+=1;
        }
        return temp;

    }

    private String ellipsizeHead(int width,String transform){
        int i = 1;
        String temp = transform;
        // Drops leading characters one at a time behind "...": "abcdef" becomes "...bcdef", then
        // "...cdef". At most the last character is kept, even if that still does not fit.
        while (width> getWidth() && i<transform.length()){
            temp = "...";
            temp+=transform.substring(i,transform.length());
            ellipsisMode = MODE_HEAD_ELLIPSIS;
            width = measureTextWidth(temp);
            i+=1;
        }
        return temp;
    }

    private String ellipsizeMiddle(int width,String transform){
        int i = 1;
        String temp = transform;
        // Same scan as ellipsizeHead, but dots are also appended, so "abcdef" becomes
        // "...bcdef..."; the trailing dots stand for the text that followed the highlight.
        while (width > getWidth() && i<transform.length()){
            temp = "...";
            temp+=transform.substring(i,transform.length());
            temp+="...";
            ellipsisMode = MODE_MIDDLE_ELLIPSIS;
            width = measureTextWidth(temp);
            i+=1;
        }
        return temp;
    }

}
