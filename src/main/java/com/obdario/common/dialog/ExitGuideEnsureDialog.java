package com.obdario.common.dialog;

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
import com.rensavio.obdario.commonlibrary.view.listener.ItemClickCallback;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtil;
import com.obdario.control.tools.AnalyticsHelper;

/**
 * 对话框－退出拦截确认
 */
@SuppressLint("NewApi")
public class ExitGuideEnsureDialog extends BaseDialog {

    public static final String LEFT_BUTTON_TEXT = "忍痛离开";
    public static final String RIGHT_BUTTON_TEXT = "我再看看";

    private AfterBean.QuitPopup popup;

    private TextView okButton;
    private TextView cancelButton;
    private TextView descText;

    private ItemClickCallback itemClickListener;
    /** 内容布局 */
    private View rootView;

    public interface ItemClickListener<T>{
        void OnItemClick(View view, T data);
    }

    public ExitGuideEnsureDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // 除去背景框
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.exit_guide_ensure_dialog, null);
    }

    /**
     * 更新内容布局
     */
    private void updateTexts() {
        if (popup != null) {
            descText.setText(StringUtil.nullToEmpty(popup.getDesc()));
            String okText = StringUtils2.isBlank(popup.getRight_button()) ? RIGHT_BUTTON_TEXT : popup.getRight_button();
            okButton.setText(StringUtils2.nullToEmpty(okText));
            String cancelText = StringUtils2.isBlank(popup.getLeft_button()) ? LEFT_BUTTON_TEXT : popup.getLeft_button();
            cancelButton.setText(StringUtils2.nullToEmpty(cancelText));
        }
    }

    private void initViews() {
        descText = rootView.findViewById(com.zq.ms.R.id.tv_desc);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        okButton = rootView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
    }

    public void setPopup(AfterBean.QuitPopup popup) {
        this.popup = popup;
    }

    int calcContentWidth() {
        return getDialogWidth() - dp2px(60);
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        if(itemClickListener != null){
            itemClickListener.OnItemClick(v, popup);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(calcContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        updateTexts();

        AnalyticsHelper.onEvent(AnalyticsHelper.exitDetain);
    }

    public void setOnItemClickListener(ItemClickCallback listener){
        this.itemClickListener = listener;
    }
}
