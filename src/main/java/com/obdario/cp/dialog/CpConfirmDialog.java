/*
 * Shows a confirmation popup whose title, optional subtitle and two buttons come from a
 * DialogButton supplied through setDialogButton. The layout is inflated and its views are looked
 * up once in the constructor, attached to the window in onCreate, and filled in by bindAndShow,
 * which must run after setDialogButton for the data to appear. A cancel tap reports 1 with the
 * first child button's tag and a confirm tap reports 2 with the second's, each through the
 * inherited callback, before dismissing. Taps on the backdrop dismiss only while dismissOnTouch is
 * true.
 */
package com.obdario.cp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.control.init.ApplicationBase;

/**
 * description ：CP 确认弹窗
 */
public class CpConfirmDialog extends BaseDialog {

    private TextView titleView;
    private TextView subTitleView;
    private TextView cancelView;
    private TextView sureView;
    private DialogButton dialogButton;
    /**
     * Read when the backdrop is tapped, not when the listener is set, so changing it after
     * bindAndShow still takes effect.
     */
    private boolean dismissOnTouch = true;


    public CpConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_confirm, null);
        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        subTitleView = contentView.findViewById(R.id.tv_sub_title);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        sureView = contentView.findViewById(R.id.tv_sure);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The empty listener on the card consumes its clicks, so taps inside the card never reach
        // the root listener below and do not close the dialog.
        contentView.findViewById(R.id.rl_item).setOnClickListener(view -> {});
        contentView.setOnClickListener(view -> {
            if (dismissOnTouch) {
                dismiss();
            }
        });

    }

    public void bindAndShow(){
        if (dialogButton != null) {
            // When StringUtils2.isBlank reports the content blank, the subtitle row is hidden
            // rather than left as an empty gap.
            if (StringUtils2.isBlank(dialogButton.getContent())) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(dialogButton.getContent());
                subTitleView.setVisibility(View.VISIBLE);
            }
            titleView.setText(StringUtils2.nullToEmpty(dialogButton.getText()));
            // Both buttons start hidden and are revealed only when at least two child buttons
            // exist; with zero or one, the dialog can still close by back or an outside touch.
            sureView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);

            // Only the first two entries are read: with three, index 0 becomes cancel, index 1
            // becomes confirm and index 2 is ignored.
            if (ObjectChecks.isNotEmpty(dialogButton.getButton())
                    && dialogButton.getButton().size() >= 2) {

                sureView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                final DialogButton firstButton = dialogButton.getButton().get(0);
                final DialogButton secondButton = dialogButton.getButton().get(1);

                cancelView.setText(firstButton.getText());
                sureView.setText(secondButton.getText());

                cancelView.setOnClickListener(view -> {
                    if (callback != null) {
                        callback.onSelected(1, firstButton.getTag());
                    }
                    dismiss();
                });

                sureView.setOnClickListener(view -> {
                    if (callback != null) {
                        callback.onSelected(2, secondButton.getTag());
                    }
                    dismiss();
                });
            }
        }

        // show() runs even when no DialogButton was set, leaving the views as inflated.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView is already inflated by the constructor, which is why it can be attached
        // here; its size comes from adaptWidth and adaptHeight applied to the app-wide screen
        // dimensions.
        super.setContentView(contentView, new ViewGroup.LayoutParams(
                adaptWidth(ApplicationBase.screenWidth),
                adaptHeight(ApplicationBase.screenHeight)));
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public void setDialogButton(DialogButton dialogButton) {
        this.dialogButton = dialogButton;
    }
}
