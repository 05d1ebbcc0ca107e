/*
 * Provides a login text field with optional clear and show-password icons, set up from XML
 * attributes or through setters. The constructor reads the hint, input type and icon mode, then
 * initViews wires the field, icons and listeners and applies both modes once. After that, a text
 * watcher keeps the clear icon in step with whether the field has text. onClick empties the field
 * or toggles password visibility, keeping the shown state as a Boolean tag on the field. The
 * input-type and icon-mode setters re-run the same apply steps, so values set later override the
 * XML ones.
 */
package com.obdario.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SimpleTextWatcher;

public class LoginInputView extends FrameLayout implements View.OnClickListener {

    /**
     * Values match the integer read from styleable index 1; NUMBER is also the result when no
     * attributes are given.
     */
    public interface InputType {
        int NUMBER = 0;
        int PASSWORD = 1;
    }

    /**
     * EYE_ONLY and BOTH show the toggle icon, while CLEAR_ONLY and BOTH show the clear icon only
     * while the field holds text.
     */
    public interface ShowType {
        int NONE = 0;
        int EYE_ONLY = 1;
        int CLEAR_ONLY = 2;
        int BOTH = 3;
    }

    /**
     * Called after the clear icon has emptied the field, so a listener already sees empty text.
     */
    public interface ClearTextListener {
        void clear();
    }

    private EditText passwordEdit;
    private ImageView clearIcon;
    private ImageView showIcon;
    private ViewGroup parentLayout;
    private int inputType;
    private int showType;
    private String hint;
    private ClearTextListener clearListener;


    public LoginInputView(@NonNull Context context) {
        this(context, null);
    }

