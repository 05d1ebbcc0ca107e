/*
 * Hosts a CpFirstView inside the dialog. The view is created in code and added to the layout's
 * rl_parent container at construction. bindAndShow later hands it a CpDialogBean and a callback
 * that dismisses the dialog. The view's own show() runs before the dialog's show().
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpDialogBean;
import com.obdario.cp.view.CpFirstView;

/**
 * description ：CP 首次弹窗
 */
public class CpFirstDialog extends BaseDialog {

    private CpFirstView firstView;
    private CpDialogBean dialogBean;

    private View rootView;

    @SuppressLint("InflateParams")
    public CpFirstDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_first, null);
        initViews();
    }

    private void initViews() {
        RelativeLayout parentView = rootView.findViewById(R.id.rl_parent);
        firstView = new CpFirstView(context);
        // MATCH_PARENT on both axes makes the added view fill rl_parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        firstView.setLayoutParams(layoutParams);
        parentView.addView(firstView);
    }

    public void setDialogBean(CpDialogBean dialogBean) {
        this.dialogBean = dialogBean;
    }

    public void bindAndShow(){
        // Without a bean, the dialog still appears, holding a CpFirstView that was given neither a
        // bean nor a callback.
        if (dialogBean != null && firstView != null) {
            firstView.setCpDialogBean(dialogBean);
            firstView.setCpFirstCallBack(() -> dismiss());
            firstView.show();
        }
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView was inflated in the constructor; its size comes from adaptWidth and adaptHeight
        // applied to the app-wide screen dimensions.
        super.setContentView(rootView, new ViewGroup.LayoutParams(
                adaptWidth(ApplicationBase.screenWidth),
                adaptHeight(ApplicationBase.screenHeight)));
    }
}
