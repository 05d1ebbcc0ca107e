package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.ButtonBean;
import com.obdario.common.entity.PaymodInfoBean;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.view.NewerGiftPackPaytypeView;
import com.obdario.control.init.ApplicationBase;

/**
 * 新人礼包支付弹窗
 */
public class NewerGiftPackPaytypeDialog extends BaseDialog {

    /** 底部 View */
    private NewerGiftPackPaytypeView paytypeView;

    public NewerGiftPackPaytypeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 除去背景框
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 设置进弹效果
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }

        paytypeView = new NewerGiftPackPaytypeView(context);
        paytypeView.setOnNewerGiftPackPaytypeListener(new NewerGiftPackPaytypeView.NewerGiftPackPaytypeListener() {
            @Override
            public void onDismiss() {
                NewerGiftPackPaytypeDialog.this.dismiss();
            }
        });
    }

    /**
     * 设置支付信息
     */
    public void setPaymodInfo(PaymodInfoBean paymodInfo) {
        if (paytypeView != null) {
            paytypeView.bindPaymodInfo(paymodInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(paytypeView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initialize();
    }

    private void initialize() {
    }

    public void setButtonBean(ButtonBean buttonBean) {
        if (paytypeView != null) {
            paytypeView.setButtonBean(buttonBean);
        }
    }

    public void setSecondPopup(SecondPopup secondPopup) {
        if (paytypeView != null) {
            paytypeView.setSecondPopup(secondPopup);
        }
    }
}
