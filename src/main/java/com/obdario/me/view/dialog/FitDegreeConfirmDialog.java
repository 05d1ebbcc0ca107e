/*
 * Shows a non-cancelable confirmation popup whose text, buttons and checkbox row all come from a
 * FitDegreePopupData. onCreate binds views and data once, so setPopupData must be called before
 * the first show. The left button dismisses, then either reports onCancel for a close-prefixed tag
 * or hands the tag to NavigationHelper. The right button acts only when a ConfirmListener is set.
 * A hehun_user_lock tag is passed to onConfirm with the checkbox state and leaves the dialog open;
 * any other tag is navigated to and the dialog dismissed.
 */
package com.obdario.me.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FitDegreePopupData;

/**
 * 描述：合婚模块-二次确认弹窗
 */
public class FitDegreeConfirmDialog extends BaseDialog {

    private View rootView;
    private FitDegreePopupData popupData;
    private TextView tipsText;
    private TextView cancelButton;
    private TextView confirmButton;
    private View nextShowLayout;
    private CheckBox nextShowCheckBox;
    private TextView nextShowText;
    private ConfirmListener confirmListener;

    @SuppressLint("InflateParams")
    public FitDegreeConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_fit_degree_confirm, null);
        // Back key and outside taps do nothing, so the dialog closes only through the button
        // handlers or its owner.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content size comes from the app's stored screen dimensions, passed through the base
        // class's adaptWidth and adaptHeight.
        super.setContentView(rootView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
        findViews();
        bindData();
    }

    private void findViews() {
        tipsText = (TextView) rootView.findViewById(com.zq.ms.R.id.tv_tips);
        nextShowText = (TextView) rootView.findViewById(R.id.tv_next_show);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
        nextShowLayout = rootView.findViewById(R.id.ll_next_show);
        nextShowCheckBox = (CheckBox) rootView.findViewById(R.id.cb_next_show);
    }

    private void bindData() {
        // Without data nothing is bound, including the click listeners, so both buttons would do
        // nothing.
        if (popupData == null) {
            return;
        }
        tipsText.setText(popupData.getContent());
        // The cancel button shows only when a left button is configured; the confirm button keeps
        // its layout text when no right button is given.
        if (popupData.getLeft_button() != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(popupData.getLeft_button().getText());
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        if (popupData.getRight_button() != null) {
            confirmButton.setText(popupData.getRight_button().getText());
        }
        // The checkbox row appears only when the next-time text is non-empty; a selected value of
        // exactly "1" starts it checked, and any other value starts it unchecked.
        if (popupData.getNext_time_conf() != null && StringUtils2.isNotEmpty(popupData.getNext_time_conf().getText())) {
            nextShowLayout.setVisibility(View.VISIBLE);
            nextShowText.setText(popupData.getNext_time_conf().getText());
            nextShowCheckBox.setChecked("1".equals(popupData.getNext_time_conf().getSelected()));
        } else {
            nextShowLayout.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reading the tag, so the dialog closes in both branches; a
                // missing or empty tag stays "" and is passed to handleUrl.
                dismiss();
                String leftTag = "";
                if (popupData.getLeft_button() != null && StringUtils2.isNotEmpty(popupData.getLeft_button().getTag())) {
                    leftTag = popupData.getLeft_button().getTag();
                }
                if (leftTag.startsWith("obdario://close")) {
                    if (confirmListener != null) {
                        confirmListener.onCancel();
                    }
                } else {
                    NavigationHelper.handleUrl(leftTag, context);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rightTag = "";
                if (popupData.getRight_button() != null && StringUtils2.isNotEmpty(popupData.getRight_button().getTag())) {
                    rightTag = popupData.getRight_button().getTag();
                }
                if (confirmListener != null) {
                    // Gives "1" or "0" from the checkbox while its row is visible, and "" when the
                    // row is hidden.
                    String showType = nextShowLayout.getVisibility() == View.VISIBLE ? (nextShowCheckBox.isChecked() ? "1" : "0") : "";
                    String lockId = (StringUtils2.isNotEmpty(rightTag) ? popupData.getRight_button().getTag().replace("obdario://hehun_user_lock?", "") : "");
                    if (rightTag.startsWith("obdario://hehun_user_lock")) {
                        // No dismiss here: the listener decides when the dialog closes.
                        confirmListener.onConfirm(showType, lockId);
                    } else {
                        NavigationHelper.handleUrl(rightTag, context);
                        dismiss();
                    }
                }
            }
        });
        // Tapping anywhere on the row toggles the checkbox, so the label works as part of it.
        nextShowLayout.setOnClickListener(v -> nextShowCheckBox.setChecked(!nextShowCheckBox.isChecked()));
    }

    public void setPopupData(FitDegreePopupData popupData) {
        this.popupData = popupData;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * onConfirm receives the checkbox state and lock id for a lock tag; onCancel fires for a close
     * tag on the left button.
     */
    public interface ConfirmListener {

        void onConfirm(String showType, String lockId);

        void onCancel();
    }

}
