/*
 * Shows a verification prompt with an optional subtitle, a remote image, a title and a button that
 * opens a stored link. The setters only store values. onCreate sets the layout as content at an
 * adapted width, binds the views and applies the values once, so values set after the first show
 * are not displayed. The close icon and the button both dismiss the dialog, but only the button
 * navigates.
 */
package com.obdario.more.view.dialog;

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
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;

/**
 * 用户资质核查弹出框
 */

public class UserVerifyDialog extends BaseDialog {

    private View contentView;
    private TextView topTitleView;
    private ImageView closeView;
    private ImageView imageView;
    private TextView titleView;
    private TextView buttonView;

    private String title;
    private String subtitle;
    private String buttonText;
    private String imageUrl;

    //跳转链接
    private String jumpTarget;

    public UserVerifyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_verify, null);
    }

    /**
     * 更新界面内容
     */
    private void updateContent() {
        buttonView.setText(StringUtils2.nullToEmpty(buttonText));
        titleView.setText(StringUtils2.nullToEmpty(title));
        // Loads with the image view's own context and placeholder 0, so nothing is shown until the
        // image arrives.
        ImageLoadHelper.getInstance().displayWithPlaceholder(imageView.getContext(), (Object) imageUrl, imageView, 0);
        // A null or empty subtitle hides the top title with GONE, so it takes no space; otherwise
        // it is made visible, which also undoes an earlier hide.
        if (StringUtils2.isNotEmpty(subtitle)) {
            topTitleView.setVisibility(View.VISIBLE);
            topTitleView.setText(subtitle);
        } else {
            topTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        closeView = contentView.findViewById(R.id.iv_close);
        imageView = contentView.findViewById(R.id.iv_image);
        titleView = contentView.findViewById(R.id.tv_title);
        buttonView = contentView.findViewById(R.id.tv_button);
        topTitleView = contentView.findViewById(R.id.top_title_tv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonView.setOnClickListener(v -> {
            // Navigates with the clicked view's context before dismissing; a target that was never
            // set reaches navigation as null.
            NavigationHelper.handleUrl(jumpTarget, v.getContext());
            dismiss();
        });
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setImageUrl(String imageUrl) {this.imageUrl = imageUrl;}

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** 提示文字，显示在标题处 */
    public void setTipsMessage(String tipsMessage) {
        // Writes the same field as setTitle, so whichever of the two is called last supplies the
        // title.
        this.title = tipsMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before updateContent, which reads the views it binds.
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();

        updateContent();
    }

    public void setJumpTarget(String target) {
        this.jumpTarget = target;
    }
}
