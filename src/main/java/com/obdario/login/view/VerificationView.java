/*
 * Builds a row of single-digit number boxes for a verification code, with a transparent overlay
 * view on top that catches taps on the row. Child indexes 0 to codeLength-1 are the EditTexts and
 * index codeLength is the overlay, and most methods depend on that order. Each box uses this view
 * as its TextWatcher and key listener: after every text change checkInput joins the boxes, reports
 * a full code or a change to the CodeCallback, and focuses the first blank box. Backspace on
 * key-up clears the rightmost filled box. onLayout spreads the boxes across the width with equal
 * gaps, and onDraw draws an underline beneath each box when a box width is set.
 */
package com.obdario.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;

import java.lang.reflect.Field;

public class VerificationView extends ViewGroup implements TextWatcher, View.OnKeyListener {

    /**
     * Holds whether the last box was blank just before the most recent change in any box; set in
     * beforeTextChanged and read by onKey.
     */
    private boolean lastCharFilled = true;      //文本变化前最后一个输入框是否为空

    /**
     * Read once in init to create the boxes, so changing it later does not add or remove boxes.
     */
    private int codeLength = 4;//验证码长度

    private int normalBackground = 0;//文本输入框默认背景
    private int focusedBackground = 0;//文本输入框获取焦点背景
    private int textColor = Color.BLACK;//字体颜色
    private int lineColor;
    private float lineWidth;
    private float textSize;//字体大小
    /**
     * Zero means no fixed width: boxes then use the measured height as their width and no
     * underlines are drawn.
     */
    private float itemWidth;//item width
    private float density;
    private int cursorRes = 0;//光标资源
    private int imeOptions = 0;
    /**
     * Any value other than 1 makes onLayout recompute itemWidth as widthRatio * measuredWidth / 4.
     */
    private float widthRatio;
    private boolean autoFocus = true;//是否自动获取焦点

    private Paint paint;
    private CodeLayout.CodeCallback codeCallback;

    /**
     * Both are taken from the measure spec sizes in onMeasure.
     */
    private int measuredHeight = 0;
    private int measuredWidth = 0;

    public VerificationView(Context context) {
        this(context, null);
    }

    public VerificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        density = getResources().getDisplayMetrics().density;
        textSize = 18 * density;

