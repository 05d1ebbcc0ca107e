/*
 * Asks the user to confirm an invite share. The layout is inflated and its views bound in the
 * constructor, so setTitle works before show; onCreate only attaches that content at
 * getContentWidth wide. Confirm notifies the inherited callback and closes the dialog, while
 * cancel just closes it.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

/**
 * @des 邀请分享确认框
 * @fileName InviteShareConfirmDialog.java
 */
public class InviteShareConfirmDialog extends BaseDialog {

    private TextView              titleView;
    private TextView              cancelView;
    private TextView              confirmView;

    @SuppressLint("InflateParams")
    public InviteShareConfirmDialog(@NonNull Context context) {
        super(context);;
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_share_confirm, null);
        // Binding here instead of in onCreate gives setTitle views to write into before the dialog
        // is ever shown.
        bindViews();
    }

    private void bindViews() {
        titleView      = contentView.findViewById(R.id.tv_title);
        cancelView     = contentView.findViewById(R.id.tv_cancel);
        confirmView    = contentView.findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(v -> dismiss());
        // onSelected(0, null) is sent only when a callback is set; the dialog closes in either
        // case.
        confirmView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSelected(0, null);
            }
            dismiss();
        });
        // An empty listener swallows taps on the content area so they trigger nothing.
        contentView.findViewById(R.id.rl_content).setOnClickListener(v -> {});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title, String subTitle, String warning) {
        // A null title is shown as empty text.
        titleView.setText(StringUtils2.nullToEmpty(title));
    }
}
