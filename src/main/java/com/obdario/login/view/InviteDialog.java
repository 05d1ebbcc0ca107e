/*
 * Shows a dialog for entering an invite code, optionally prefilled and with a custom hint, and
 * passes the trimmed text to a listener when the confirm button is tapped. The constructor only
 * inflates the layout and stores the texts; the child views are looked up and wired in onCreate,
 * after the layout is set as content. The listener is read at click time, so setListener works any
 * time before confirm is tapped. Both buttons close through the overridden dismiss, which hides
 * the soft keyboard first.
 */
package com.obdario.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

/**
 * 输入邀请码
 */
public class InviteDialog extends BaseDialog {

    private EditText inputField;
    private View dialogView;
    private String presetText;
    private String hintText;
    /**
     * Null means confirming only closes the dialog.
     */
    private InviteListener listener;
    private View inviteRow;

    public interface InviteListener {
        void onInviteConfirmed(String inviteCode);
    }

    @SuppressLint("InflateParams")
    public InviteDialog(@NonNull Context context, String presetText, String hintText) {
        super(context, R.style.commonMyDialog2Edit);
        this.context = context;
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent, which the lint suppression covers; layout params are supplied
        // when the view is set as content in onCreate.
        dialogView = LayoutInflater.from(context).inflate(R.layout.login_invite_edit_dialog, null);
        this.presetText = presetText;
        this.hintText = hintText;
    }

    private void initViews() {
        inputField = (EditText) dialogView.findViewById(R.id.et_invite);
        inviteRow = dialogView.findViewById(R.id.ll_invite);

        if (StringUtils2.isNotEmpty(presetText)) {
            inputField.setText(presetText);
            // Puts the cursor after the preset text, e.g. "AB12" gives selection 4, so typing
            // appends.
            inputField.setSelection(presetText.length());
        }
        if (StringUtils2.isNotEmpty(hintText)) {
            inputField.setHint(hintText);
        }
        // Focus goes to the field even when nothing is preset.
        inputField.requestFocus();

        //邀请码区域也触发Edit获取焦点
        inviteRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputField.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        View ivClose = dialogView.findViewById(R.id.iv_close);
        View rightBnt = dialogView.findViewById(R.id.right_bnt);

        ivClose.setOnClickListener(v -> dismiss());
        // Reports the trimmed text, e.g. "  ab " becomes "ab", and it may be empty; the dialog
        // closes whether or not a listener is set.
        rightBnt.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInviteConfirmed(inputField.getText().toString().trim());
            }
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // Uses the focused view's window token so the keyboard is hidden before the window goes
        // away; only a focused TextView, such as the EditText, triggers this.
        View v = getCurrentFocus();
        if (v instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from the base dialog's getContentWidth; height wraps the content.
        super.setContentView(dialogView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    public void setListener(InviteListener listener) {
        this.listener = listener;
    }
}
