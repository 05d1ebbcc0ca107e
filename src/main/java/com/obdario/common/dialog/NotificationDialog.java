package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;

public class NotificationDialog extends BaseDialog implements View.OnClickListener {

    /** 推送图片 */
    private ImageView pushImage;

    /** 描述信息 */
    private TextView descText;

    /** 开启推送按钮 */
    private View confirmButton;

    /** 关闭按钮 */
    private ImageView closeButton;

    public NotificationDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // 除去背景框
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.notification_dialog_new, null);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 更新内容布局
     */
    private void updateContent() {
        if (ApplicationBase.getAfterBean().getOpen_push_window() != null) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) StringUtil.nullToEmpty(ApplicationBase.getAfterBean().getOpen_push_window().getImg_url()), pushImage, 0);
            descText.setText(StringUtil.nullToEmpty(ApplicationBase.getAfterBean().getOpen_push_window().getMsg()));
        }
    }

    private void initViews() {
        descText = contentView.findViewById(com.zq.ms.R.id.tv_desc);
        pushImage = contentView.findViewById(R.id.iv_notificatioin);
        confirmButton = contentView.findViewById(R.id.confirm_tv);
        confirmButton.setOnClickListener(this);
        closeButton = contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_tv:
                NotificationHelper.openNotificationSettings(getContext());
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
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        updateContent();
    }
}
