/*
 * Shows a confirmation dialog with a title and a drawable. The setters only store values. When
 * onCreate runs, it sets the inflated layout as content, looks up its views and copies the stored
 * values into them, so values set after the dialog is first created never reach the screen.
 * Confirming reports to the inherited callback and then closes the dialog; cancelling only closes
 * it.
 */
package com.obdario.more.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * 兑换确认弹出框
 */

public class ExchangeConfirmDialog extends BaseDialog {

    private View contentView;
    private TextView titleView;
    private ImageView imageView;

    private String title;
    @DrawableRes
    private int imageRes;

    public ExchangeConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        if (window != null) {
            // A transparent window background means the window adds no backdrop of its own behind
            // the inflated layout.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // The layout is inflated without a parent, so its size comes from the LayoutParams given
        // in onCreate, not from the layout root's attributes.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_confirm, null);
    }

    /**
     * 更新界面内容
     */
    private void updateContent() {
        // An image resource that was never set stays 0, which leaves the image view empty.
        imageView.setImageResource(imageRes);
        titleView.setText(title);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        imageView = (ImageView) contentView.findViewById(R.id.iv_image);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // Code 0 with an empty message is the only result ever sent, and it is sent
                    // before dismiss; the cancel button never reaches the callback.
                    callback.onCallback(0, "");
                }
                dismiss();
            }
        });
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is adaptWidth of the stored screen width and height wraps the content. initViews
        // must run before updateContent, which uses the view fields it fills.
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();

        updateContent();
    }

    public void setTitle(String title) {this.title = title;}
}
