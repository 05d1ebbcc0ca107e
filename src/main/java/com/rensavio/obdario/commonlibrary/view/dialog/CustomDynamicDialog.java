/*
 * Shows a bottom-anchored prompt dialog whose tip line depends on the current user's gender, read
 * through a module service obtained from the router. The constructor styles the window and
 * inflates the layout once. onCreate then sets that view as content at full screen width, binds
 * the close icon and confirm button, and fills in the tip. A confirm tap goes to the caller's
 * DynamicClickListener, and the close icon dismisses the dialog.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;

import java.util.ArrayList;

public class CustomDynamicDialog extends BaseDialog {
    private View contentView3;
    private TextView tipText;
    private ImageView closeIcon;
    private CommonButton confirmButton;
    private DynamicClickListener clickListener;
    private IObdarioModuleSeivice moduleService;

    public CustomDynamicDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        super.context = context;
        // If the base dialog has no window, the transparent background, bottom gravity and
        // animation are not applied, and the theme's defaults stay in effect.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dynamic_guide_anim);
        }
        setCanceledOnTouchOutside(false);
        // module service is looked up through the router by its path
        moduleService = (IObdarioModuleSeivice) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        // The layout is inflated with no parent, so its size comes from the layout params passed
        // to setContentView in onCreate.
        contentView3 = LayoutInflater.from(context).inflate(R.layout.common_dynamic_dialog, null);
    }

    private void updateTipText() {
        // Without a service or user info, the tip keeps whatever text the layout defines. A gender
        // of "1" picks the first wording, and any other value, including null, picks the second.
        if (moduleService != null && moduleService.getUserInfo() != null) {
            if ("1".equals(moduleService.getUserInfo().getGender())) {
                tipText.setText("小哥哥、有趣的动态更能吸引别人的关注哦");
            } else {
                tipText.setText("小姐姐、有趣的动态更能吸引别人的关注哦");
            }
        }
    }

    private void initViews() {
        tipText = contentView3.findViewById(R.id.tv_dynamic);
        closeIcon = contentView3.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        confirmButton = contentView3.findViewById(R.id.commonButton);
        confirmButton.setOnClickListener(this);
    }

    public void setCallback(DynamicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    int getDialogWidth3() {
        return getScreenWidth();
    }

    public void setItems(ArrayList<ListDialogBinder.ListDialogBean> items) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.commonButton) {
            if (clickListener != null) {
                // No item goes with this click, so the listener always receives null as its item
                // argument.
                clickListener.OnDynamicClick(v, null);
            }
        } else if (v.getId() == R.id.iv_close){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView3, new ViewGroup.LayoutParams(getDialogWidth3(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews has to run before updateTipText, because updateTipText writes to tipText.
        initViews();
        updateTipText();
    }

    public interface DynamicClickListener<T> {
        void OnDynamicClick(View view, T item);
    }
}
