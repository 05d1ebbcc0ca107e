/*
 * Compound button view that inflates common_common_button into itself, shows an optional label and
 * sets the background of the inner item layout. The three-argument constructor reads the text and
 * clickEffect attributes first. Only then does init inflate the layout and apply them, so the
 * attribute values must be in place before init runs.
 */
package com.rensavio.obdario.commonlibrary.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;

/**
 * 封装常用按钮
 */

public class CommonButton extends RelativeLayout {
    private View rootView;
    private TextView nextText;
    private RelativeLayout itemLayout;
    private String text;
    private boolean clickEffect;

    public CommonButton(Context context) {
        this(context, null);
    }

    /**
     * Must run after the attributes are read, because it uses text and clickEffect. It also
     * assigns itemLayout, which updateBackground needs, so the background call has to stay last
     * here.
     */
    private void init(Context context) {
        rootView = inflate(context, R.layout.common_common_button, this);
        nextText = rootView.findViewById(R.id.tv_next);
        itemLayout = rootView.findViewById(R.id.itemLayout);

        // A missing or empty text attribute leaves whatever label the layout XML itself defines.
        if (StringUtils2.isNotEmpty(text)) {
            nextText.setText(text);
        }

        updateBackground(); //初始化背景
    }


    public TextView getTextView() {
        return nextText;
    }


    /**
     * itemLayout is already assigned by the time any caller can reach this, so the background is
     * reapplied right away.
     */
    public void setClickEffect(boolean clickEffect) {
        this.clickEffect = clickEffect;
        updateBackground();
    }

    public void setText(String text) {
        this.nextText.setText(text);
    }

    public CommonButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * clickEffect defaults to true when the attribute is absent. The TypedArray is recycled before
     * init because only the two copied values are needed afterwards.
     */
    public CommonButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonButton, defStyleAttr, 0);
        text = ta.getString(R.styleable.CommonButton_text);
        clickEffect = ta.getBoolean(R.styleable.CommonButton_clickEffect, true);
        ta.recycle();
        init(context);
    }

    /**
     * Applies the button background drawable to the inner item layout. It relies on itemLayout
     * having been found in init.
     */
    private void updateBackground() {
        if (clickEffect) {
            itemLayout.setBackgroundResource(R.drawable.common_button_background);
        } else {
            itemLayout.setBackgroundResource(R.drawable.common_button_background);
        }
    }

}
