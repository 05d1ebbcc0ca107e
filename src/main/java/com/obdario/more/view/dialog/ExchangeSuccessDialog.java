/*
 * Shows a one-button success dialog. The title stored by setTitle is copied into the layout when
 * onCreate runs, after the layout has been set as content at an adapted width. The single button
 * only dismisses the dialog and reports no result.
 */
package com.obdario.more.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * 兑换成功弹出框
 */

public class ExchangeSuccessDialog extends BaseDialog {

    private View   contentView;
    private TextView titleView;

    private String title;

    public ExchangeSuccessDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Inflated once per instance, so showing the same dialog again reuses these views.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_success, null);
    }

    /**
     * 更新界面内容
     */
    private void updateContent() {
        // A title that was never set, or was set to null, shows as empty text.
        titleView.setText(StringUtils2.nullToEmpty(title));
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        contentView.findViewById(R.id.tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews fills titleView, which updateContent needs, so the two calls must stay in this
        // order.
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();

        updateContent();
    }


}
