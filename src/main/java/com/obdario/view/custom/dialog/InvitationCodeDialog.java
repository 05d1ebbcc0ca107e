/*
 * Shows an invitation-code card with a title, a background image and three tappable areas. Every
 * tap is forwarded, with the current config, to a single caller-supplied listener. setConfig must
 * be called before the first show(), because the views are found and filled in onCreate. The
 * listener tells the taps apart by the View it receives.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.login.data.model.InvitionCodeConfigModel;

import java.util.ArrayList;

/**
 * 邀请码弹框
 */
@SuppressLint("NewApi")
public class InvitationCodeDialog extends BaseDialog {
    private View dialogView;
    private TextView titleView, okButton;
    private LinearLayout wechatLayout, qqLayout;
    private ImageView bgImageView;

    private InvitionCodeConfigModel config;
    private DialogClickListener clickListener;

    public void setCallback(DialogClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The type parameter is used raw here; onClick always passes the stored
     * InvitionCodeConfigModel as the data argument.
     */
    public interface DialogClickListener<T> {
        public void onDialogClick(View view, T data);
    }

    public InvitationCodeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);// 窗口背景透明
        }
        dialogView = LayoutInflater.from(context).inflate(R.layout.invite_code_dialog, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(dialogView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews();
        bindData();
    }

    // 屏幕宽度减去 60dp 边距
    public int getDialogWidth(){
        // For example, if dp2px(60) returns 180 on a 1080-pixel-wide screen, the dialog is 900
        // pixels wide.
        return getScreenWidth() - dp2px(60);
    }


    public void setItems(ArrayList<ListDialogBinder.ListDialogBean> mItems) {
    }

    @Override
    public void onClick(final View v) {
        // Lets BaseDialog handle the click first; then the OK button and both share areas all go
        // to the same listener, which must branch on the view or its id.
        super.onClick(v);
        if (null != clickListener) {
            clickListener.onDialogClick(v, config);
        }
    }

    public void setConfig(InvitionCodeConfigModel config) {
        this.config = config;
    }

    private void bindData(){
        // With no config, the layout's own title and image stay. A null title becomes empty text,
        // and the image loads only when its URL is not an empty value.
        if (config != null) {
            titleView.setText(StringUtil.nullToEmpty(config.getTitle()));
            if (!StringUtil.isEmptyValue(config.getImg_url())) {
                ImageLoadHelper.getInstance().display(context, (Object) config.getImg_url(), bgImageView);
            }
        }
    }

    private void initViews() {
        titleView = (TextView) dialogView.findViewById(R.id.tv_title);
        bgImageView = (ImageView) dialogView.findViewById(R.id.iv_bg);
        okButton = (TextView) dialogView.findViewById(R.id.tv_ok);
        // The three views use the dialog itself as their click listener, which routes them through
        // onClick above.
        okButton.setOnClickListener(this);
        wechatLayout = (LinearLayout) dialogView.findViewById(R.id.ll_wechat);
        wechatLayout.setOnClickListener(this);
        qqLayout = (LinearLayout) dialogView.findViewById(R.id.ll_qq);
        qqLayout.setOnClickListener(this);
    }
}
