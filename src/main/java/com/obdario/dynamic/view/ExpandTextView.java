/*
 * Shows text that folds to at most five lines with a trailing "..." unless it is expanded, and
 * decides this during measurement. setContent stores the text, the expanded flag and a state
 * listener; setChanged flips the flag and asks for a new layout. onMeasure lays the text out at
 * the content width, picks the full or cut-down text, reports which case applies to the listener,
 * and sets the height to the summed bounds of the lines it keeps.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obdario.common.util.StringUtils2;

public class ExpandTextView extends AppCompatTextView {

    
    /**
     * 文本内容
     */
    String text;
    /**
     * 默认状态(关闭或者打开)
     */
    boolean expanded;
    /**
     * 状态改变回调
     */
    ExpandStateListener listener;

    /**
     * 最大行数
     */
    final int maxLines = 5;
    /**
     * 结束符号
     */
    final String ellipsis = "...";

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setText shows the full text right away; the next onMeasure may then replace it with the
     * shortened form.
     */
    public void setContent(String text,boolean expanded,ExpandStateListener listener){
        this.text = text;
        this.expanded = expanded;
        this.listener = listener;
        setText(text);
    }


    public void setContent(String text,boolean expanded){
        this.text = text;
        this.expanded = expanded;
        // A no-op listener, so that onMeasure can call it with no null checks.
        this.listener = new ExpandStateListener() {
            @Override
            public void onTruncated() {

            }

            @Override
            public void onNotTruncated() {

            }

            @Override
            public void onExpanded() {

            }
        };;
        setText(text);
    }


    /**
     * 状态改变重新初始化布局
     * @param expanded
     */
    public void setChanged(boolean expanded){
        // requestLayout makes onMeasure run again, and that pass picks the full or shortened text
        // for the new flag.
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A blank text keeps the default TextView measurement and fires no callbacks.
        if (StringUtils2.isBlank(text)) return;
        // 获得一个动态创建的Layout(测量工具)
        int width = getMeasuredWidth(); // 控件的宽度
        // Only the width inside the padding is used, so the line breaks match the text area.
        width = width - getPaddingLeft() - getPaddingRight();

        // 动态创建的Layout（测量工具，是用来决定文字排版的，不会画出）
        StaticLayout staticLayout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        // 获取动态创建的行数
        int lineCount = staticLayout.getLineCount();
        // 行数过多
        if(lineCount>maxLines){

            // The collapsed case: the first four lines are kept whole, and the fifth is cut short
            // to make room for the ellipsis.
            if(!expanded){
                // 在第5行添加省略号
                // 获取省略号的宽度
                float ellipsisWidth = getPaint().measureText(ellipsis);
                // 获取第5行的start 和 end下标获取当前的一行字符串
                int lineStart = staticLayout.getLineStart(maxLines - 1);
                int lineEnd = staticLayout.getLineEnd(maxLines - 1);
                String line = text.substring(lineStart, lineEnd);

                // 从后面往前删除n个字符，总删除宽度>=省略号的宽度
                int start = 0;
                // Searches back from the end of the fifth line for the shortest tail at least as
                // wide as "...". For example, if each character is 9 px and "..." is 18 px, the
                // tail "d" (9 px) is too short but "ld" (18 px) is enough, so "hello world"
                // becomes "hello wor...".
                for (int i = line.length() - 1; i >= 0; i--) {
                    String substring = line.substring(i, line.length());
                    float measureText = getPaint().measureText(substring);// 实时删除后字符串的宽度
                    if (measureText >= ellipsisWidth) {
                        start = i; // 得到坐标，从0开始到当前小标内的子String
                        break;
                    }
                }

                // 对子内容进行处理
                String childString = line.substring(0, start);
                childString = childString + ellipsis;
                // 对和并的内容
                String mergeString = text.substring(0, lineStart);
                CharSequence charSequence = mergeString + childString;
                setText(charSequence);
                listener.onTruncated();
                // The height loop below then counts only the first five lines of the full layout.
                lineCount = maxLines;

            }else{
                setText(text);
                listener.onExpanded();

            }

        }else{
            setText(text);
            listener.onNotTruncated();
        }


        // The height is built from the StaticLayout's own line bounds rather than from super's
        // result, so it fits the lines that are kept.
        int h = 0;
        for (int i = 0; i < lineCount; i++) {
            Rect rect  = new Rect();
            staticLayout.getLineBounds(i, rect); // 获取到每一行的边界线
            int height = rect.height(); // 行高
            h += height;
        }

        h = h + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(),h);
    }


    /**
     * Called on every onMeasure pass with non-blank text, so a callback can fire more than once
     * for the same content.
     */
    public interface ExpandStateListener{
        void onTruncated();
        void onNotTruncated();
        void onExpanded();
    }


}
