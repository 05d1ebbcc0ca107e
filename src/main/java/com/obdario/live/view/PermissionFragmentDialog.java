/*
 * Shows a confirm dialog whose title, optional extra line and button labels come from setters, and
 * reports the chosen button to a Callback2 listener. All settings are read when the dialog and its
 * view are created, so they must be set before it is shown. An empty cancel label hides the whole
 * cancel area, which leaves a one-button dialog.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.dorrerel.tools.StringUtil;

public class PermissionFragmentDialog extends DialogFragment implements View.OnClickListener {
    /**
     * onConfirm receives the stored resultCode; cancel is called only from the cancel button, not
     * when the back key or an outside touch closes the dialog.
     */
    public interface Callback2 {
        public void onConfirm(int resultCode);
        public void cancel();
    }
    private Callback2 listener;

    /**
     * Passed to onConfirm as it is; 0 unless it has been changed.
     */
    private int resultCode;

    private String title;
    private String content;
    private String switchText;
    private String okText;
    private String cancelText;
    private String defaultInput = "";
    private String inputHint = "";


    private TextView titleView;
    private TextView switchView;
    private TextView cancelButton;
    private TextView okButton;
    private LinearLayout cancelLayout;

    public static final String DIALOG_TAG = "PermissionFragmentDialog";
    public static final String INPUT_KEY_ARG = "INPUT";

    /**
     * Applied in onCreateDialog; changing it after the dialog exists has no effect on that dialog.
     */
    private boolean canceledOnTouchOutside = true;

    /**
     * When false, the key listener set in onCreateDialog consumes the back key so that it cannot
     * close the dialog.
     */
    private boolean backKeyEnabled = true;

    public void setBackKeyEnabled(boolean backKeyEnabled) {
        this.backKeyEnabled = backKeyEnabled;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setSwitchText(String switchText) {
        this.switchText = switchText;
    }

    public void setDefaultInput(String defaultInput) {
        this.defaultInput = defaultInput;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    /**
     * Same effect as tapping OK: dismiss first, then notify the listener. Any exception is
     * swallowed, so if dismiss throws, the listener is not called.
     */
    public void confirm() {
        try {
            dismiss();
            if (listener != null) {
                listener.onConfirm(resultCode);
            }
        } catch (Exception ignored) {
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are handled; each one dismisses before calling back, inside a
        // try that drops any exception.
        switch (view.getId()) {
            case R.id.control_customize_dialog_button_cancel:
                try {
                    dismiss();
                    if (listener != null) {
                        listener.cancel();
                    }
                } catch (Exception ignored) {
                }
                break;
            case R.id.control_customize_dialog_button_ok:
                try {
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm(resultCode);
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /* =============================================================================
     * LifeCycle Begin.
     * =============================================================================
     */

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key; returning false lets the default handling
                // run.
                if(keyCode == KeyEvent.KEYCODE_BACK && !backKeyEnabled){
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containner, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission_dialog_layout_fragment_new, containner, false);

        cancelLayout = (LinearLayout) view.findViewById(R.id.control_customize_dialog_button_cancel_layout);
        titleView = (TextView) view.findViewById(R.id.control_customize_dialog_title);
        switchView = (TextView) view.findViewById(R.id.control_customize_dialog_view_switch);
        cancelButton = (TextView) view.findViewById(R.id.control_customize_dialog_button_cancel);
        okButton = (TextView) view.findViewById(R.id.control_customize_dialog_button_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // An empty title leaves the layout's own title text.
        if (!StringUtil.stringEmpty(title)) {
            titleView.setText(title);
        }

        // The extra line is visible only when switchText is non-empty.
        if (!StringUtil.stringEmpty(switchText)) {
            switchView.setVisibility(View.VISIBLE);
            switchView.setText(switchText);
        }else {
            switchView.setVisibility(View.GONE);
        }

        // An empty ok label keeps the layout's default text.
        if (!StringUtil.stringEmpty(okText)) {
            okButton.setText(okText);
        }

        // With no cancel label, the whole cancel layout is hidden, not just its text.
        if (!StringUtil.stringEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }else{
            cancelLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /* =============================================================================
     * LifeCycle End.
     * =============================================================================
     */
    /* =============================================================================
     * Arguments Setter Begin.
     * =============================================================================
     */

    public void setListener(Callback2 listener) {
        // May be null; in that case the button handlers only dismiss.
        this.listener = listener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /* =============================================================================
     * Arguments Setter End.
     * =============================================================================
     */
}
