package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.router.NavigationHelper;

/**
 * 完善资料的弹窗
 */
public class ImproveInfoDialog extends BaseDialog implements View.OnClickListener {

    /** 关闭 */
    private ImageView closeButton;
    /** 背景图 */
    private ImageView backgroundImage;
    /** 按钮 */
    private TextView ensureButton;

    private AfterBean.UploadInfoPopupEntity popup;

    /** 跳转区域 */
    private LinearLayout accostLayout;

    /** 内容 */
    private TextView contentText;

    /** 外层卡片 */
    private RelativeLayout cardView;

    /** 提示 */
    private LinearLayout tipsLayout;

    /** 提示内容 */
    private TextView tipsText;

    private Window dialogWindow;

    public AfterBean.UploadInfoPopupEntity getPopup() {
        return popup;
    }

    public ImproveInfoDialog(Context context) {
        super(context, R.style.common_dialog);
        initLayout(context);
    }

    /**
     * 初始化弹窗
     */
    private void initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_improve_layout, null);
        initView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        //此处可以设置dialog显示的位置
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化View布局
     */
    private void initView(View view) {
        cardView = view.findViewById(com.zq.ms.R.id.cardView);
        cardView.setOnClickListener(this);
        backgroundImage = view.findViewById(R.id.iv_bg);
        contentText = view.findViewById(R.id.tv_content);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        ensureButton = view.findViewById(com.zq.ms.R.id.tv_ensure);
        accostLayout = view.findViewById(R.id.rel_accost);
        accostLayout.setOnClickListener(this);
        tipsLayout = view.findViewById(R.id.ll_tips);
        tipsText = view.findViewById(com.zq.ms.R.id.tv_tips);
    }

    /**
     * 更新弹窗文字
     */
    private void updateTexts() {
        if (popup != null) {
            if (contentText != null) {
                contentText.setText(StringUtils2.nullToEmpty(popup.getTitle()));
            }
            if (ensureButton != null) {
                ensureButton.setText(StringUtils2.nullToEmpty(popup.getButton()));
            }
        }
    }

    public void setPopup(AfterBean.UploadInfoPopupEntity popup) {
        this.popup = popup;
        updateTexts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_accost:
                if (popup != null) {
                    NavigationHelper.handleUrl(popup.getTag(), context);
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
