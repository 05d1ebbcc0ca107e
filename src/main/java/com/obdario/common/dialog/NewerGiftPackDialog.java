package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.NewerbagBean;
import com.obdario.common.view.NewerGiftPackView;
import com.obdario.control.init.ApplicationBase;

/**
 * 新人礼包弹窗
 */
public class NewerGiftPackDialog extends BaseDialog {

    /** 底部 View */
    private NewerGiftPackView giftPackView;

    public NewerGiftPackDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // 除去背景框
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 设置进弹效果
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }

        giftPackView = new NewerGiftPackView(context);
    }

    private void initListeners() {
        giftPackView.setOnNewerGiftPackListener(new NewerGiftPackView.NewerGiftPackListener() {
            @Override
            public void onDismiss() {
                NewerGiftPackDialog.this.dismiss();
            }
        });
    }

    public void setNewerbagBean(NewerbagBean newerbagBean) {
        if (giftPackView != null) {
            giftPackView.bindNewerbag(newerbagBean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(giftPackView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initListeners();
    }

    /** The same as setNewerbagBean, under the name the link uses. */
    public void setData(NewerbagBean newerbagBean) {
        setNewerbagBean(newerbagBean);
    }
}