    public LoginInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_login_input, this);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoginInputView);
            // Attributes are read by index in the styleable's declared order: 0 is the hint, 1 the
            // input type and 2 the icon mode. Without attributes the int fields keep 0, which is
            // NUMBER and NONE, and the hint stays null.
            hint = array.getString(0);
            inputType = array.getInt(1, InputType.NUMBER);
            showType = array.getInt(2, ShowType.NONE);
            array.recycle();
        }
        // Must come after the attributes are read, because initViews applies the hint, input type
        // and icon mode from these fields.
        initViews();
    }

    private void initViews() {
        passwordEdit = findViewById(R.id.et_password);
        // The clear icon's id comes from a different R class than the other views, and onClick
        // matches against that same id.
        clearIcon = findViewById(com.zq.ms.R.id.iv_clear);
        showIcon = findViewById(R.id.iv_show);
        parentLayout = findViewById(R.id.parent_layout);

        clearIcon.setOnClickListener(this);
        showIcon.setOnClickListener(this);

        passwordEdit.setHint(hint);

        // The custom cursor drawable is only set from API 29, the level at which
        // EditText.setTextCursorDrawable exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            passwordEdit.setTextCursorDrawable(R.drawable.common_edit_cursor);
        }

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the clear icon reacts to typing, and only in CLEAR_ONLY or BOTH mode. In
                // the other modes its visibility stays as updateIconVisibility left it.
                if (editable != null && editable.length() > 0) {
                    if (showType == ShowType.CLEAR_ONLY || showType == ShowType.BOTH) {
                        clearIcon.setVisibility(VISIBLE);
                    }
                } else {
                    if (showType == ShowType.CLEAR_ONLY || showType == ShowType.BOTH) {
                        clearIcon.setVisibility(GONE);
                    }
                }
            }
        });

        // Highlights the surrounding layout's border while the field has focus and returns it to
        // the gray border when focus leaves.
        passwordEdit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                parentLayout.setBackgroundResource(R.drawable.shape_login_input_bord);
            } else {
                parentLayout.setBackgroundResource(R.drawable.shape_login_input_gray_bord);
            }
        });

        // The length cap is added only in NUMBER mode at construction. Later calls to setInputType
        // neither add nor remove it, and setMaxInput replaces it.
        if (inputType == InputType.NUMBER){
            passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CommonUtils.getMobileMaxLength())});
        }

        applyInputType();
        // Sets the starting icon visibility, because the text watcher only fires on later edits.
        updateIconVisibility();
    }

    /**
     * Sets both icons from showType, with the clear icon also depending on whether the field
     * currently has text. A showType outside the four values matches no case and leaves visibility
     * unchanged.
     */
    private void updateIconVisibility() {
        switch (showType) {
            case ShowType.NONE:
                clearIcon.setVisibility(GONE);
                showIcon.setVisibility(GONE);
                break;
            case ShowType.EYE_ONLY:
                showIcon.setVisibility(VISIBLE);
                clearIcon.setVisibility(GONE);
                break;
            case ShowType.CLEAR_ONLY:
                showIcon.setVisibility(GONE);
                if (StringUtils2.isNotEmpty(passwordEdit.getText().toString())) {
                    clearIcon.setVisibility(VISIBLE);
                } else {
                    clearIcon.setVisibility(GONE);
                }
                break;
            case ShowType.BOTH:
                showIcon.setVisibility(VISIBLE);
                if (StringUtils2.isNotEmpty(passwordEdit.getText().toString())) {
                    clearIcon.setVisibility(VISIBLE);
                } else {
                    clearIcon.setVisibility(GONE);
                }
                break;
        }
    }

    @SuppressLint({"NonConstantResourceId", "CheckResult"})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.zq.ms.R.id.iv_clear:
                passwordEdit.setText("");
                if (clearListener != null) {
                    clearListener.clear();
                }
                break;
            case R.id.iv_show:
                // The tag records whether the password is currently shown. A missing or
                // non-Boolean tag counts as hidden, so the first tap reveals the text.
                if (passwordEdit.getTag() instanceof Boolean && (boolean) passwordEdit.getTag()) {
                    passwordEdit.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD | android.text.InputType.TYPE_CLASS_TEXT);
                    showIcon.setImageResource(R.drawable.invisible_icon);
                    passwordEdit.setTag(false);
                } else {
                    passwordEdit.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | android.text.InputType.TYPE_CLASS_TEXT);
                    showIcon.setImageResource(R.drawable.see_icon);
                    passwordEdit.setTag(true);
                }
                // Moves the cursor back to the end of any existing text after the input type
                // change.
                if (StringUtils2.isNotEmpty(passwordEdit.getText().toString())) {
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
                break;
        }
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
        applyInputType();
    }

    /**
     * Replaces every input filter, including the NUMBER-mode length cap set at construction.
     */
    public void setMaxInput(int maxLength) {
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Takes effect at once, and because the text watcher also reads showType, later edits follow
     * the new mode.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        updateIconVisibility();
    }

    public void setHint(String hint) {
        this.hint = hint;
        passwordEdit.setHint(hint);
    }

    public String getText() {
        return StringUtils2.nullToEmpty(passwordEdit.getText().toString());
    }

    /**
     * Puts the cursor after the inserted text. The text watcher also runs, so the clear icon
     * updates.
     */
    public void setText(String text) {
        passwordEdit.setText(text);
        if (StringUtils2.isNotEmpty(passwordEdit.getText().toString())) {
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        }
    }

    public void setClearTextListener(ClearTextListener listener) {
        this.clearListener = listener;
    }

    /**
     * PASSWORD gives a masked text field. Any other value gives a phone keyboard plus a key
     * listener that accepts only the digits 0 to 9. The listener reports the phone class as its
     * input type, so installing it keeps the phone keyboard.
     */
    private void applyInputType() {
        if (inputType == InputType.PASSWORD) {
            passwordEdit.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD | android.text.InputType.TYPE_CLASS_TEXT);
        } else {
            passwordEdit.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
            passwordEdit.setKeyListener(new NumberKeyListener() {
                @Override
                @NonNull
                protected char[] getAcceptedChars() {
                    return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                }

                @Override
                public int getInputType() {
                    return android.text.InputType.TYPE_CLASS_PHONE;
                }
            });
        }
    }

    /**
     * Added watchers run alongside the built-in one that manages the clear icon.
     */
    public void addTextWatcher(SimpleTextWatcher watcher) {
        passwordEdit.addTextChangedListener(watcher);
    }

    /**
     * Showing requests focus first so the field is the target of showSoftInput. Hiding uses the
     * field's window token. Both are skipped when no InputMethodManager is returned.
     */
    public void setKeyboardVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (visible) {
                // 请求焦点并显示键盘
                passwordEdit.requestFocus();
                imm.showSoftInput(passwordEdit, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // 隐藏键盘
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                }
            }
        }
    }
}
