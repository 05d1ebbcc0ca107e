/*
 * Shows a two-button popup for a DialogButton passed through setDialogButton: its text becomes the
 * title, its content an optional subtitle, and its first two child buttons become cancel and
 * confirm. Views are inflated and looked up in the constructor, attached in onCreate, and filled
 * only when bindAndShow runs. Cancel reports 1 and confirm reports 2, each with its button's tag,
 * through the inherited callback before dismissing. A backdrop tap always dismisses without
 * reporting anything.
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
 * description ：CP 补打卡弹窗
 */
public class CpFillClockDialog extends BaseDialog {

    private TextView titleView;
    private TextView subTitleView;
    private TextView cancelView;
    private TextView sureView;
    private DialogButton dialogButton;


    public CpFillClockDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_fill_clock, null);
        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        subTitleView = contentView.findViewById(R.id.tv_sub_title);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        sureView = contentView.findViewById(R.id.tv_sure);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        contentView.findViewById(R.id.rl_item).setOnClickListener(view -> {});
        // Backdrop taps always close the dialog; the card's empty listener above keeps taps inside
        // the card from reaching this one.
        contentView.setOnClickListener(view -> dismiss());

    }

    public void bindAndShow(){

        if (dialogButton != null) {
            // When StringUtils2.isBlank reports the content blank, the subtitle row is hidden
            // rather than shown empty.
            if (StringUtils2.isBlank(dialogButton.getContent())) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(dialogButton.getContent());
                subTitleView.setVisibility(View.VISIBLE);
            }
            titleView.setText(StringUtils2.nullToEmpty(dialogButton.getText()));
            // Resetting both buttons to GONE first means that a later bindAndShow with fewer than
            // two buttons does not leave earlier buttons visible.
            sureView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);

            if (ObjectChecks.isNotEmpty(dialogButton.getButton())
                    && dialogButton.getButton().size() >= 2) {

                sureView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                // Index 0 feeds cancel and index 1 feeds confirm; a third entry is never read.
                final DialogButton firstButton = dialogButton.getButton().get(0);
                final DialogButton secondButton = dialogButton.getButton().get(1);

                cancelView.setText(firstButton.getText());
                sureView.setText(secondButton.getText());

                // A null callback skips the report, but the tap still dismisses.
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

        // Shown even when no DialogButton was set, with the views as inflated.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView was inflated in the constructor; its size comes from adaptWidth and
        // adaptHeight applied to the app-wide screen dimensions.
        super.setContentView(contentView, new ViewGroup.LayoutParams(
                adaptWidth(ApplicationBase.screenWidth),
                adaptHeight(ApplicationBase.screenHeight)));
    }

    public void setDialogButton(DialogButton dialogButton) {
        this.dialogButton = dialogButton;
    }
}
