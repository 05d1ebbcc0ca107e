/*
 * Shows a consent prompt with a single agree button. The constructor sets up the window the same
 * way as AgreementDialog. A tap on the button reports true to the registered listener without
 * storing anything or closing the dialog.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;

public class ToAgreementDialog extends Dialog implements View.OnClickListener {

    private OnAgreementListener agreementListener;
    private TextView contentText, yesButton;
    private Window window;

    public ToAgreementDialog(Context context) {
        super(context, R.style.common_dialog);
        View contentView25 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toagreement_dialog, null);
        // The dialog stays cancelable, so the back key can dismiss it without any listener call.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        setContentView(contentView25, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        bindViews();
        // Grayscale is applied after the views are bound.
        if (null!=window && GrayscaleManager.getInstance().isGrayscaleEnabled()){
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void bindViews(){
        contentText = (TextView) this.findViewById(R.id.tv_content);
        yesButton = (TextView) this.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the agree button has this listener, so the callback always receives true.
        switch (v.getId()) {
            case R.id.tv_yes:
                if (null != agreementListener) {
                    agreementListener.onAgreementDialogClick(true);
                }
                break;
        }
    }

    public interface OnAgreementListener {
        void onAgreementDialogClick(boolean isOK);
    }

    public void setAgreementListener(OnAgreementListener listener) {
        // With no listener set, tapping the button does nothing.
        this.agreementListener = listener;
    }

}
