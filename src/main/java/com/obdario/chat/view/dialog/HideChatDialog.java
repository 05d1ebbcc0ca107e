/*
 * Shows a bottom-anchored, animated sheet with a title, a description and one button. The button
 * reports selection 0 with null to the inherited callback and then closes. setTips or bindTips
 * fill the text, and either can run before show because the views are looked up in the
 * constructor.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.data.HideChatConfigBean;
import com.obdario.control.init.ApplicationBase;

/**
 * 隐藏私信弹窗
 */
public class HideChatDialog extends BaseDialog {

    private TextView titleText;

    private TextView descText;

    private TextView buttonText;

    public HideChatDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_hide_chat, null);
        titleText = contentView.findViewById(R.id.title_tv);
        descText = contentView.findViewById(R.id.desc_tv);
        buttonText = contentView.findViewById(R.id.button_tv);
        // The callback runs before dismiss, so the listener still sees the dialog showing. With no
        // callback set, a tap just closes it.
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelected(0, null);
                }
                dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is adapted from the screen width and height wraps the content.
        int width = adaptWidth(ApplicationBase.screenWidth);
        super.setContentView(contentView,new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** bindTips under the name the message tab uses. */
    public void setTips(HideChatConfigBean.TipsBean data) {
        bindTips(data);
    }

    public void bindTips(HideChatConfigBean.TipsBean data) {
        // Null tips keep whatever text the views already show.
        if (data == null) return;
        titleText.setText(data.getTitle());
        descText.setText(data.getDesc());
        buttonText.setText(data.getButton_text());
    }
}
