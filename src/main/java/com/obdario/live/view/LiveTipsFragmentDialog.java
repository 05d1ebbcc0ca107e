/*
 * Confirmation dialog fragment with a title, an optional switch text, OK and cancel buttons and,
 * in MODE_INPUT, a text field whose content is returned on OK. Setters only store values, which
 * are applied when the dialog and its view are created, so they must be called before showing. OK
 * hides the soft keyboard and passes the field text to ConfirmListener.onConfirm; cancel calls
 * ConfirmListener.cancel, and both then dismiss. onStart sets the window width to the screen width
 * less 60dp.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;
import com.dorrerel.tools.StringUtil;

public class LiveTipsFragmentDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "LiveTipsFragmentDialog";
    /**
     * This is the only mode value the code checks. Any other mode, null included, hides the input
     * field.
     */
    public static final String MODE_INPUT = "INPUT";
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_TRIPLE = 3;
    public static final int TYPE_SINGLE = 1;
    private ConfirmListener listener;
    private TextView titleView, switchView, cancelView, okView;
    private String subtitle = "", remark = "", title, switchText, hint;
    private String mode;
    private String okText, cancelText;
    private LinearLayout cancelLayout;
    private boolean cancelableOnTouchOutside = true;
    private boolean dismissable = true;
    /**
     * Zero means no length filter is installed; any other value becomes an
     * InputFilter.LengthFilter.
     */
    private int maxLength = 0;
    private EditText inputEdit;
    /**
     * A textColor of 0 leaves the layout's own color, so a color int of exactly 0 cannot be
     * applied.
     */
    private int inputMode, textColor;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setCanceledOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    public void setSwitchText(String switchText) {
        this.switchText = switchText;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_customize_dialog_button_ok:
                if (listener != null) {
                    // The field is read whatever the mode. The soft keyboard is hidden before the
                    // callback, and content that StringUtil.stringEmpty treats as empty is passed
                    // on as "".
                    String content = inputEdit.getText().toString();
                    ApplicationUtils.hideSoftInput(getActivity(), inputEdit);
                    if (!StringUtil.stringEmpty(content)) {
                        listener.onConfirm(content);
                    } else {
                        listener.onConfirm("");
                    }
                }
                // Dismisses whether or not a listener is set.
                dismissAllowingStateLoss();
                break;
            case R.id.control_customize_dialog_button_cancel:
                if (listener != null) listener.cancel();
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // Same back-key rule as the other dialogs: consumed only when dismissable is false.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                boolean keyprocessed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!dismissable) {
                        keyprocessed = true;
                    }
                }
                return keyprocessed;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_dialog_layout_fragment, container, false);
        cancelLayout = (LinearLayout) view.findViewById(R.id.control_customize_dialog_button_cancel_layout);
        titleView = (TextView) view.findViewById(R.id.control_customize_dialog_title);
        switchView = (TextView) view.findViewById(R.id.control_customize_dialog_view_switch);
        cancelView = (TextView) view.findViewById(R.id.control_customize_dialog_button_cancel);
        okView = (TextView) view.findViewById(R.id.control_customize_dialog_button_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        inputEdit = view.findViewById(R.id.et_msg_content);
        // Without a title, the title view keeps the layout's own text.
        if (!StringUtil.stringEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtil.stringEmpty(switchText)) {
            switchView.setVisibility(View.VISIBLE);
            switchView.setText(switchText);
        } else {
            switchView.setVisibility(View.GONE);
        }


        if (!StringUtil.stringEmpty(okText)) {
            // Only the exact label "去充值" (go top up) makes the OK text bold; any other label keeps
            // the default typeface.
            if ("去充值".equals(okText)) {
                okView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 设置字体加粗
            }
            okView.setText(okText);
        }
        // Without cancelText the whole cancel layout is hidden, leaving OK on its own.
        if (!StringUtil.stringEmpty(cancelText)) {
            cancelView.setText(cancelText);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }

        if (!StringUtil.stringEmpty(mode) && MODE_INPUT.equals(mode)) {
            inputEdit.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(hint)) {
                inputEdit.setHint(hint);
            }
            // For example, setMaxLength(20) limits the input to 20 characters.
            if (maxLength != 0) {
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            // A non-zero color from setTextColor overrides the field's text color.
            if (textColor != 0) {
                inputEdit.setTextColor(textColor);
            }
        } else {
            inputEdit.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //调整dialog宽度大小
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            if (getContext() != null) {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    // For example, 1080px at density 3 gives a window 900px wide, with the height
                    // wrapping the content.
                    window.setLayout((int) (dm.widthPixels - 60 * dm.density), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Alias for setListener.
     */
    public void setConfirmListener(ConfirmListener listener) {
        setListener(listener);
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public interface ConfirmListener {
        void onConfirm(String remark);

        void cancel();
    }

    /**
     * Returns null until onCreateView has run.
     */
    public EditText getInputView() {
        return inputEdit;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
