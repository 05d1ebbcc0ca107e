/*
 * Shows a two-button confirmation popup driven by a ConfirmPopBean: an icon loaded through
 * ImageLoadHelper, a title, an optional subtitle and buttons taken from its button list. The
 * caller sets the bean with setConfirmPop and a listener with setCallback, then calls bindAndShow.
 * The root view is inflated and its views are looked up in the constructor, and it is attached to
 * the window in onCreate. Button taps go to the EventCallback held in callback2, reporting 1 for
 * the first list entry and 2 for the second along with that entry's tag, and then dismiss the
 * dialog.
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpRelieveBean;

/**
 * description ：解除确认弹窗
 */
public class CpDissolveDialog extends BaseDialog {

    private ImageView iconView;
    private TextView titleView, subTitleView, cancelView, sureView;
    /**
     * Separate from any inherited callback; only this field is consulted by the button listeners.
     */
    private EventCallback callback2;
    private CpRelieveBean.DataBean.ButtonBean.ConfirmPopBean confirmPop;

    private final View rootView;

    @SuppressLint("InflateParams")
    public CpDissolveDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_dissolve, null);
        initViews();
    }

    private void initViews() {
        iconView = rootView.findViewById(com.zq.ms.R.id.iv_icon);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        sureView = rootView.findViewById(R.id.tv_sure);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Card clicks are swallowed so that only taps on the surrounding backdrop reach the root
        // listener, which always dismisses.
        rootView.findViewById(R.id.rl_item).setOnClickListener(view -> {});
        rootView.setOnClickListener(view -> dismiss());

    }

    public void setCallback(EventCallback callback) {
        this.callback2 = callback;
    }

    public CpRelieveBean.DataBean.ButtonBean.ConfirmPopBean getConfirmPop() {
        return confirmPop;
    }

    public void bindAndShow(){
        if (confirmPop != null) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(iconView.getContext(), (Object) confirmPop.getIcon(), iconView, 0);
            // When StringUtils2.isBlank reports the subtitle blank, its row is hidden; otherwise
            // it is filled and made visible.
            if (StringUtils2.isBlank(confirmPop.getSub_title())) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(confirmPop.getSub_title());
                subTitleView.setVisibility(View.VISIBLE);
            }
            titleView.setText(StringUtils2.nullToEmpty(confirmPop.getTitle()));
            // Both buttons stay hidden unless the list holds at least two entries; entries past
            // the second are never read, and with fewer the dialog closes only by back, outside
            // touch or the backdrop.
            sureView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);

            if (ObjectChecks.isNotEmpty(confirmPop.getButton_list())
                    && confirmPop.getButton_list().size() >= 2) {

                sureView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                final DialogButton firstButton = confirmPop.getButton_list().get(0);
                final DialogButton secondButton = confirmPop.getButton_list().get(1);

                cancelView.setText(firstButton.getText());
                sureView.setText(secondButton.getText());

                // The callback fires before dismiss, so the listener receives the event while the
                // dialog is still showing; a null callback2 just dismisses.
                cancelView.setOnClickListener(view -> {
                    if (callback2 != null) {
                        callback2.onEvent(1, firstButton.getTag());
                    }
                    dismiss();
                });

                sureView.setOnClickListener(view -> {
                    if (callback2 != null) {
                        callback2.onEvent(2, secondButton.getTag());
                    }
                    dismiss();
                });
            }
        }

        // Shown even when confirmPop is null, with the views as inflated.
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

    public void setConfirmPop(CpRelieveBean.DataBean.ButtonBean.ConfirmPopBean confirmPop) {
        this.confirmPop = confirmPop;
    }
}
