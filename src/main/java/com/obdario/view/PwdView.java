/*
 * Compound password field inflated from et_pwd_layout, made of a label TextView, an EditText and a
 * toggle button. Each click on the button switches the EditText between the visible-password and
 * password input types and swaps the button background to match. After the SimpleTextWatcher base
 * has run, text changes are forwarded to an optional OnPwdTextChangedListener.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.control.util.StringUtils2;

/**
 * Describe: A simple encapsulation of ,add password show and hidden function
 */

public class PwdView extends FrameLayout implements View.OnClickListener {

    /**
     * Public, so callers can read or change the label directly.
     */
    public TextView pwdTextView;

    /**
     * Public, so callers can read the entered text directly.
     */
    public EditText pwdEditText;

    /**
     * Set to true at start, meaning the next click reveals the text. It is flipped on every toggle
     * click, so it tracks clicks rather than reading the EditText's actual input type.
     */
    private boolean passwordVisible = true;
    private Button toggleButton;
    private OnPwdTextChangedListener textChangedListener;

    public PwdView(@NonNull Context context) {
        this(context, null);
    }

    public PwdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's children to this FrameLayout, which lets
        // findViewById in initViews find them; inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.et_pwd_layout, this);
        initViews();
    }

    private void initViews() {
        pwdTextView = (TextView) findViewById(R.id.tv_pwd);
        pwdEditText = (EditText) findViewById(R.id.et_pwd);
        // Keeps the default font rather than the monospace face Android can apply to password
        // input types.
        pwdEditText.setTypeface(Typeface.DEFAULT);
        pwdEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Forwarding is skipped until setOnPwdViewClickListenre supplies a listener.
                if (textChangedListener != null)
                    textChangedListener.afterTextChanged(editable);
            }
        });
        toggleButton = (Button) findViewById(R.id.btn_pwd);
        toggleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pwd:
                if (passwordVisible) {//输入可见模式；
                    passwordVisible = false;
                    pwdEditText.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Reapplied after setInputType, since changing the input type can reset the
                    // typeface.
                    pwdEditText.setTypeface(Typeface.DEFAULT);
                    // Moves the caret to the end after the input type changes, for example to
                    // index 3 for "abc". Blank text skips this step.
                    if (!StringUtils2.isBlankOrNull(pwdEditText.getText().toString())) {
                        pwdEditText.setSelection(pwdEditText.getText().toString().length());
                    }
                    toggleButton.setBackgroundResource(R.drawable.ms_display_password_pressed);
                } else {
                    passwordVisible = true;//不可见模式
                    toggleButton.setBackgroundResource(R.drawable.ms_display_password_normal);
                    pwdEditText.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Here the selection is set without a blank check; for empty text the caret
                    // goes to index 0.
                    pwdEditText.setSelection(pwdEditText.getText().toString().length());
                    pwdEditText.setTypeface(Typeface.DEFAULT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers the receiver of afterTextChanged events; passing null stops forwarding.
     */
    public void setOnPwdViewClickListenre(OnPwdTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public interface OnPwdTextChangedListener {

        void afterTextChanged(Editable s);

    }
}
