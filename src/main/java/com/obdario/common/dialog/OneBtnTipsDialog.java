/*
 * Shows a one-button tip dialog whose title, body and button text come from a OneBtnTipsBean, and
 * reports the button tap together with that bean. The layout is inflated in the constructor, but
 * its views are looked up and filled only in onCreate, so setBean and setCallback must be called
 * before the dialog is first shown to take effect. A tap on the button passes through BaseDialog's
 * own click handling first and then reaches the listener.
 */
package com.obdario.common.dialog;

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
import com.obdario.common.entity.OneBtnTipsBean;

/**
 * 单按钮提示弹框
 */
public class OneBtnTipsDialog extends BaseDialog {

    private static final String TAG = "OneBtnTipsDialog";

    private View contentView;

    private OneBtnTipsBean bean;

    private TextView titleView;
    private TextView descView;
    private TextView okView;

    private OneBtnTipsListener listener;

    /**
     * 弹框点击回调接口
     */
    public interface OneBtnTipsListener<T> {
        void OnItemClick(View v, T t);
    }

    /**
     * The window background is made transparent and the layout is inflated without a parent; it is
     * attached to the dialog later, in onCreate.
     */
    public OneBtnTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        LayoutInflater inflater_dialog = LayoutInflater.from(context);
        contentView = inflater_dialog.inflate(R.layout.dialog_one_btn_tips, null);
    }

    /**
     * With no bean the layout's own texts stay; null fields in the bean are shown as empty text.
     */
    private void updateViews(){
        if (null != bean) {
            titleView.setText(StringUtils2.nullToEmpty(bean.getTitle()));
            descView.setText(StringUtils2.nullToEmpty(bean.getContent()));
            okView.setText(StringUtils2.nullToEmpty(bean.getBtnContent()));
        }
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        descView = contentView.findViewById(com.zq.ms.R.id.tv_desc);
        okView = contentView.findViewById(R.id.tv_ok);
        // Only the button is registered with this dialog's onClick here.
        okView.setOnClickListener(this);
    }

    public void setBean(OneBtnTipsBean bean) {
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (null != listener) {
            // The listener receives the bean held at tap time, which is null if setBean was never
            // called.
            listener.OnItemClick(v, bean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is attached with BaseDialog's getContentWidth as its width and a wrapping
        // height, and then its views are looked up and filled.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        updateViews();
    }

    public void setCallback(OneBtnTipsListener listener) {
        this.listener = listener;
    }
}
