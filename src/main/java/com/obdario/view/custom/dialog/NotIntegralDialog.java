/*
 * Shows a non-cancelable message with a title, body text and up to two buttons, all taken from a
 * PrizeDrawPrizeBean passed to setPrize before the first show. onCreate binds the views, then
 * fillData copies the bean's texts and button tags into them. Either button passes its tag to the
 * EventCallback with event code 5 and dismisses; since back press and outside touches are
 * disabled, within the dialog only these buttons close it.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;

/**
 * @fileName NotIntegralDialog.java
 */
public class NotIntegralDialog extends BaseDialog {

    private EventCallback   listener;

    private PrizeDrawPrizeBean prize;

    private TextView leftButton;
    private TextView rightButton;
    private View     divider;

    private TextView titleView;
    private TextView contentView51;

    private View rootView;

    @SuppressLint("InflateParams")
    public NotIntegralDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_not_integral, null);
    }

    private void fillData() {
        // With no prize or no data nothing is filled, and the views keep their layout defaults.
        if (prize != null && prize.getData() != null) {
            PrizeDrawPrizeBean.DataBean dataBean = prize.getData();
            if (dataBean.getButton_left() != null) {
                leftButton.setText(StringUtils2.nullToEmpty(dataBean.getButton_left().getText()));
                // This tag is what the click listener later hands to listener.onEvent, letting the
                // caller tell the buttons apart.
                leftButton.setTag(dataBean.getButton_left().getTag());
                leftButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.GONE);
            }
            if (dataBean.getButton_right() != null) {
                rightButton.setText(StringUtils2.nullToEmpty(dataBean.getButton_right().getText()));
                rightButton.setTag(dataBean.getButton_right().getTag());
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
            // The divider shows only when both buttons do: a left button with a null right one
            // gives left VISIBLE, right GONE and divider GONE.
            if (leftButton.getVisibility() == View.GONE || rightButton.getVisibility() == View.GONE) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            titleView.setText(StringUtils2.nullToEmpty(dataBean.getTitle()));
            contentView51.setText(StringUtils2.nullToEmpty(dataBean.getContent()));
        }
    }

    private void bindViews() {
        leftButton = findViewById(R.id.left_bnt);
        divider = findViewById(R.id.sub_space);
        rightButton = findViewById(R.id.right_bnt);
        contentView51 = findViewById(R.id.content_tv);
        titleView = findViewById(R.id.title_tv);
        // Both buttons send the same event code 5; only the tag set in fillData differs, and the
        // dialog closes even with no listener.
        leftButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEvent(5, v.getTag());
            }
            dismiss();
        });
        rightButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEvent(5, v.getTag());
            }
            dismiss();
        });
    }

    public void setPrize(PrizeDrawPrizeBean prize) {
        this.prize = prize;
    }

    public EventCallback getListener() {
        return listener;
    }

    public PrizeDrawPrizeBean getPrize() {
        return prize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // bindViews must run before fillData, which writes into the views found here.
        bindViews();
        fillData();
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

}
