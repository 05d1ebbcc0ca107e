/*
 * Shows a confirmation dialog whose close icon and OK text both dismiss it. The constructor
 * inflates the layout and clears the window background. onCreate then installs that layout as the
 * content, with the width from getContentWidth() and a wrap-content height, and wires the clicks.
 * ivClose and tvOk stay null until onCreate has run.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

public class AboutMeSubmitDialog extends BaseDialog implements View.OnClickListener {
    View contentView;
    private ImageView ivClose;
    private TextView tvOk;

    public AboutMeSubmitDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // Makes the window background transparent so only the inflated layout's own background
        // shows; skipped when the base dialog has no window.
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent, so its size comes only from the layout params passed to
        // setContentView in onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_about_me_success, null);
    }

    private void initViews() {
        ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvOk = contentView.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both ids fall through to dismiss; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_ok:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        initData();
    }

    private void initData() {
    }
}