        paint = new Paint();
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationView);
            // The indexes are positions in the R.styleable.VerificationView array and must stay in
            // line with it.
            textSize = typedArray.getDimension(10, 18*density);//item text Size
            codeLength = typedArray.getInteger(9, 4);// code length
            normalBackground = typedArray.getResourceId(3, 0);//default background
            focusedBackground = typedArray.getResourceId(1, 0);//focus background
            textColor = typedArray.getColor(8, Color.BLACK);//txt color
            cursorRes = typedArray.getResourceId(4, 0);//cursor color
            autoFocus = typedArray.getBoolean(0, true);//auto focus
            itemWidth = typedArray.getDimension(11, 0);
            widthRatio = typedArray.getFloat(12, 1f);//edit text width ratio
            lineColor = typedArray.getColor(6, 0);//line color
            lineWidth = typedArray.getDimension(7, 1f);//line width
            imeOptions = typedArray.getInt(5, 0);//键盘显示
            typedArray.recycle();
        }

        // A ViewGroup skips onDraw unless this is cleared; the underlines depend on it.
        setWillNotDraw(false);

        for (int i = 0; i < codeLength; i++) {
            //创建单个编辑框
            EditText editText = new EditText(context);
            editText.setGravity(Gravity.CENTER);
            editText.setIncludeFontPadding(false);
            editText.setBackground(null);
            editText.setIncludeFontPadding(false);
            // setTextCursorDrawable only exists from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.setTextCursorDrawable(R.drawable.common_edit_cursor);
            }

            //item按压背景
            if (normalBackground != 0) {
                editText.setBackgroundResource(normalBackground);
            }

            // The first box starts with the focused background because it is the first one to
            // fill.
            if (focusedBackground != 0 && i == 0) {//首个获取焦点
                editText.setBackgroundResource(focusedBackground);
            }
            editText.setEms(1);
            editText.setPadding(0, 0, 0, 0);

            if (cursorRes != 0) {
                try {
                    // Sets TextView's private cursor resource field by reflection; any failure is
                    // ignored and the default cursor stays.
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(editText, cursorRes);
                } catch (Exception ignored) { }
            }

            //数字键盘
            int inputType = InputType.TYPE_CLASS_NUMBER;
            editText.setInputType(inputType);
            editText.setTextColor(textColor);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            editText.addTextChangedListener(this);
            editText.setOnKeyListener(this);
            // The tag is the box index; onKey uses it to recognize the last box.
            editText.setTag(i);
            // Caps each box at one character, which checkInput and deleteLastChar rely on.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
            if (imeOptions != 0) {
                editText.setImeOptions(imeOptions);
            }
            addView(editText);
        }
        // Added last and laid out over the whole row, so taps reach handleContainerClick rather
        // than an individual box.
        final View touchLay = new View(context);
        touchLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleContainerClick();
            }
        });
        addView(touchLay);
    }

    /**
     * 最后一个输入框有内容时重新聚焦到它，否则检查输入
     */
    private void handleContainerClick() {
        EditText lastEditText = (EditText) getChildAt(codeLength - 1);
        String codeStr = lastEditText.getText().toString();
        if (StringUtils2.isNotEmpty(codeStr)) {
            lastEditText.setEnabled(true);
            focusEditText(lastEditText);
            lastEditText.setCursorVisible(true);
        } else {
            checkInput();
        }
    }

    private void checkInput() {
        // Because each box holds at most one character, the joined length equals codeLength only
        // when every box is filled; e.g. with 4 boxes holding "1","2","","" it is "12", so
        // onCodeChanged is called.
        StringBuffer codeBuffer = new StringBuffer();
        for (int i = 0; i < codeLength; i++) {
            EditText child = (EditText) getChildAt(i);
            String codeStr = child.getText().toString();
            codeBuffer.append(codeStr);
        }
        if (codeBuffer.length() == codeLength) {
            if (codeCallback != null) {
                codeCallback.onCodeComplete(codeBuffer.toString());
            }
        } else {
            if (codeCallback != null) {
                codeCallback.onCodeChanged();
            }
        }
        // Resizes and re-enables every box, then focuses the first blank one and stops; for
        // "1","2","","" that is index 2.
        for (int i = 0; i < codeLength; i++) {
            EditText child = (EditText) getChildAt(i);
            child.setHeight(getHeight());
            child.setWidth((int) itemWidth);
            child.setEnabled(true);
            String inputText = child.getText().toString();
            if(StringUtils2.isBlank(inputText)){
                focusEditText(child);
                child.setCursorVisible(true);
                return;
            }
        }
        // Reached only when no box is blank.
        EditText lastEditText = (EditText) getChildAt(codeLength - 1);
        String lastText = lastEditText.getText().toString();
        if(StringUtils2.isBlank(lastText)){
            for (int i = 0; i < codeLength; i++) {
                ((EditText) getChildAt(i)).setEnabled(false);
            }

            try{
                if(getContext()!=null && getContext().getSystemService(Context.INPUT_METHOD_SERVICE)!=null){
                    InputMethodManager inputManager =
                            (InputMethodManager)
                                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(lastEditText.getWindowToken(), 0);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            lastEditText.setCursorVisible(false);
            lastEditText.clearFocus();
        }
    }

    private void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        try{
            // Focus is still requested when no context or input service is available; only the
            // keyboard request is skipped.
            if(getContext()==null || getContext().getSystemService(Context.INPUT_METHOD_SERVICE)==null){
                return;
            }
            InputMethodManager inputManager =
                    (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before a change in any box, not only the last one.
        lastCharFilled = StringUtils2.isBlank(((EditText) getChildAt(codeLength - 1)).getText().toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        // Also runs for programmatic changes such as deleteLastChar's setText.
        checkInput();
        // Highlighting is applied only when both backgrounds are set.
        if (focusedBackground == 0 || normalBackground == 0) return;
        // 已输入项之后的第一个空项也显示焦点背景
        int index = 0;
        // Filled boxes and the first blank box after them get the focused background; e.g.
        // "1","2","","" highlights boxes 0 to 2 and leaves box 3 normal.
        for (int i = 0; i < codeLength; i++) {
            EditText editText = (EditText) getChildAt(i);

            if (StringUtils2.isNotEmpty(editText.getText().toString())) {
                editText.setBackgroundResource(focusedBackground);
                index = i + 1;
            } else {
                if (i == index) {
                    editText.setBackgroundResource(focusedBackground);
                } else {
                    editText.setBackgroundResource(normalBackground);
                }
            }
        }

    }

    public void reset() {
        clear();
    }

    public void clear() {
        for (int i = 0; i < codeLength; i++) {
            EditText editText = (EditText) getChildAt(i);
            // Detaching the watcher stops each setText from calling checkInput; the single call
            // after the loop reports onCodeChanged once and focuses box 0.
            editText.removeTextChangedListener(this);
            editText.setText("");
            editText.addTextChangedListener(this);
        }
        checkInput();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key-up and returns false, so the EditText still handles the key itself.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            if(v.getTag() instanceof Integer && (int)v.getTag() == codeLength-1){
                // On the last box, if it held "4", the key-down deletion changes it and clears the
                // flag, so nothing extra is deleted; if it was already blank, no change happened,
                // the flag stays true and box 2 is cleared instead.
                if (lastCharFilled) {
                    deleteLastChar();
                }
                lastCharFilled = true;
            } else {
                // From any other box, the rightmost filled box is cleared wherever focus is.
                deleteLastChar();
            }
        }
        return false;
    }

    private void deleteLastChar() {
        // Scans from the end and clears the first box holding a character; does nothing when all
        // boxes are empty.
        for (int i = codeLength - 1; i >= 0; i--) {
            EditText editText = (EditText) getChildAt(i);
            if (editText.getText().length() == 1) {
                editText.setText("");
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {//画下划线
        super.onDraw(canvas);
        // Without a box width no underlines are drawn.
        if(itemWidth == 0)
            return;
        int viewWidth = 0;
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        if (itemWidth != 0) {
            //设置
            viewWidth = (int) itemWidth;
        } else {
            viewWidth = measuredHeight;
        }
        //间隔
        int space = (measuredWidth - viewWidth * codeLength) / (codeLength - 1);
        for (int i = 0; i < codeLength; i++) {
            int startX = (space + viewWidth) * i;
            int startY = measuredHeight;
            // Lifted by lineWidth so the stroke stays inside the view's bottom edge.
            canvas.drawLine(startX, startY - lineWidth, startX + viewWidth, startY - lineWidth, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (widthRatio != 1f) {
            // E.g. ratio 0.8 and width 400 give a box width of 80.
            itemWidth = widthRatio * measuredWidth / 4f;
        }
        int viewWidth = 0;
        if (itemWidth != 0) {
            //设置
            viewWidth = (int) itemWidth;
        } else {
            viewWidth = measuredHeight;
        }
        //间隔
        int space = (measuredWidth - viewWidth * codeLength) / (codeLength - 1);
        for (int i = 0; i < codeLength; i++) {
            EditText child = (EditText) getChildAt(i);
            // Box 0's params object is given the box width and current height and then set on each
            // box.
            ViewGroup.LayoutParams editLayoutParams = getChildAt(0).getLayoutParams();
            editLayoutParams.width = (int) itemWidth;
            editLayoutParams.height = getHeight();
            getChildAt(i).setLayoutParams(editLayoutParams);
            int startX = (space + viewWidth) * i;
            child.layout(startX, 0, startX + viewWidth, measuredHeight);
        }
        // The overlay spans the whole view, on top of the boxes.
        View touchLay = getChildAt(codeLength);
        touchLay.layout(0, 0, measuredWidth, measuredHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are used directly, so with wrap_content these are the maximum sizes the
        // parent offers.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    //自动获取焦点时延迟检查输入
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The 200 ms delay lets the view settle in its window before the first blank box is
        // focused and the keyboard requested, as a tap does: a code already typed in those 200 ms
        // was reported by afterTextChanged and is not reported (sent) a second time.
        if (autoFocus)
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleContainerClick();
                }
            }, 200);
    }

    /**
     * checkInput reports through this callback; while it is null nothing is reported.
     */
    public void setCodeBack(CodeLayout.CodeCallback codeCallBack){
        this.codeCallback = codeCallBack;
    }

    public CodeLayout.CodeCallback getCodeBack(){
        return codeCallback;
    }

    public interface VerificationListener {
        void onCodeChanged(String content, boolean isComplete);
    }
}
