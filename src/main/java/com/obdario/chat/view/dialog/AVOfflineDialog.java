/*
 * Shows a two-button dialog, with an avatar and a tip, when the other side of an audio or video
 * chat has logged out. bindData fills it from a DialogButton whose first two entries become the
 * cancel and confirm buttons. Each button's tag decides whether tapping it navigates before the
 * dialog closes.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;

/**
 * Description: 音视频聊天时，对方退出登录弹窗
 */
public class AVOfflineDialog extends BaseDialog {

    private TextView    tipsTv;
    private TextView    cancelTv;
    private TextView    okTv;
    private View        bodyView;
    private View        cardView;
    private View        rootView;
    private ImageView   avatarIv;

    public AVOfflineDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_audiovideo_offline, null);
        initView();
    }

    private void dialogClick(String url){
        // Any tag not starting with the close prefix, an empty or null one included, is handed to
        // NavigationHelper; the dialog is dismissed in both cases.
        if (!StringUtils2.isNotEmpty(url) || !url.startsWith("obdario://close")){
            NavigationHelper.handleUrl(url, context);
        }
        dismiss();
    }

    private void initView() {
        tipsTv = rootView.findViewById(com.zq.ms.R.id.tv_tips);
        cancelTv = rootView.findViewById(R.id.tv_cancel);
        okTv = rootView.findViewById(R.id.tv_ok);
        avatarIv = rootView.findViewById(com.zq.ms.R.id.iv_avatar);
        cardView = rootView.findViewById(com.zq.ms.R.id.cardView);
        // Tapping the backdrop dismisses. The empty listener on the card makes it clickable, so
        // taps on the card are consumed there and do not fall through to the backdrop.
        rootView.setOnClickListener(view -> {
            dismiss();
        });
        cardView.setOnClickListener(view -> {

        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
    }

    public boolean bindData(DialogButton dialogButton, String avatar){
        // Returns false without touching any view when there are fewer than two buttons, leaving
        // the dialog unfilled.
        if (dialogButton == null || dialogButton.getButton().size() < 2) return false;

        DialogButton cancelButton = dialogButton.getButton().get(0);
        DialogButton okButton = dialogButton.getButton().get(1);

        cancelTv.setText(cancelButton.getText());
        cancelTv.setOnClickListener(view -> {
            dialogClick(cancelButton.getTag());
        });
        okTv.setText(okButton.getText());
        okTv.setOnClickListener(view -> {
            dialogClick(okButton.getTag());
        });
        tipsTv.setText(dialogButton.getContent());
        ImageLoadHelper.getInstance().display(context, (Object) avatar, avatarIv);
        return true;
    }



}
